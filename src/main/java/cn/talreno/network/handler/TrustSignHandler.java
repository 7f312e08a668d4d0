/*
 * Calls the urlTrustSign endpoint with no arguments, posting the request on this handler at
 * construction.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

public class TrustSignHandler extends BaseHandler {
    public TrustSignHandler(TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlTrustSign;

        // 请求不带参数
        HashMap<String, String> params = new HashMap<String, String>();

        // An empty map is passed rather than null, so HttpRunnable always gets a map object.
        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
