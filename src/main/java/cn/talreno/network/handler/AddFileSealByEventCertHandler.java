/*
 * Adds a file seal for an account using an event certificate. Four strings go to the tech
 * add-file-seal URL in a single request, and BaseHandler routes the errCode-checked reply to the
 * listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 用事件证书添加文件印章, 同 TechAddFileSealHandler 另带 shortCertId
 */
public class AddFileSealByEventCertHandler extends BaseHandler {
    public AddFileSealByEventCertHandler(String accountId, String imgB64, String shortCertId, String color, TSealNetworkListener listener) {
        super(listener);
        // The path is the same urlTechAddFileSeal; what this request adds is the shortCertId
        // field.
        String path = NetApplication.getInstance().getAllUrlInfo().urlTechAddFileSeal;

        Map<String, String> param = new HashMap<String, String>();
        param.put("accountId", accountId);
        param.put("imgB64", imgB64);
        param.put("shortCertId", shortCertId);
        param.put("color", color);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
