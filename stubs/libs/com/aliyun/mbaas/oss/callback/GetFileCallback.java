// Stand-in for the old Aliyun OSS mBaaS client: download-to-file callback.
package com.aliyun.mbaas.oss.callback;

import com.aliyun.mbaas.oss.model.OSSException;

public interface GetFileCallback {

    void onSuccess(String objectKey, String filePath);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, OSSException ossException);
}
