/*
 * Loads the current user's information using only the stored token and device id, and schedules an
 * HttpRunnable with kind code 104 whose result goes to the listener.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

/**
 * 描述：获取用户信息
 */

public class BusinessGetUserInfoHandler extends BaseHandler {

    /**
     * 构造函数
     * */
    public BusinessGetUserInfoHandler(TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessGetUserInfo
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        // No parameter map is passed, since all inputs are already in the URL.
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
