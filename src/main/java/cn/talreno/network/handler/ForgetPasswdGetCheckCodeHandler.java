/*
 * Asks urlSendCodeEmail to send a check code to the given email as soon as the handler is built.
 * Next to email and isNew it sends the current token, its MD5 and the device UUID as equipId.
 * These are read from NetApplication at construction and go in an HttpRunnable with request code
 * 102, posted after 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswdGetCheckCodeHandler extends BaseHandler {
    private String TAG = this.getClass().getSimpleName();

    public ForgetPasswdGetCheckCodeHandler(String username, int isNew, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlSendCodeEmail;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("token", NetApplication.getInstance().getToken());
        param.put("equipId", NetApplication.getInstance().getDeviceUuid());
        param.put("md5", NetApplication.getInstance().getTokenMD5());
        param.put("email", username);
        param.put("isNew", isNew);

        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }

}
