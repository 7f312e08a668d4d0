/*
 * Requests a verification code for a mobile number. Token, device id and mobile go in the query,
 * and an empty JSON body is sent through an HttpRunnable with kind code 105.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import org.json.JSONObject;

/**
 * 描述：业务端发送验证码
 */

public class BusinessSendVerifyCode extends BaseHandler {

    /**
     * 构造函数
     * */
    public BusinessSendVerifyCode(String mobile, TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessSendVerifyCode
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&mobile="+mobile;
        // The body stays empty, and unlike BusinessAppSendVerifyCode no SMS source is sent.
        JSONObject mParams = new JSONObject();
        mRunnable = new HttpRunnable(this, url,105, mParams);
        this.postDelayed(mRunnable, 100);
    }
}
