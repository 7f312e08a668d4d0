/*
 * Sends a request to a single order's URL, base/{orderId} with token and device id, using kind
 * code 107.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

/**
 * 删除未付款的订单
 * */
public class DeleteOrderHandler extends BaseHandler {
    /**
     * 构造函数
     * */
    public DeleteOrderHandler(String orderId,TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlBillOrders
                +"/"+orderId
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();

        // The URL is the same one BillOrdersHandler builds to read one order, so kind code 107
        // instead of 104 is what sets this request apart.
        mRunnable = new HttpRunnable(this, url, null, 107);
        this.postDelayed(mRunnable, 100);
    }
}
