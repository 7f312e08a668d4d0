/*
 * Sets a new login password by sending it to urlUpdateUserInfo, with the request scheduled on this
 * handler at construction.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

public class SetLoginPwdHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();
    /**
     *
     * @param newPassword
     * @param listener
     */
    public SetLoginPwdHandler(String newPassword,TSealNetworkListener listener) {
        super(listener);
        // This is the same endpoint SetUserinfoHandler uses, but this map carries only "newPwd"
        // and no token or md5 entries.
        String url = NetApplication.getInstance().getAllUrlInfo().urlUpdateUserInfo;

        HashMap<String, String> user = new HashMap<String, String>();
        user.put("newPwd", newPassword);
        mRunnable = new HttpRunnable(this, url, user, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
