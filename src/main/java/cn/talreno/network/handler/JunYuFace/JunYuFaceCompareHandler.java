/*
 * Sends a name, an ID number and two photo strings to the face compare URL. The constructor builds
 * the request and posts it through HttpRunnable.
 */
package cn.talreno.network.handler.JunYuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸认证 比对得分
 */

public class JunYuFaceCompareHandler extends BaseHandler {
    /**
     * Key strings for callers; this handler never reads them itself.
     */
    public final static String RESP_TIME_SELF = "time_self";
    public final static String RESP_SAME = "same";


    public JunYuFaceCompareHandler(String strName, String strId, String strPhoto1, String strPhoto2, TSealNetworkListener lsn) {
        super(lsn);
        String path = NetApplication.getInstance().getAllUrlInfo().urlJunYuFaceCompare;
        Map<String, String> param = new HashMap<>();
        param.put("strName", strName);
        param.put("strId", strId);
        param.put("strPhoto1",strPhoto1);
        param.put("strPhoto2",strPhoto2);

        // Uses the same code 102 and delay of 100 as the other handlers in this package, so the
        // request is queued shortly after construction.
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
    }
