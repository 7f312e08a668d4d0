/*
 * Sends a login request to urlLogin as soon as it is constructed, with the project id and project
 * secret from NetApplication. It adds username and password, the login, auth, OS, version, Wi-Fi
 * and channel values, a fixed response_type of post and a fixed redirect_uri. It runs in an
 * HttpRunnable with request code 108 after 100 ms and differs from LoginBusinessHandler only by
 * project_secret.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class LoginHandler extends BaseHandler {

    public LoginHandler(String username, String password, String loginType, String authType, String os, double ver, String wifiList, String channel, TSealNetworkListener listener){
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlLogin;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("project_id", NetApplication.getInstance().getProjectId());
        param.put("project_secret", NetApplication.getInstance().getProjectSecret());
        param.put("username", username);
        param.put("userpwd", password);
        param.put("response_type", "post");
        param.put("authType", authType);
        param.put("loginType", loginType);
        param.put("redirect_uri", "http://wwww.www.www");
        // Concatenation with an empty string turns ver into text; 1.5 becomes 1.5 and 2 becomes
        // 2.0.
        param.put("version", "" + ver);
        param.put("os", os);
        param.put("wifilist", wifiList);
        param.put("channel", channel);

        mRunnable = new HttpRunnable(this, path, param, 108);
        this.postDelayed(mRunnable, 100);
    }


}
