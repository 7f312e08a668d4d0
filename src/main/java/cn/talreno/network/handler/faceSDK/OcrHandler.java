/*
 * Asks the OCR URL to recognise a stored ID-card image identified by its OSS key. The constructor
 * builds the single-parameter request and posts it with a delay of 100.
 */
package cn.talreno.network.handler.faceSDK;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * OCR识别ESW接口。
 */
public class OcrHandler extends BaseHandler {
    /**
     * Key strings for callers; this handler does not read them.
     */
    public static final String SERVICE_ID    = "serviceId";
    public static final String NAME        = "name";
    public static final String IDNO            = "idno";


    /**
     * @param idCardOsskey 当前图片OSSKEY ID
     * @param lsn          后台返回结果监听
     */
    public OcrHandler(String idCardOsskey, TSealNetworkListener lsn) {
        super(lsn);
        String path = NetApplication.getInstance().getAllUrlInfo().urlOcr;
        Map<String, String> param = new HashMap<>();
        param.put("idnoFaceImgKey", idCardOsskey);

        // Passes true as the last HttpRunnable argument, whereas FaceCompareHandler and
        // OcrNativeHandler pass false.
        mRunnable = new HttpRunnable(this, path, param, 102, true);
        this.postDelayed(mRunnable, 100);
    }
}
