/*
 * Fetches one enterprise document's content. The document id is placed as a path segment on the
 * document-list endpoint, token and device id are added, and an HttpRunnable with kind code 104 is
 * scheduled.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

/**
 * 描述：获取文档内容
 */

public class GetEntDocDetailHandler extends BaseHandler {

    /**
     * 构造函数
     * */
    public GetEntDocDetailHandler(String docId,TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntDocList
                +"/"+docId
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
