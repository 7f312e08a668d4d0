/*
 * Requests a page of enterprise documents of one type for one enterprise. All filters and
 * credentials go in the query string, and an HttpRunnable with kind code 104 is scheduled.
 */
package cn.talreno.network.handler.Enterprise;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumEntDocType;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;

/**
 * 描述：获取文档列表
 */

public class GetEntDocListHandler extends BaseHandler {

    /**
     * 构造函数
     * */
    public GetEntDocListHandler(String entId, EnumEntDocType type, int page, int pageSize,TSealNetworkListener mListener){
        super(mListener);
        // type must be non-null, because type.value() is read while the URL is built. entId opens
        // the query with a question mark, and every later parameter is joined with an ampersand.
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetEntDocList
                +"?entId="+entId
                +"&type="+type.value()
                +"&page="+page
                +"&pageSize="+pageSize
                +"&token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid();
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
