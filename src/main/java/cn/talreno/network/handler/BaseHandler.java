package cn.talreno.network.handler;

import android.os.Handler;
import android.os.Message;

import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.util.https.BaseHttps;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the request handlers: the subclass builds and posts mRunnable, and the reply comes back
 * here as message 1 (body under "result") or 101 (empty reply).
 */
public abstract class BaseHandler extends Handler {
    protected static String TAG = "BaseHandler";

    protected Runnable mRunnable;
    protected TSealNetworkListener mListener;

    public BaseHandler(TSealNetworkListener listener) {
        mListener = listener;
    }

    /**
     * errCode 0 goes to onComplete; any other reply, one without errCode, or one that is not JSON
     * goes to onError.
     */
    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored, so a reply under a new code never reaches the
        // listener.
        if (msg.what != 1 && msg.what != 101) {
            return;
        }
        String result = msg.getData().getString("result");
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            try {
                // A body that cannot be parsed becomes an errCode -1 error with errShow false that
                // quotes the raw body.
                json = new JSONObject(BaseHttps.MakeJSONError(false, "服务器应答无效: " + result));
            } catch (JSONException e1) {
                json = new JSONObject();
            }
        }
        // Parsing happens first, but without a listener the reply is dropped.
        if (mListener == null) {
            return;
        }
        // optInt gives -1 when errCode is absent or not a number, so such replies go to onError.
        if (json.optInt("errCode", -1) == 0) {
            mListener.onComplete(json);
        } else {
            mListener.onError(json);
        }
    }
}
