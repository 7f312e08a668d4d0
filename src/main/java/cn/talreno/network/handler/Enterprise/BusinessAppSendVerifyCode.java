/*
 * Asks the server to send a verification code to a mobile number for a given SMS source. Token,
 * device id, source and mobile go in the query, and an empty JSON body is sent with kind code 105.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.sms.EnumSmsFrom;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import org.json.JSONObject;

/**
 * 描述：业务端发送验证码
 */

public class BusinessAppSendVerifyCode extends BaseHandler {

    /**
     * 构造函数
     * */
    public BusinessAppSendVerifyCode(String mobile, EnumSmsFrom from,
            TSealNetworkListener mListener){
        super(mListener);
        // from must not be null, because its getValue is read while the URL is built; the mobile
        // number is appended as given.
        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessSendVerifyCode
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&from="+from.getValue()
                +"&mobile="+mobile;

        JSONObject mParams = new JSONObject();
        mRunnable = new HttpRunnable(this, url,105, mParams);
        this.postDelayed(mRunnable, 100);
    }
}
