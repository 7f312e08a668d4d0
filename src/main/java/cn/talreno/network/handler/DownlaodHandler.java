/*
 * Downloads a file to local storage on a DownloadThread and reports the saved path to the
 * listener. Two constructors build a signed download URL from the host, a fixed REST path, the
 * device UUID, a sign id and a SHA-1 secret; the third takes a ready URL. Unless its id or url is
 * null or empty, each constructor starts the thread 200 ms later and passes it this handler.
 * handleMessage turns a what-2 message into a listener result holding ret 0 and the path. A what-3
 * message that holds a url starts a further download into the sign's PDF location.
 */
package cn.talreno.network.handler;

import android.os.Message;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;
import cn.talreno.network.util.DownloadThread;
import cn.talreno.network.util.Hash;
import cn.talreno.network.util.MyLog1;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class DownlaodHandler extends BaseHandler {

    public static final int MSG_START = 0;
    public static final int MSG_NORMAL = 1;
    public static int TIMEOUT = 1000;

    private String TAG = this.getClass().getSimpleName();

    private HttpRunnable mRunGetUrl;

    /**
     * Destination of the current download; the thread and the log lines read it, and a what-3
     * reply overwrites it with the sign's PDF path.
     */
    private String mLocalImgFile;
    /**
     * Sign id kept for a later what-3 message, which derives the download location from it; it
     * stays null in the URL-only constructor.
     */
    private String mSignId;

    public DownlaodHandler(String siginId, TSealNetworkListener listener) {
        super(listener);
        mSignId = siginId;

        // mSignId is already stored, but without a sign id no URL is built and this constructor
        // schedules nothing.
        if (siginId == null || siginId.isEmpty()) return;

        String path = "/esign/rest/standard-sign!downloadFile";
        String param = "?id=";
        param += NetApplication.getInstance().getDeviceUuid();
        param += "&signId=";
        param += siginId;
        // The secret is SHA-1 over the device UUID twice, then the path, the UUID again and the
        // sign id; for UUID u and sign id s the input is u + u + path + u + s.
        param += "&secret=";

        try {
            param += Hash.SHA1(NetApplication.getInstance().getDeviceUuid() + NetApplication.getInstance().getDeviceUuid() + path +
                    NetApplication.getInstance().getDeviceUuid() + siginId);
        } catch (NoSuchAlgorithmException  | UnsupportedEncodingException  e) {
            // If hashing throws, the exception is only printed and the URL ends in secret= with
            // nothing after it.
            e.printStackTrace();
        }

        // The full URL is the host from NetApplication, then the fixed path, then the query built
        // above.
        final String url = NetApplication.getInstance().getHostIp() + path + param;
        // The file is saved to the PDF download location that NetApplication derives from the sign
        // id.
        mLocalImgFile = NetApplication.getInstance().getDirectoryDownPdf(mSignId);

        MyLog1.i(TAG, "开始下载文件:" + mLocalImgFile + "  result :" + url );
        // The thread starts 200 ms later through this handler, not inside the constructor, and it
        // receives this handler, through which its results can reach handleMessage.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                new DownloadThread(DownlaodHandler.this, url, mLocalImgFile, 180).start();
            }
        }, 200);
    }

    public DownlaodHandler(final String savePath, final String url, int flag, TSealNetworkListener listener) {
        super(listener);
        if (url == null || url.isEmpty()) return;

        mLocalImgFile = savePath;

        MyLog1.i(TAG, "开始下载文件:" + mLocalImgFile + "  result :" + url );
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                new DownloadThread(DownlaodHandler.this, url, mLocalImgFile, 180).start();
            }
        }, 200);
    }

    /**
     * Builds the same signed URL as the sign-id constructor but saves to the caller's savePath
     * instead of the location derived from the sign id.
     */
    public DownlaodHandler(final String savePath, String siginId, TSealNetworkListener listener) {
        super(listener);
        mSignId = siginId;
        if (siginId == null || siginId.isEmpty()) return;

        String path = "/esign/rest/standard-sign!downloadFile";
        String param = "?id=";
        param += NetApplication.getInstance().getDeviceUuid();
        param += "&signId=";
        param += siginId;
        param += "&secret=";

        try {
            param += Hash.SHA1(NetApplication.getInstance().getDeviceUuid() + NetApplication.getInstance().getDeviceUuid() + path +
                    NetApplication.getInstance().getDeviceUuid() + siginId);
        } catch (NoSuchAlgorithmException  | UnsupportedEncodingException  e) {
            e.printStackTrace();
        }

        final String url = NetApplication.getInstance().getHostIp() + path + param;

        mLocalImgFile = savePath;

        MyLog1.i(TAG, "开始下载文件:" + mLocalImgFile + "  result :" + url );
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                new DownloadThread(DownlaodHandler.this, url, mLocalImgFile, 180).start();
            }
        }, 200);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            // what 2 carries the saved file's path under image_file; the listener gets ret 0 with
            // that path whether or not the string is empty.
            case 2:
                String result = msg.getData().getString("image_file");
                MyLog1.i(TAG, "下载文件完成:" + mLocalImgFile + "  result :" + result );
                if (result != null && !result.isEmpty()) {
                }
                if (mListener != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("ret", 0);
                        obj.put("path", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mListener.onComplete(obj);
                }

                break;

            // what 3 carries a JSON reply under result; if it has a url field, that url is
            // downloaded 2000 ms later into the sign's PDF location, which replaces mLocalImgFile.
            case 3:
                result = msg.getData().getString("result");
                try {
                    JSONObject json_object = new JSONObject(result);
                    if (json_object.has("url")) {
                        final String url = json_object.getString("url");

                        mLocalImgFile = NetApplication.getInstance().getDirectoryDownPdf(mSignId);

                        MyLog1.i(TAG, "开始下载打印图片:" + mLocalImgFile + "  result :" + url );
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                new DownloadThread(DownlaodHandler.this, url, mLocalImgFile, 180).start();
                            }
                        }, 2000);

                    } else {
                        this.postDelayed(mRunGetUrl, 1000);
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON is printed and dropped, and no listener
                    // callback is made.
                    e.printStackTrace();
                }

                break;

        }
    }

}
