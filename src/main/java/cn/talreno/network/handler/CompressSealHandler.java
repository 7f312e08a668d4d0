/*
 * Compresses a seal image stored under an OSS key by posting orginSeal, color and isUpload to
 * urlCompressSeal. CompressSealByBase64Handler is the counterpart for inline images, and
 * BaseHandler routes the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 压缩印章图片 (orginSeal 为 OSS key), 应答带 img1
 */
public class CompressSealHandler extends BaseHandler {
    public CompressSealHandler(String orginSeal, int color, int isUpload, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlCompressSeal;

        Map<String, Object> param = new HashMap<String, Object>();
        // Renaming this key changes the field the server receives.
        param.put("orginSeal", orginSeal);
        param.put("color", color);
        param.put("isUpload", isUpload);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
