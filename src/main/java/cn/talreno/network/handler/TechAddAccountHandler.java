/*
 * Creates an account through urlTechAddAccount. Unlike the map-based handlers, it builds nested
 * JSON: an account object with email, mobile and a person object holding name and ID number.
 * Token, device id and token md5 are added at the top level, and everything is passed to the
 * JSONObject form of HttpRunnable.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.StringHelper;

import org.json.JSONObject;

/**
 * 添加用户
 */
public class TechAddAccountHandler extends BaseHandler{

    //成功响应包含字段：账户唯一id
    public static final String RESP_ACCOUNT_UID = "accountId";
    public TechAddAccountHandler(String name,String idCard,String mobile,String email,TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlTechAddAccount;

        JSONObject params = new JSONObject();

        //account 字段
        JSONObject account = new JSONObject();
        //person 字段
        JSONObject person = new JSONObject();

        // If any put fails, the catch only logs. The request is still posted with whatever entries
        // were added before the failure.
        try {
            // Only the email goes through StringHelper.replaceBlankAndBreakLine; mobile, name and
            // idCard are sent as given.
            account.put("email", StringHelper.replaceBlankAndBreakLine(email));
            account.put("mobile",mobile);

            person.put("name",name);
            //身份证号
            person.put("idNo",idCard);

            // person is nested after its fields are set. The object itself is stored, so its
            // content ends up under account.person.
            account.put("person",person);

            params.put("account", account);

            //登陆信息
            params.put("token", NetApplication.getInstance().getToken());

            //设备uuid
            params.put("equipId", NetApplication.getInstance().getDeviceUuid());

            params.put("md5", NetApplication.getInstance().getTokenMD5());

        } catch (Exception e) {
            MyLog1.e(TAG, e.toString());
        }

        // This HttpRunnable overload takes the code before a JSONObject instead of a map.
        mRunnable = new HttpRunnable(this,urlPath,106,params);
        this.postDelayed(mRunnable,100L);
    }

}
