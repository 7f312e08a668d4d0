/*
 * Checks a code against urlCheckCode as soon as it is constructed, sending email, mobile and code
 * with request code 102 after 100 ms. The second constructor's hasToken flag decides whether a
 * token field is added to these three.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class RegAuthCheckCodeHandler extends BaseHandler {
    private String TAG = this.getClass().getSimpleName();


    public RegAuthCheckCodeHandler(String email, String mobile, String checkCode, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlCheckCode;
        Map<String, String> param = new HashMap<String, String>();
        param.put("email", email);
        param.put("mobile", mobile);
        param.put("code", checkCode);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);

    }

    public RegAuthCheckCodeHandler(String email, String mobile, String checkCode, boolean hasToken, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlCheckCode;
        Map<String, String> param = new HashMap<String, String>();
        param.put("email", email);
        param.put("mobile", mobile);
        param.put("code", checkCode);
        // token is added, set to an empty string, only when hasToken is false; when it is true,
        // the map holds the same three fields the first constructor sends.
        if (!hasToken){
            param.put("token", "");
        }
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);

    }


}
