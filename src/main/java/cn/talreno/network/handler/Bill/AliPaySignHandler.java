/*
 * Obtains a payment signature synchronously. getSign wraps the caller's order string as a UTF-8
 * body, posts it with HttpsPostJson to the signing endpoint with token and device id in the query,
 * and returns the response text directly to the caller.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.util.https.HttpsPostJson;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 服务端返回前台支付宝的开户信息
 * */
public class AliPaySignHandler {
    /**
     * 获取签名
     * */
    public static String getSign(String orderSpec){
        String url = NetApplication.getInstance().getAllUrlInfo().urlAliPaySign
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();

        String result = null;
        try {
            StringEntity strEntity = new StringEntity(orderSpec,"UTF-8");
            HttpsPostJson mHttpsPostJson = new HttpsPostJson();
            result= mHttpsPostJson.sendHttps(url,strEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned if building the UTF-8 body throws; otherwise this is whatever sendHttps
        // returned.
        return result;
    }
}
