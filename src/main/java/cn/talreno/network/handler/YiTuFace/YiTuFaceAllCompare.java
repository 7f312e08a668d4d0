/*
 * Sends one combined face comparison request to the face compare URL taken from the NetApplication
 * URL info. It carries contact details, identity, two session ids, an image package, timing values
 * and a front photo. The constructor fills the map and posts an HttpRunnable bound to this handler
 * with a delay of 100.
 */
package cn.talreno.network.handler.YiTuFace;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 易图人脸认证 ALL(比较得分, 详细信息)
 */

public class YiTuFaceAllCompare extends BaseHandler {

    public YiTuFaceAllCompare(String mobile, String email, String devUid, String strId, String strName, String session_id1, String session_id2, String image_package, String time_start, String time_photo, String frontPhoto, TSealNetworkListener lsn) {
        super(lsn);
        String path = NetApplication.getInstance().getAllUrlInfo().urlYituFaceCompare;
        Map<String, String> param = new HashMap<>();
        param.put("strName", strName);
        param.put("strId", strId);
        param.put("strMobile",mobile);
        param.put("strEmail",email);
        param.put("image_package",image_package);
        param.put("devUid",devUid);
        param.put("session_id",session_id1);
        param.put("session_id2",session_id2);
        // The keys sent differ from the argument names: time_photo goes out as timeOcr, time_start
        // as timeStart, and session_id1 as session_id.
        param.put("timeOcr",time_photo);
        param.put("timeStart",time_start);
        param.put("frontPhoto",frontPhoto);

        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
