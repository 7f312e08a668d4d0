/*
 * Requests an SMS code for a mobile number by sending a raw map of the mobile number and the
 * registration flag to the endpoint through an HttpRunnable with kind code 102.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：发送手机验证码
 */

public class SendCodeBusinessHandler extends BaseHandler {

    /**
     * 构造函数
     * */
    public SendCodeBusinessHandler(String mobile, int isRegist, boolean hasToken, TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlSendCodeMobile;

        Map entityMap = new HashMap<>();
        entityMap.put("mobile",mobile);
        entityMap.put("isRegist",isRegist);

        // When hasToken is false, an empty token entry is added explicitly; when it is true, this
        // map gets no token key at all.
        if(!hasToken){//没有token时传空token
            entityMap.put("token","");
        }

        mRunnable = new HttpRunnable(this, url, entityMap, 102);
        this.postDelayed(mRunnable, 100);
    }
}
