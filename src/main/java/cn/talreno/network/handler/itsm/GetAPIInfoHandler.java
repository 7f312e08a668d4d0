/*
 * Sends a request for API information, built from the caller's device details and the
 * application's project settings, as soon as the handler is created. The constructor fills a
 * parameter map and hands it, with the address from NetApplication, to an HttpRunnable bound to
 * this handler. It then schedules that runnable through postDelayed. The result goes to the
 * TSealNetworkListener given to the superclass.
 */
package cn.talreno.network.handler.itsm;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取API信息
 *
 */
public class GetAPIInfoHandler extends BaseHandler {

    private String TAG= getClass().getSimpleName();


    /**
     * 版本参数说明：
     * @param mac     设备编号
     * @param os      手机操作系统
     * @param ver     手机应用版本
     * @param wifiList 手机 WIFI 连接列表
     * @param channel 渠道
     */
    public GetAPIInfoHandler(String mac,String os,double ver,String wifiList ,String channel,TSealNetworkListener tSealNetworkListener) {
        super(tSealNetworkListener);
        String path = NetApplication.getInstance().getUrlGetApiInfo();
        Map param = new HashMap<>();
        param.put("project_id",NetApplication.getInstance().getProjectId());
        param.put("project_secret",NetApplication.getInstance().getProjectSecret());
        param.put("mac", mac);
        // The double is turned into text by concatenation, so a version of 2.0 is sent as "2.0"
        // and not as "2".
        param.put("version", ver+"");
        param.put("os", os);
        param.put("wifilist", wifiList);
        param.put("channel", channel);
        param.put("http_type", NetApplication.getInstance().getHttpType());

        // The runnable gets this handler, the path, the map and the code 108;
        // GetInterfaceVersionHandler and LinkFaceIdCardHandler pass 102 in the same place.
        mRunnable = new HttpRunnable(this, path, param, 108);
        postDelayed(mRunnable, 100);
    }
}
