/*
 * Uploads files together with plain string fields through HttpsFileUpload, with the fields in the
 * base mParams and the file paths in mFilePathParams.
 */
package cn.talreno.network.util.AndroidHttps;

import android.os.Handler;

import cn.talreno.network.util.https.HttpsFileUpload;

import java.util.Map;

public class AndroidUploadHttpClientUtils extends BaseExecHttpsUtils {
	
	/**
	 * Maps field names to local file paths and is passed to HttpsFileUpload as its third argument,
	 * apart from the text fields in mParams.
	 */
	protected Map<String, String> mFilePathParams;

	public AndroidUploadHttpClientUtils(Handler handler, String path, Map<String, String> filePathParams, Map<String, String> params) {

		super(handler, path, params);
		mFilePathParams = filePathParams;

	}

	@Override
	public String execHttps() {
		return new HttpsFileUpload().sendHttps(mPath, mParams, mFilePathParams);
	}

}
