/*
 * Reads orders of the current account, either as a paged list filtered by payment state or as a
 * single order by id. Both constructors use the same base endpoint and kind code 104 and differ
 * only in how the URL is formed.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

/**
 * 获取当前账号下的所有订单信息
 * */
public class BillOrdersHandler extends BaseHandler {
    /**
     * 构造函数
     * */
    public BillOrdersHandler(boolean isPayed, int page, int pageSize,
                             TSealNetworkListener mListener){
        super(mListener);
        // isPayed is written as the literal true or false, giving for example
        // &isPayed=false&page=2&pageSize=10.
        String url = NetApplication.getInstance().getAllUrlInfo().urlBillOrders
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&isPayed="+isPayed
                +"&page="+page
                +"&pageSize="+pageSize;
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }

    /**
     * 构造函数
     * */
    public BillOrdersHandler(String orderId, TSealNetworkListener mListener){
        super(mListener);
        // The order id is a path segment before the query, giving base/{orderId}?token=...;
        // DeleteOrderHandler builds this same URL.
        String url = NetApplication.getInstance().getAllUrlInfo().urlBillOrders
                +"/"+orderId
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
