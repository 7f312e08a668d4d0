/*
 * Checks the user's signing password against urlCheckSignPasswd, with the request posted on this
 * handler when it is constructed.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

public class ValidateHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();
    /**
     * 验证用户签章密码
     *
     * @param passwd 签章密码
     * @param listener
     */
    public ValidateHandler(String passwd, TSealNetworkListener listener) {
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlCheckSignPasswd;

        HashMap<String, String> params = new HashMap<String, String>();
        // The password to check is sent under "newPwd", the same key used when it is set.
        params.put("newPwd", passwd);

        mRunnable = new HttpRunnable(this, url, params, 102);
        this.postDelayed(mRunnable, 100L);
    }

}
