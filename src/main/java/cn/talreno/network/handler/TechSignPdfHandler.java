/*
 * Asks the server to stamp signatures onto a stored PDF and return a new storage key, through
 * urlTechSignPdf. The caller supplies a JSONArray of positions, and the constants name the
 * top-level keys and each entry's fields. The constructor posts one HttpRunnable on this handler.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * pdf添加签署特征,生成文件并签署返回osskey
 */
public class TechSignPdfHandler extends BaseHandler {

    //响应字段：osskey
    public static final String RESP_OSS_KEY = "osskey";
    //请求数据
    public static final String REQ_ACCOUNT_ID = "accountId";
    public static final String REQ_OSS_KEY = "osskey";
    public static final String REQ_PROJECT_ID = "projectId";
    public static final String REQ_DEY_UID = "devUid";
    public static final String REQ_POS_ARRAY = "posArray";

    /**
     * Each posArray element is a JSON object with these keys. For example,
     * {"posX":..,"posY":..,"posPage":..,"sealId":..,"sealData":..,"signType":..}.
     */
    public static final String REQ_POS_ARRAY_POS_X = "posX";//嵌套字段
    public static final String REQ_POS_ARRAY_POS_Y = "posY";
    public static final String REQ_POS_ARRAY_POS_PAGE = "posPage";
    public static final String REQ_POS_ARRAY_SEAL_ID = "sealId";
    public static final String REQ_POS_ARRAY_SEAL_DATA = "sealData";
    public static final String REQ_POS_ARRAY_SIGN_TYPE = "signType";


    public TechSignPdfHandler(String accountId, String OSSKey, String projectId, String devId, JSONArray posArray,
                              TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlTechSignPdf;

        // The literal keys below equal the REQ_ constants; REQ_DEY_UID is the constant for
        // "devUid".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("accountId", accountId);
        params.put("osskey", OSSKey);
        params.put("projectId", projectId);
        params.put("devUid", devId);
        // The JSONArray is stored in the Object map as it is. How it gets serialized depends on
        // HttpRunnable.
        params.put("posArray", posArray);
        mRunnable = new HttpRunnable(this,urlPath,params,102);
        this.postDelayed(mRunnable,100L);
    }
}
