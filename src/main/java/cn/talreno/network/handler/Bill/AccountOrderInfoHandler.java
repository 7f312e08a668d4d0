/*
 * Requests the order and consumption records of one account. The constructor builds a query URL
 * from the shared endpoint, token, device id and account id, then schedules an HttpRunnable that
 * reports to the listener.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

/**
 * 获取用户的商品订单消费信息
 * */
public class AccountOrderInfoHandler extends BaseHandler {
    /**
     * 构造函数
     * */
    public AccountOrderInfoHandler(String accountUid,TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlAccountOrderInfo
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&accountId="+accountUid;

        // No parameter map is passed, since every input is already in the URL; kind code 104 is
        // used, as in the other query-only handlers here.
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
