/*
 * Requests user info from urlGetSelfUserInfo as soon as it is constructed. An empty string map
 * goes in an HttpRunnable with request code 102, posted after 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class GetSelfUserInfoHandler extends BaseHandler {

    public GetSelfUserInfoHandler(TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetSelfUserInfo;
        Map<String, String> param = new HashMap<String, String>();
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
