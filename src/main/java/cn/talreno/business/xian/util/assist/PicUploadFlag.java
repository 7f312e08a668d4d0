/*
 * Holds a local path and the OSS key set after upload; setting a non-empty key turns isNeedUpload
 * false.
 */
package cn.talreno.business.xian.util.assist;

import cn.trinea.android.common.util.StringUtils;

/**
 * 待上传图片：本地路径和OSS key，有本地图片而还没有OSS key时需要上传
 */
public class PicUploadFlag {
	private String localPath;
	private String ossKey;

	public PicUploadFlag(String localPath, String ossKey) {
		this.localPath = localPath;
		this.ossKey = ossKey;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getOssKey() {
		return ossKey;
	}

	public void setOssKey(String ossKey) {
		this.ossKey = ossKey;
	}

	public boolean isNeedUpload() {
		// A null or empty local path never needs upload.
		return !StringUtils.isEmpty(localPath) && StringUtils.isEmpty(ossKey);
	}
}
