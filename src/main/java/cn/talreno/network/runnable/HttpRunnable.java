/*
 * Builds one HTTP request and, when run, picks a request helper by the mWhat code and starts it on
 * a new thread. Constructors store the handler, path and a JSON object, string map or file map,
 * and turn relative paths into full URLs on the app's configured host and port. Each code reads
 * only some stored fields, so the constructor used must suit the code.
 */
package cn.talreno.network.runnable;

import android.os.Handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsDeleteUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsGetUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsPostJsonObjectUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsPostMap2JsonUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsPostMapUtils;
import cn.talreno.network.util.AndroidHttps.AndroidHttpsPutUtils;
import cn.talreno.network.util.AndroidHttps.AndroidUploadHttpClientUtils;
import cn.trinea.android.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRunnable implements Runnable {
    private String TAG= getClass().getSimpleName();


    private String mPath;
    /**
     * Body for codes 105 and 106; only the two JSONObject constructors set it, so it stays null
     * with the map constructors.
     */
    private JSONObject mJsonObjectParams;
    /**
     * Request code that run dispatches on; a code run does not handle, such as this default 1,
     * makes run throw.
     */
    private int mWhat = 1;
    private Handler mHandler;
    private Map<String, String> mParams;
    /**
     * Files for code 7, keyed by form field; the file constructor may store null here, which run
     * replaces with an empty map.
     */
    private Map<String, String> mFilePathParams = new HashMap<String, String>();
    /**
     * Only the constructor taking timeOut changes this, and only code 106 passes it on.
     */
    private int mTimeOut = 60000;


    public HttpRunnable(Handler handler, String path, int what, JSONObject jsonObjectParams) {
        mPath = path;
        mJsonObjectParams = jsonObjectParams;
        mWhat = what;
        mHandler = handler;

        if (mParams != null) {
            mParams.put("token", NetApplication.getInstance().getToken());
            mParams.put("equipId", NetApplication.getInstance().getDeviceUuid());
            mParams.put("md5", NetApplication.getInstance().getTokenMD5());
        }

        if (!mPath.startsWith("http:") && !mPath.startsWith("https:")) {
            mPath = "http://" + NetApplication.getInstance().getHostIp() + ":" + NetApplication.getInstance().getHostPort()  + mPath;
        }
    }

    public HttpRunnable(Handler handler, String path, int what, JSONObject jsonObjectParams, int timeOut) {
        mPath = path;
        mJsonObjectParams = jsonObjectParams;
        mWhat = what;
        mHandler = handler;
        mTimeOut = timeOut;

        if (mParams != null) {
            mParams.put("token", NetApplication.getInstance().getToken());
            mParams.put("equipId", NetApplication.getInstance().getDeviceUuid());
            mParams.put("md5", NetApplication.getInstance().getTokenMD5());
        }

        if (!mPath.startsWith("http:") && !mPath.startsWith("https:")) {
            mPath = "http://" + NetApplication.getInstance().getHostIp() + ":" + NetApplication.getInstance().getHostPort()  + mPath;
        }
    }

    /**
     * Values that are not Strings (ints, a JSONArray) go unchanged into the JSON body of 102.
     */
    @SuppressWarnings("unchecked")
    public HttpRunnable(Handler handler, String path, Map<String, ?> params, int what) {
        mPath = path;
        // Unchecked cast: the caller's own map is stored and receives the added entries.
        mParams = (Map<String, String>) params;
        mWhat = what;
        mHandler = handler;

        if (mParams != null) {
            // A token the caller supplied is kept, while equipId and md5 are always overwritten
            // with the current app values.
            if (!mParams.containsKey("token")) {
                mParams.put("token", NetApplication.getInstance().getToken());
            }
            mParams.put("equipId", NetApplication.getInstance().getDeviceUuid());
            mParams.put("md5", NetApplication.getInstance().getTokenMD5());
        }

        if (!mPath.startsWith("http:") && !mPath.startsWith("https:")) {
            mPath = "http://" + NetApplication.getInstance().getHostIp() + ":" + NetApplication.getInstance().getHostPort()  + mPath;
        }
    }

    /**
     * Unlike the constructor above, adds no token, equipId or md5 entries; only the presence of
     * the boolean selects this overload.
     */
    public HttpRunnable(Handler handler, String path, Map<String, String> params, int what,boolean noToken_EquipId_Md5) {
        mPath = path;
        mParams = params;
        mWhat = what;
        mHandler = handler;

        if (!mPath.startsWith("http:") && !mPath.startsWith("https:")) {
            mPath = "http://" + NetApplication.getInstance().getHostIp() + ":" + NetApplication.getInstance().getHostPort()  + mPath;
        }
    }

    /**
     * For code 7, params must not be null because run reads its "file" entry.
     */
    public HttpRunnable(Handler handler, String path, Map<String, String> filePathParams, Map<String, String> params, int what) {
        mPath = path;
        mParams = params;
        mWhat = what;
        mHandler = handler;

        mFilePathParams = filePathParams;

        if (!mPath.startsWith("http:") && !mPath.startsWith("https:")) {
            mPath = "http://" + NetApplication.getInstance().getHostIp() + ":" + NetApplication.getInstance().getHostPort()  + mPath;
        }
    }

    @Override
    public void run() {
        Runnable conn = null;
        // A path under "file" in params is copied into the upload map, so one file can come
        // through either map; an empty or missing value adds nothing.
        if (mWhat == 7) {
            String filePath = mParams.get("file");
            if (mFilePathParams == null) {
                mFilePathParams = new HashMap<String, String>();
            }
            if (!StringUtils.isEmpty(filePath)){
                mFilePathParams.put("file", filePath);
            }
            conn = new AndroidUploadHttpClientUtils(mHandler, mPath, mFilePathParams, mParams);
        } else if (mWhat == 108) { // 三种post提交方式中的其中一种，key-value传值形式
            conn = new AndroidHttpsPostMapUtils(mHandler, mPath, mParams);
        } else if (mWhat == 102) { // 三种post提交方式中的其中一种，Map转json提交
            conn = new AndroidHttpsPostMap2JsonUtils(mHandler, mPath, mParams);
        } else if (mWhat == 106) { // 三种post提交方式中的其中一种，JSONObject提交
            conn = new AndroidHttpsPostJsonObjectUtils(mHandler, mPath, mJsonObjectParams,mTimeOut);
        }  else if (mWhat == 104) {//get提交
            conn = new AndroidHttpsGetUtils(mHandler, mPath);
        } else if (mWhat == 105) {//put提交
            conn = new AndroidHttpsPutUtils(mHandler, mPath,mJsonObjectParams);
        } else if (mWhat == 107) {//delete提交
            conn = new AndroidHttpsDeleteUtils(mHandler, mPath);
        } else {
            // An unmatched code fails here on the calling thread, before any request starts.
            throw new RuntimeException("没有mWhat的值不可取, mWhat=" + mWhat);
        }

        // The helper runs on its own thread, so run returns at once, and each call to run starts
        // another request.
        new Thread(conn).start();
    }
}
