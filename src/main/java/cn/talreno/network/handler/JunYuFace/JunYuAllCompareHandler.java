/*
 * Builds and schedules one HTTP request to the combined face compare URL, which it takes from the
 * URL info held by the NetApplication singleton. The request carries identity, contact, photo,
 * device and timing values as string parameters. All the work happens in the constructor: it
 * passes the listener to BaseHandler, fills the parameter map, wraps the map in an HttpRunnable
 * bound to this handler and posts it with a delay of 100. Creating the object is therefore what
 * starts the request.
 */
package cn.talreno.network.handler.JunYuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸认证 ALL(比较得分, 详细信息)
 */

public class JunYuAllCompareHandler extends BaseHandler {
    /**
     * Public key strings that callers can use. Nothing in this class reads them, so editing one
     * only affects code that refers to it.
     */
    public final static String  RESP_RESPONSE_CODE                          = "code";
    public final static String  RESP_RESPONSE_DATA                          = "data";
    public final static String  RESP_RESPONSE_DATA_SIMILARITY               = "Similarity";
    public final static String  RESP_RESPONSE_INFO                          = "info ";
    public final static String  RESP_ACCOUNT_UID                            = "accountUid";

    public final static String RESP_RESPONSE_DATA_PHOTO_SELF                = "photo_self";
    public final static String RESP_RESPONSE_DATA_PHOTO_CAPTURE              = "photo_capture";
    public final static String RESP_RESPONSE_OPERATION_TIME                 = "operation_time";



    public final static String RESP_RESPONSE_L1                             = "response_l1";
    public final static String RESP_RESPONSE_DATA_PHOTO                     = "photo";
    public final static String RESP_RESPONSE_L2                             = "accountUid";
    public final static String RESP_RESPONSE_L3                             = "accountUid";



    public JunYuAllCompareHandler(String strName,String strId,String moblie,String strEmail,String strIDPhoto,String strData,String devUid,String time_photo,String time_start,String back_photo,TSealNetworkListener lsn) {
        super(lsn);
        // The URL is read when the handler is constructed, so the request uses whatever value the
        // singleton holds at that moment.
        String path = NetApplication.getInstance().getAllUrlInfo().urlJunYuFaceAllCompare;
        Map<String, String> param = new HashMap<>();
        param.put("strName", strName);
        param.put("strId", strId);
        // The argument moblie is sent under the key strMobile, and the other keys keep their own
        // spellings. Renaming an argument must leave the map keys unchanged.
        param.put("strMobile",moblie);
        param.put("strEmail",strEmail);
        param.put("strIDPhoto",strIDPhoto);
        param.put("strData",strData);
        param.put("devUid",devUid);
        param.put("time_photo",time_photo);
        param.put("time_start",time_start);
        param.put("back_photo",back_photo);

        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
