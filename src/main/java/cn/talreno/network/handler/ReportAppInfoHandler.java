/*
 * Reports device and app details to the urlSaveApp endpoint. The constructor turns its arguments
 * into a string-to-string map and schedules one HttpRunnable on this handler 100 ms later.
 * Constructing the object is the whole call.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 向服务器发送app的信息
 */
public class ReportAppInfoHandler extends BaseHandler{
    private String TAG = getClass().getSimpleName();

    /**
     * @param mac
     * @param listener
     */
    public ReportAppInfoHandler(String mac, String equipId, String os, double version,
            String wifilist, String channel,TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlSaveApp;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        // The double becomes text by concatenation. For example, 2.5 becomes "2.5" and 3 becomes
        // "3.0".
        params.put("version", "" +version);
        params.put("os", os);
        params.put("wifilist", wifilist);
        params.put("channel", channel);
        // Every value in this map is a String, so numbers must be converted before they are put
        // in, as version is above.
        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
