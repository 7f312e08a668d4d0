/*
 * Sets the signing password by sending it to urlUpdateSignPwdUrl. Constructing the handler posts
 * the request on it 100 ms later.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 设置签章密码
 */
public class SetSignPwdHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();

    /**
     * @param newPassword 传入的是签章密码
     * @param listener
     */
    public SetSignPwdHandler(String newPassword, TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlUpdateSignPwdUrl;

        HashMap<String, String> user = new HashMap<String, String>();
        // The signing password uses the same "newPwd" key as the login password; only the endpoint
        // tells the two apart.
        user.put("newPwd", newPassword);
        mRunnable = new HttpRunnable(this, urlPath, user, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
