/*
 * Stores the result of on-device OCR on the server. It sends the ID-card image key plus the
 * recognised name, ID number, birth date, address, nation, sex and provider id to the OCR data
 * store URL. As in the other handlers, the constructor fills the map and posts an HttpRunnable
 * bound to this handler, here with code 102 and flag false.
 */
package cn.talreno.network.handler.faceSDK;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传本地OCR识别后的数据
 */
public class OcrNativeHandler extends BaseHandler {


    /**
     * @param idnoFaceImgKey 当前图片OSSKEY ID
     * @param lsn          后台返回结果监听
     */
    public OcrNativeHandler(String idnoFaceImgKey,String ocrName , String ocrIdno , String ocrBirth, String ocrAddress, String ocrNation,String ocrSex , String providerId,  TSealNetworkListener lsn) {
        super(lsn);
        String path = NetApplication.getInstance().getAllUrlInfo().urlEswOcrDataStore;
        Map<String, String> param = new HashMap<>();
        // Every field is put unconditionally, so a null argument becomes a null map value rather
        // than being left out, unlike serviceId in FaceCompareHandler.
        param.put("idnoFaceImgKey", idnoFaceImgKey);
        param.put("ocrName", ocrName);
        param.put("ocrIdno", ocrIdno);
        param.put("ocrBirth", ocrBirth);
        param.put("ocrAddress", ocrAddress);

        param.put("ocrNation", ocrNation);
        param.put("ocrSex", ocrSex);
        param.put("providerId", providerId);

        mRunnable = new HttpRunnable(this, path, param, 102, false);
        this.postDelayed(mRunnable, 100);
    }
}
