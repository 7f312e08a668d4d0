/*
 * Analyses an ID card photo. The local path goes under the key file with request kind 7, which the
 * two PDF conversion handlers also use, and BaseHandler routes the reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传身份证照片进行分析; imgpath 为本地图片, 作为文件 file 上传
 */
public class AnalysisIDCardHandler extends BaseHandler {
    public AnalysisIDCardHandler(String imgpath, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlAnalysisIDCard;

        Map<String, String> param = new HashMap<String, String>();
        param.put("file", imgpath);
        mRunnable = new HttpRunnable(this, path, param, 7);
        this.postDelayed(mRunnable, 100);
    }
}
