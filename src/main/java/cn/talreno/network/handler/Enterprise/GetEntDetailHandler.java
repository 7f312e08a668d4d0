/*
 * Fetches one enterprise's details from base/{entId}, using kind code 104.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

/**
 * 描述：获取公司明细信息
 */

public class GetEntDetailHandler extends BaseHandler {

    /**
     * 构造函数
     * */
    public GetEntDetailHandler(String entId,TSealNetworkListener mListener){
        super(mListener);
        // The list endpoint is reused with the id as a path segment, and no token or device id is
        // appended to this URL.
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntList
                +"/"+entId;
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
