/*
 * Places an order of the given type and payType. Both ints are boxed into an object map and posted
 * as one request, and BaseHandler routes the reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加订单, 应答带 id
 */
public class AddOrderHandler extends BaseHandler {
    public AddOrderHandler(int type, int payType, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlAddOrders;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", type);
        param.put("payType", payType);
        // Posted 100 ms later on this handler's looper.
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
