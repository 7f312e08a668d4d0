/*
 * Sends a face comparison request to the face compare URL. It names three stored image packages
 * (capture, selfie and ID card face), along with the name, ID number, provider fields and a call
 * count. The constructor builds the map and leaves out serviceId when it is empty. It then posts
 * an HttpRunnable with code 102 and flag false after a delay of 100.
 */
package cn.talreno.network.handler.faceSDK;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;
import cn.trinea.android.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸比对接入ESW。
 */
public class FaceCompareHandler extends BaseHandler {
    /**
     * Key strings offered to callers; no code in this class reads them.
     */
    public static final String SERVICE_ID    = "serviceId";
    public static final String NEXT_PROVIDER = "nextProvider";
    public static final String RESULT        = "result";
    public static final String EVIDENCE_ID        = "evidenceId";
    public static final String FACERECO_COMPARE_FAILURE        = "facerecoCompareFailure";


    /**
     * @param serviceId 为空时不上传
     * @param faceInterfaceCount 接口调用次数
     * @param lsn          后台返回结果监听
     */
    public FaceCompareHandler(String serviceId, String captureFacePackageKey, String selfiePackageKey, String idcardFacePackageKey, String name, String idno, String firstProvider,String provider, int faceInterfaceCount, TSealNetworkListener lsn) {
        super(lsn);
        String path = NetApplication.getInstance().getAllUrlInfo().urlFaceCompare;
        // The map is declared raw so the int count can sit beside the String values. The count is
        // stored as a boxed Integer, not as a string.
        Map param = new HashMap<>();
        // isEmpty is true for both null and "", so either case leaves serviceId out of the map
        // instead of sending an empty value.
        if(!StringUtils.isEmpty(serviceId)){
            param.put("serviceId", serviceId);
        }
        param.put("captureFacePackageKey",captureFacePackageKey);
        param.put("selfiePackageKey",selfiePackageKey);
        param.put("idcardFacePackageKey",idcardFacePackageKey);

        param.put("name", name);
        param.put("idno", idno);
        param.put("firstProvider", firstProvider);
        param.put("provider", provider);
        param.put("count", faceInterfaceCount);
        // The final argument false differs from the true that OcrHandler passes; what the flag
        // does is decided inside HttpRunnable.
        mRunnable = new HttpRunnable(this, path, param, 102, false);
        this.postDelayed(mRunnable, 100);
    }

}
