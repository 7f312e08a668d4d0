/*
 * Compresses a seal image given inline as base64. It shares urlCompressSeal with
 * CompressSealHandler, sending fileBase64 where that class sends orginSeal, and BaseHandler routes
 * the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 压缩 base64 的印章图片, 应答带 img1
 */
public class CompressSealByBase64Handler extends BaseHandler {
    public CompressSealByBase64Handler(String fileBase64, int color, int isUpload, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlCompressSeal;

        Map<String, Object> param = new HashMap<String, Object>();
        // The base64 text is put whole into the request map, so the request grows with the image.
        param.put("fileBase64", fileBase64);
        param.put("color", color);
        param.put("isUpload", isUpload);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
