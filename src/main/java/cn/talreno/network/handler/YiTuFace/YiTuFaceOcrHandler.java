/*
 * Sends an ID-card front photo key and a session id to the OCR URL, starting the request from the
 * constructor through a delayed HttpRunnable.
 */
package cn.talreno.network.handler.YiTuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 易图人脸认证 身份认证返回内容
 */

public class YiTuFaceOcrHandler extends BaseHandler {
    /**
     * @param osskey 身份证正面照片的OSSKEY
     * @param sessionId1 会话ID
     * @param lsn   服务器返回结果监听
     */
    public YiTuFaceOcrHandler(String osskey, String sessionId1, TSealNetworkListener lsn) {
        super(lsn);
        String path = NetApplication.getInstance().getAllUrlInfo().urlYituFaceOcr;
        Map<String, String> param = new HashMap<>();
        // Uses the key front_photo for the OSS key and session_id for the session. The combined
        // compare request in this package uses the same session_id key for its first session.
        param.put("front_photo", osskey);
        param.put("session_id",sessionId1);

        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
