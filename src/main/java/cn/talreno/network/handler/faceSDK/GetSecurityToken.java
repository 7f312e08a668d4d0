/*
 * Fetches a security token: it posts a JSON body holding a random field to the security token URL
 * with HttpsPostJson, then parses the reply text into a JSONObject. Unlike the handler classes, it
 * takes no listener and returns the parsed reply directly to its caller.
 */
package cn.talreno.network.handler.faceSDK;

import cn.talreno.network.NetApplication;
import cn.trinea.android.common.util.TimeUtils;
import cn.talreno.network.util.https.HttpsPostJson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSecurityToken {
    /**
     * 获取安全令牌
     * @return 服务器返回的JSON，解析失败时为null
     */

    public static JSONObject getSecurityToken() {
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetSecurityToken;

        JSONObject json = new JSONObject();
        try {
            // The current time as a long serves as the random value, so two calls made at the same
            // instant send identical bodies.
            json.put("random", TimeUtils.getCurrentTimeInLong());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = new HttpsPostJson().sendHttps(path, json);
        JSONObject json_object = null;
        try {
        // If the reply is not valid JSON, the exception is caught, its stack trace is printed and
        // null is returned, so callers must check for null.
        json_object = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_object;

    }

}
