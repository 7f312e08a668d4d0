/*
 * Resets a password through urlUpdatePasswd. The constructor sends email, mobile, code, new
 * password, pwdType and user type together, then posts the HttpRunnable on this handler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

public class SetPasswordHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();
    /**
     * @param mobile
     * @param code
     * @param email
     * @param userType
     * @param newPassword
     * @param pwdType
     * @param listener
     */
    public SetPasswordHandler(String mobile, String code, String email, String userType,
                              String newPassword, int pwdType,TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlUpdatePasswd;

        // Every key is put even when its value is null, so a request made with only email or only
        // mobile still carries both keys.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("newPwd", newPassword);
        params.put("code", code);

        // pwdType stays an Integer in this Object map, and userType is sent under the key "type".
        params.put("pwdType", pwdType);

        params.put("type", userType);
        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
