/*
 * Creates an account on the server. The constructor reads the create-account URL from
 * NetApplication, fills a string map with name, ID number, mobile and email, and schedules an
 * HttpRunnable on this handler. BaseHandler.handleMessage then passes the errCode-checked reply to
 * the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册轻应用用户, 应答带 accountId
 */
public class AddAccountHandler extends BaseHandler {
    public AddAccountHandler(String name, String idNo, String mobile, String email, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlCreateAccount;

        Map<String, String> param = new HashMap<String, String>();
        param.put("name", name);
        param.put("idNo", idNo);
        param.put("mobile", mobile);
        param.put("email", email);
        // The handler itself is passed in so the runnable has a way to send its reply back here.
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
