/*
 * Places a purchase order for a menu item. The item id goes into the URL path and also into a JSON
 * body with the purchase count, and the request is queued as an HttpRunnable with kind code 105.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买商品
 * */
public class AddMenuOrderHandler extends BaseHandler {
    /**
     * 订单id
     */
    public static final String RESP_ORDER_ID="data";
    /**
     * 构造函数
     * */
    public AddMenuOrderHandler(String accountId,String menuId,int times,TSealNetworkListener mListener){
        super(mListener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlAddMenuOrder
                +"/"+menuId
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();

        JSONObject mParams = new JSONObject();
        // If a put throws, the exception is only printed and the request still goes out with
        // whatever fields were added before it.
        try {
            mParams.put("menuId",menuId);
            mParams.put("times",times);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRunnable = new HttpRunnable(this, url, 105, mParams);
        this.postDelayed(mRunnable, 100);
    }
}
