/*
 * Submits a signing request for one or more documents. The document ids, drawing data, enterprise
 * id and verification code go into a JSON body, token and device id go into the query, and the
 * request runs as an HttpRunnable with kind code 106.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：签章接口
 */
public class EntSignHandler extends BaseHandler {
    /**
     * 成功标志
     * */
    public static final String RESP_SUCCESS="success";
    /**
     * 构造函数
     * @param docIds 文档id数组
     * @param drawData 签章数据
     * @param entId 企业id
     * @param verifyCode 验证码
     * */
    public EntSignHandler(JSONArray docIds,String drawData,String entId,String verifyCode, TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlEntSign
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        JSONObject mparams = new JSONObject();
        // A failed put is only printed, so later fields stay unset while the request is still
        // sent.
        try {
            // docIds is stored as a JSONArray, so it serialises as an array rather than as a
            // string.
            mparams.put("docIds",docIds);
            mparams.put("drawData",drawData);
            mparams.put("entId",entId);
            mparams.put("verifyCode",verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRunnable = new HttpRunnable(this, url,106, mparams, 180000);
        this.postDelayed(mRunnable, 100);
    }


}
