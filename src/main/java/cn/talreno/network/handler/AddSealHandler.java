/*
 * Saves a personal seal through two constructors that differ only in the fourth argument, an int
 * sealWay or a String email. Both post to the same save-seal URL with the same request kind, and
 * BaseHandler routes the reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存个人印章, url 为压缩后的印章 (img1), 应答带 sesealId
 */
public class AddSealHandler extends BaseHandler {
    /**
     * Java picks this overload when the fourth argument is an int; the map then carries sealWay
     * and no email.
     */
    public AddSealHandler(String url, int isDefault, int type, int sealWay, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlSaveAccountSeal;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("url", url);
        param.put("isDefault", isDefault);
        param.put("type", type);
        param.put("sealWay", sealWay);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }

    /**
     * Picked for a String fourth argument. email takes the place of sealWay, and a null email is
     * still put as a key.
     */
    public AddSealHandler(String url, int isDefault, int type, String email, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlSaveAccountSeal;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("url", url);
        param.put("isDefault", isDefault);
        param.put("type", type);
        param.put("email", email);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
