/*
 * Fetches a payment signature synchronously. getSign serialises the given JSON object into a UTF-8
 * body, posts it with HttpsPostJson to the signing endpoint with token and device id in the query,
 * and returns the response text.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.util.https.HttpsPostJson;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 服务端返回前台连连支付的开户信息
 * */
public class LlPaySignHandler {
    /**
     * 获取签名
     * */
    public static String getSign(JSONObject jsonObject){
        String url = NetApplication.getInstance().getAllUrlInfo().urlLlPaySign
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();

        String result = null;
        try {
            StringEntity strEntity = new StringEntity(jsonObject.toString(),"UTF-8");
            HttpsPostJson mHttpsPostJson = new HttpsPostJson();
            result= mHttpsPostJson.sendHttps(url,strEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Null is returned if building the body throws; a null jsonObject fails before that with a
        // NullPointerException from toString.
        return result;
    }
}
