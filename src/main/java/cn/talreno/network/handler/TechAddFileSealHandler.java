/*
 * Creates a seal from a base64 image and a color, through urlTechAddFileSeal. Public constants
 * name the request keys, the three color values and the response fields. The constructor posts a
 * three-entry string map on this handler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 添加印章
 * 根据传入的颜色和imgB64生成印章
 */
public class TechAddFileSealHandler extends BaseHandler {

    //响应包含字段
    public static final String RESP_DATA = "data";
    /**
     * certId, sealData and certB64 are field names inside the response's "data" object.
     */
    public static final String RESP_CERT_ID = "certId";//证书id
    public static final String RESP_SEAL_DATA = "sealData";//印章data
    public static final String RESP_CERT_BASE_64 = "certB64";//证书base64

    //3种印章颜色，蓝色，黑色，红色
    public static final String VALUE_BLUE = "blue";
    public static final String VALUE_BLACK = "black";
    public static final String VALUE_RED = "red";

    //请求accountId
    public static final String REQ_ACCOUNT_ID = "accountId";
    //请求imgB64
    public static final String REQ_IMG_BASE_64 = "imgB64";
    //请求颜色
    public static final String REQ_COLOR = "color";

    public TechAddFileSealHandler(String accountId, String imgB64, String color, TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlTechAddFileSeal;

        HashMap<String, String> params = new HashMap<String, String>();
        // These keys are written as literals that equal REQ_ACCOUNT_ID, REQ_IMG_BASE_64 and
        // REQ_COLOR, so renaming one side means renaming both.
        params.put("accountId", accountId);
        params.put("imgB64", imgB64);
       // color is forwarded without a check against VALUE_BLUE, VALUE_BLACK or VALUE_RED.
       params.put("color", color);

        mRunnable = new HttpRunnable(this,urlPath,params,102);
        this.postDelayed(mRunnable,100L);
    }

}
