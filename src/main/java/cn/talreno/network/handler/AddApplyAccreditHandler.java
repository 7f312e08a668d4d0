/*
 * Applies for authorisation by mobile and email through a string map with request kind 108, the
 * same kind SetAccreditResultHandler uses. BaseHandler passes the reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请授权 (ITSM, 表单提交, 同 getAPIInfo)
 */
public class AddApplyAccreditHandler extends BaseHandler {
    public AddApplyAccreditHandler(int type, String mobile, String email, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlAddApplyAccredit;

        Map<String, String> param = new HashMap<String, String>();
        // The map holds strings only, so type is turned into text; for example, 2 becomes "2".
        param.put("type", String.valueOf(type));
        param.put("mobile", mobile);
        param.put("email", email);
        mRunnable = new HttpRunnable(this, path, param, 108);
        this.postDelayed(mRunnable, 100);
    }
}
