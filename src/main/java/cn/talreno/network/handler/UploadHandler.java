/*
 * Uploads a local file to a fixed server path and reports the outcome. Both constructors post an
 * HttpRunnable with code 7, but only when the file exists. handleMessage then parses the "result"
 * string for what 7, calls the listener's onComplete or onError, and logs for what 101.
 */
package cn.talreno.network.handler;

import android.os.Message;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;
import cn.talreno.network.util.MyLog1;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件到服务器
 */
public class UploadHandler extends BaseHandler {
    /**
     * This path is a fixed relative string, not taken from getAllUrlInfo() like the other
     * handlers.
     */
    private static String mPath = "/esign/rest/standard-sign!uploadFile";
    private String TAG = getClass().getSimpleName();

    /**
     * @param filePath 上传文件路径带后缀
     * @param orderNum
     * @param listener
     */
    public UploadHandler(String filePath, String orderNum,TSealNetworkListener listener) {
        super(listener);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("myFile", filePath);
        params.put("orderNum", orderNum);
        File file = new File(filePath);
        // When the file does not exist, nothing is posted and the listener is never called.
        if (file.exists()) {
            //这里分离后缀
            String name = file.getName();
            // The name and suffix split at the last dot and are lowercased. For example,
            // "Scan.v2.PDF" gives fileName "scan.v2" and suffix ".pdf".
            name = name.substring(0, name.lastIndexOf(".")).toLowerCase();

            String suffix = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length());
            suffix = suffix.toLowerCase();

            params.put("fileName", name);
            // The dot is added back here, so suffix is sent with a leading period.
            params.put("suffix", "." + suffix);
            mRunnable = new HttpRunnable(this, mPath, params, 7);
            this.postDelayed(mRunnable, 100L);
        }
    }

    public UploadHandler(String filePath, String fileName, String suffix, String orderNum, TSealNetworkListener listener){
        //文件名和后缀由调用方传入
        super(listener);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("myFile", filePath);
        params.put("orderNum", orderNum);
        File file = new File(filePath);
        if (file.exists()) {
            String name = file.getName();
            // The name and suffix worked out here are not sent; the caller's fileName and suffix
            // are used. A file name with no dot is kept whole here.
            int dot = name.lastIndexOf(".");
            name = name.substring(0, dot < 0 ? name.length() : dot).toLowerCase();

            String suffixSelf = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length());
            suffixSelf = suffixSelf.toLowerCase();

            params.put("fileName", fileName);
            // A dot is always put in front, so pass "pdf", not ".pdf", which would be sent as
            // "..pdf".
            params.put("suffix", "." + suffix);
            mRunnable = new HttpRunnable(this, mPath, params, 7);
            this.postDelayed(mRunnable, 100L);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The base class handling runs first, and the upload-specific handling below follows.
        super.handleMessage(msg);
        JSONObject json_object;
        switch (msg.what) {
            case 7:
                String result = msg.getData().getString("result");
                try {
                    json_object = new JSONObject(result);
                    // A result with no "retcode" key is ignored and no callback fires.
                    if (json_object.has("retcode")) {
                        int err = json_object.getInt("retcode");
                        // retcode 0 marks the app as logged in, because the upload was accepted.
                        if (err == 0) {
                            NetApplication.getInstance().setIsLogin(true);
                            // On success, onComplete is called only when the response also has a
                            // "fileId"; without one the listener hears nothing.
                            if (json_object.has("fileId")) {
                                String fileId = json_object.getString("fileId");
                                if(mListener != null){
                                    mListener.onComplete(json_object);
                                }
                            }
                        } else {
                            // Any non-zero retcode passes the whole response object to onError.
                            if(mListener != null){
                                mListener.onError(json_object);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // If the result is not valid JSON, the stack trace is printed and the listener
                    // is not told.
                    e.printStackTrace();
                }
                break;

            // For what 101 only a log line is written, and no listener callback is made.
            case 101:
                MyLog1.e(TAG, "上传文件出错");
                break;
        }

    }
}
