/*
 * Sends a logout request to urlLogout as soon as it is constructed. It carries only the project id
 * and project secret from NetApplication, with the same request code 108 as the login handlers,
 * posted after 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class LogoutHandler extends BaseHandler {

    public LogoutHandler(TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlLogout;

        Map<String, String> param = new HashMap<String, String>();
        param.put("project_id", NetApplication.getInstance().getProjectId());
        param.put("project_secret", NetApplication.getInstance().getProjectSecret());
        mRunnable = new HttpRunnable(this, path, param, 108);
        this.postDelayed(mRunnable, 100);
    }


}
