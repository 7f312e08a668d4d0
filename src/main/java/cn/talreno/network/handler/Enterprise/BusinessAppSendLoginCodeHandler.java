/*
 * Requests a login verification code for a mobile number. Device id, mobile, SMS source and
 * project id all travel in the query string, and an empty JSON body is sent through an
 * HttpRunnable with kind code 105.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.sms.EnumSmsFrom;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import org.json.JSONObject;

/**
 * 描述：发送验证码
 */

public class BusinessAppSendLoginCodeHandler extends BaseHandler {

    /**
     * 构造函数
     * */
    public BusinessAppSendLoginCodeHandler(String mobile, EnumSmsFrom from,
            TSealNetworkListener mListener){
        super(mListener);
        // No token parameter is added, only device id and project id. from must be non-null
        // because getValue is called on it.
        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessSendLoginCode
                +"?equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&mobile="+mobile
                +"&from="+from.getValue()
                +"&projectId="+NetApplication.getInstance().getProjectId();
        JSONObject mParams = new JSONObject();
        mRunnable = new HttpRunnable(this, url,105, mParams);
        this.postDelayed(mRunnable, 100);
    }
}
