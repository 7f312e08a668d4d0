// Stand-in for the old Aliyun OSS mBaaS client: an object held in memory.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;

import java.io.ByteArrayInputStream;

public class OSSData extends OSSObject {

    private byte[] mData;
    private String mContentType;

    public OSSData(OSSBucket bucket, String objectKey) {
        super(bucket, objectKey);
    }

    public void setData(byte[] data, String contentType) {
        mData = data;
        mContentType = contentType;
    }

    /** Downloads the object synchronously. */
    public byte[] get() throws OSSException {
        return getBytes();
    }

    /** Uploads the data on a new thread; the callback runs on that thread. */
    public void uploadInBackground(final SaveCallback callback) {
        final String key = mObjectKey;
        new Thread(() -> {
            try {
                put(new ByteArrayInputStream(mData), mData.length, mContentType,
                        (done, total) -> callback.onProgress(key, done, total));
                callback.onSuccess(key);
            } catch (OSSException e) {
                callback.onFailure(key, e);
            }
        }).start();
    }
}
