/*
 * Requests an OSS token for the given content and lets a caller block until the reply arrives. The
 * constructor posts the request after 100 ms. handleMessage parses a what-1 reply, passes it to
 * the listener and stores osstoken when errCode is 0. getToken polls the two volatile fields once
 * a second until a token is stored or any message has been handled. Because it sleeps until
 * handleMessage has run, getToken must be called from a thread other than the one this handler
 * delivers on.
 */
package cn.talreno.network.handler;

import android.os.Message;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOssTokenHandler extends BaseHandler {

    /**
     * Set only from a reply with errCode 0 that contains osstoken; it is volatile so the polling
     * thread sees the write.
     */
    private volatile String mToken = null;
    /**
     * Set after any message, whatever its what code or outcome, so getToken stops waiting on
     * errors too and then returns null.
     */
    private volatile boolean mDone = false;

    public GetOssTokenHandler(String content, String token, String md5, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetOssToken;

        Map<String, String> param = new HashMap<String, String>();
        param.put("content", content);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }

    public String getToken() {
        try {
            // Checks at most once per second, so the token can come back up to a second after it
            // arrives; an interrupt ends the wait and returns whatever mToken holds.
            while (mToken == null && !mDone) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException e){
            e.printStackTrace();
        }
        return mToken;
    }

    @Override
    public void handleMessage(Message msg) {
        // Unlike DownlaodHandler, this does not call super.handleMessage, so only this switch
        // reacts to the message.
        switch (msg.what) {
            case 1: {
                String result = msg.getData().getString("result");
                try {
                    JSONObject json_object = new JSONObject(result);
                    // A reply with no errCode, or with a nonzero one, goes to onError and stores
                    // no token.
                    if (json_object.has("errCode")) {
                        int err = json_object.getInt("errCode");
                        if (err == 0) {
                            if (mListener != null) {
                                // The listener receives the reply before the token is stored
                                // below.
                                mListener.onComplete(json_object);

                            }

                            if (json_object.has("osstoken")) {
                                mToken = json_object.getString("osstoken");
                            }
                        } else {
                            if (mListener != null)
                                mListener.onError(json_object);
                        }

                    } else {
                        if (mListener != null)
                            mListener.onError(json_object);
                    }

                } catch (JSONException e) {
                    // Malformed JSON reaches neither listener callback, but mDone is still set
                    // below, so getToken returns null.
                    e.printStackTrace();
                }
            }
            break;

        }
        mDone = true;
    }
}
