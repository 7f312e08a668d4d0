/*
 * Requests a page of enterprises filtered by type. Page, page size, type, token and device id go
 * in the query, and an HttpRunnable with kind code 104 is scheduled that reports to the listener.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumEntDocType;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

/**
 * 描述：获取公司列表
 */

public class GetEntListHandler extends BaseHandler {

    /**
     * 构造函数
     * */
    public GetEntListHandler(EnumEntDocType type, int page, int pageSize,TSealNetworkListener mListener){
        super(mListener);
        // type must be non-null, because type.value() is read here.
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntList
                +"?page="+page
                +"&pageSize="+pageSize
                +"&type="+type.value()
                +"&token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
