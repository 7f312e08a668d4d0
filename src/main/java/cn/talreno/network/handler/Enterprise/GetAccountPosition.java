/*
 * Fetches position information for the current account within one enterprise. The enterprise id
 * forms a path segment, token and device id form the query, and an HttpRunnable with kind code 104
 * is scheduled.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

/**
 * 描述：获取企业账号职位信息
 */
public class GetAccountPosition extends BaseHandler {

    /**
     * 构造函数
     * */
    public GetAccountPosition(String entId, TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlBusinessAccountPosition+"/"+entId
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
