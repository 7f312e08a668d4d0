/*
 * Queries the authorisation result with a verify code, using request kind 108 like
 * AddApplyAccreditHandler. type is sent as text because the map holds strings, and BaseHandler
 * routes the reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询绑定 (授权) 结果 (ITSM, 表单提交, 同 getAPIInfo)
 */
public class SetAccreditResultHandler extends BaseHandler {
    public SetAccreditResultHandler(int type, String verifyCode, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlAccreditResult;

        Map<String, String> param = new HashMap<String, String>();
        param.put("type", String.valueOf(type));
        param.put("verifyCode", verifyCode);
        mRunnable = new HttpRunnable(this, path, param, 108);
        this.postDelayed(mRunnable, 100);
    }
}
