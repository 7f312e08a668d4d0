/*
 * Requests ID-card recognition from the OCR URL by posting a front-photo key. The constructor
 * builds the map, wraps it in an HttpRunnable bound to this handler and posts it with a delay of
 * 100. Constructing the object is what starts the request.
 */
package cn.talreno.network.handler.JunYuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸认证 身份认证返回内容
 */

public class JunYuFaceOcrHandler extends BaseHandler {
    /**
     * Constant key strings that no code in this class reads. Edits here only matter to code that
     * refers to them.
     */
    public final static String RESP_TIME_PHOTO          = "time_photo";
    public final static String RESP_DATA                = "data";
    public final static String RESP_DATA_HEAD_PHOTO     = "head_photo";
    public final static String RESP_DATA_NAME           = "name";
    public final static String RESP_DATA_SEX            = "sex";
    public final static String RESP_DATA_FORK           = "fork";
    public final static String RESP_DATA_BIRTHDAY       = "birthday";
    public final static String RESP_DATA_ADDRESS        = "address";
    public final static String RESP_DATA_CERT_ID        = "certid";
    public final static String RESP_DATA_ISSUE_AUTHORITY= "issue_authority";
    public final static String RESP_DATA_VAILD_PRIOD    = "vaild_priod";


    public JunYuFaceOcrHandler(String frontPhotoKey, String backPhotoKey, TSealNetworkListener lsn) {
        super(lsn);
        // The URL is resolved from the NetApplication singleton at construction time, not passed
        // in by the caller.
        String path = NetApplication.getInstance().getAllUrlInfo().urlJunYuFaceOcr;
        Map<String, String> param = new HashMap<>();
        param.put("front_photo", frontPhotoKey);

        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
