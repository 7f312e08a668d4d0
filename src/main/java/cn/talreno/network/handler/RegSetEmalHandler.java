/*
 * Asks the server to send a registration email. The constructor puts the email address and type
 * into a parameter map, wraps it in an HttpRunnable for the urlSendRegEmail endpoint, and
 * schedules it on this handler. Creating an instance is what starts the request.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 设置注册邮箱
 */
public class RegSetEmalHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();
    /**
     * 设置注册邮箱
     * @param username 要注册的邮箱号
     * @param type 类型
     * @param listener
     */
    public RegSetEmalHandler(String username, String type, TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlSendRegEmail;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("email", username);

        params.put("type", type);
        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        // The 100 ms delay lets the constructor return before the runnable runs on this handler's
        // looper thread.
        this.postDelayed(mRunnable, 100L);
    }
}
