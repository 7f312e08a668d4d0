/*
 * Requests an SMS verification code for a mobile number from urlSendCodeMobile. Two constructors
 * build the same map and differ only in when an empty "token" entry is added. Each one posts its
 * HttpRunnable on this handler as soon as it is built.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 发送短信验证码
 */
public class SendCodeMsgHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();

    /**
     * @param mobild
     * @param listener
     */
    public SendCodeMsgHandler(String mobild, int isRegist,TSealNetworkListener listener) {
        //isRegist == 1 时清空token
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlSendCodeMobile;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobild);
        params.put("isRegist", isRegist);
        // For example, isRegist 1 gives {mobile, isRegist=1, token=""}, while isRegist 0 sends
        // only mobile and isRegist.
        if(isRegist==1){
            params.put("token", "");
        }

        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);
    }

    /**
     * Here the token rule depends on hasToken instead of isRegist, so isRegist is passed through
     * without affecting the token entry.
     */
    public SendCodeMsgHandler(String mobild,int isRegist,boolean hasToken,
                              TSealNetworkListener listener){
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlSendCodeMobile;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobild);
        params.put("isRegist", isRegist);
        // With hasToken false and isRegist 1, the map holds mobile, isRegist=1 and token="".
        if(!hasToken){
            params.put("token", "");//不带token时传空值
        }

        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);

    }
}
