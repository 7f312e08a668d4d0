/*
 * Asks urlCheckPrice to validate a price, sending one entry and posting the request on this
 * handler at construction.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

public class ValidatePriceHandler extends BaseHandler {

    /**
     * 价钱检验接口
     * @param price 价格
     * @param listener
     */
    public ValidatePriceHandler(double price,TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlCheckPrice;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // price is stored as a boxed Double in the Object map, not formatted as text.
        params.put("price", price);

        mRunnable = new HttpRunnable(this,urlPath,params,102);
        this.postDelayed(mRunnable,100L);
    }

}
