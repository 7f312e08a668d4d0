// Stand-in for the old Aliyun OSS mBaaS client: an object uploaded from / downloaded to a file.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.callback.GetFileCallback;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSFile extends OSSObject {

    private String mUploadFilePath;
    private String mContentType;

    public OSSFile(OSSBucket bucket, String objectKey) {
        super(bucket, objectKey);
    }

    public void setUploadFilePath(String filePath, String contentType) {
        mUploadFilePath = filePath;
        mContentType = contentType;
    }

    /** Uploads the file on a new thread; the callback runs on that thread. */
    public void uploadInBackground(final SaveCallback callback) {
        final String key = mObjectKey;
        new Thread(() -> {
            File file = new File(mUploadFilePath);
            try (InputStream in = new FileInputStream(file)) {
                put(in, (int) file.length(), mContentType,
                        (done, total) -> callback.onProgress(key, done, total));
                callback.onSuccess(key);
            } catch (OSSException e) {
                callback.onFailure(key, e);
            } catch (IOException e) {
                callback.onFailure(key, new OSSException("cannot read " + mUploadFilePath, e));
            }
        }).start();
    }

    /** Downloads the object into localPath on a new thread; the callback runs on that thread. */
    public void downloadToInBackground(final String localPath, final GetFileCallback callback) {
        final String key = mObjectKey;
        new Thread(() -> {
            try (OutputStream out = new FileOutputStream(localPath)) {
                get(out, (done, total) -> {
                    if (total > 0) {
                        callback.onProgress(key, done, total);
                    }
                });
            } catch (OSSException e) {
                new File(localPath).delete();
                callback.onFailure(key, e);
                return;
            } catch (IOException e) {
                new File(localPath).delete();
                callback.onFailure(key, new OSSException("cannot write " + localPath, e));
                return;
            }
            callback.onSuccess(key, localPath);
        }).start();
    }
}
