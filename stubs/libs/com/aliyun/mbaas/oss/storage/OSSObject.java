// Stand-in for the old Aliyun OSS mBaaS client: an object of a bucket, reached over HTTP at
// http://<host>/<bucket>/<key>; each request is signed by the global TokenGenerator.
package com.aliyun.mbaas.oss.storage;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.model.OSSException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

abstract class OSSObject {

    /** Receives transfer progress: bytes done so far and the total (-1 when unknown). */
    interface Progress {
        void onProgress(int done, int total);
    }

    protected final OSSBucket mBucket;
    protected String mObjectKey;

    OSSObject(OSSBucket bucket, String objectKey) {
        mBucket = bucket;
        mObjectKey = objectKey;
    }

    public void setObjectKey(String objectKey) {
        mObjectKey = objectKey;
    }

    public String getResourceURL() {
        return "http://" + mBucket.getBucketHostId() + "/" + mBucket.getBucketName() + "/" + mObjectKey;
    }

    private HttpURLConnection open(String method, String contentType) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String resource = "/" + mBucket.getBucketName() + "/" + mObjectKey;
        String token = OSSClient.getGlobalDefaultTokenGenerator()
                .generateToken(method, "", contentType, date, "", resource);
        HttpURLConnection conn = (HttpURLConnection) new URL(getResourceURL()).openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("Date", date);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("Authorization", token);
        return conn;
    }

    private static void copy(InputStream in, OutputStream out, int total, Progress progress) throws IOException {
        byte[] buf = new byte[8192];
        int done = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            done += n;
            if (progress != null) {
                progress.onProgress(done, total);
            }
        }
    }

    private OSSException failure(String method, HttpURLConnection conn, Exception cause) {
        String status = "";
        try {
            status = conn == null ? "" : " HTTP " + conn.getResponseCode();
        } catch (IOException ignored) {
        }
        return new OSSException(method + " " + getResourceURL() + " failed" + status, cause);
    }

    /** PUTs length bytes read from body. */
    void put(InputStream body, int length, String contentType, Progress progress) throws OSSException {
        HttpURLConnection conn = null;
        try {
            conn = open("PUT", contentType);
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(length);
            try (OutputStream out = conn.getOutputStream()) {
                copy(body, out, length, progress);
            }
            if (conn.getResponseCode() / 100 != 2) {
                throw failure("PUT", conn, null);
            }
        } catch (IOException e) {
            throw failure("PUT", conn, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** GETs the object into out. */
    void get(OutputStream out, Progress progress) throws OSSException {
        HttpURLConnection conn = null;
        try {
            conn = open("GET", "");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw failure("GET", conn, null);
            }
            try (InputStream in = conn.getInputStream()) {
                copy(in, out, conn.getContentLength(), progress);
            }
        } catch (IOException e) {
            throw failure("GET", conn, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** GETs the object into memory. */
    byte[] getBytes() throws OSSException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        get(out, null);
        return out.toByteArray();
    }
}
