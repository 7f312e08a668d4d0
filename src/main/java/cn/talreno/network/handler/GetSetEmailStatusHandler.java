/*
 * Asks urlGetEmailCheckStatus about one email as soon as the handler is built. The email is sent
 * as given, without the blank stripping some other handlers apply, with request code 102 after 100
 * ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class GetSetEmailStatusHandler extends BaseHandler {
    private String TAG = this.getClass().getSimpleName();

    public GetSetEmailStatusHandler(String email, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetEmailCheckStatus;
        Map<String, String> param = new HashMap<String, String>();
        param.put("email", email);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }


}
