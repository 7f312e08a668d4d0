/*
 * Creates a seal from a template. Seven fields, three of them ints, go into an object map and one
 * request to the auto-create URL, and BaseHandler hands the errCode-checked reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动创建模板印章, 应答带 img1, sealId
 */
public class AutoCreateTempSealHandler extends BaseHandler {
    public AutoCreateTempSealHandler(String email, String templateName, int isSave, String typeName, String rune, int color, int isDefault, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlAutoCreateTempSeal;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("email", email);
        param.put("templateName", templateName);
        // isSave and isDefault are sent as raw ints; nothing here checks their range, so any int
        // reaches the request.
        param.put("isSave", isSave);
        param.put("typeName", typeName);
        param.put("rune", rune);
        param.put("color", color);
        param.put("isDefault", isDefault);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
