/*
 * Saves user profile fields to urlUpdateUserInfo. The caller's JSON string is sent as one value
 * next to the current token and its md5, and the request is scheduled on construction.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

public class SetUserinfoHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();
    /**
     * 保存用户信息
     */
    public SetUserinfoHandler(String userJson, TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlUpdateUserInfo;

        HashMap<String, String> user = new HashMap<String, String>();
        // The token and md5 are read from NetApplication when the handler is built, so a login
        // that happens later is not seen by this request.
        user.put("token", NetApplication.getInstance().getToken());
        user.put("md5", NetApplication.getInstance().getTokenMD5());
        user.put("fields", userJson);

        mRunnable = new HttpRunnable(this, urlPath, user, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
