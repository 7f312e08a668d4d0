/*
 * Fetches a paged list of billing items with optional filters. Each filter is appended only when
 * set, while token, device id, page and pageSize are always sent, and an HttpRunnable with kind
 * code 104 is scheduled.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Bill.EnumBillType;
import cn.talreno.network.enums.Bill.EnumBoolean;
import cn.talreno.network.enums.Bill.EnumState;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;
import cn.trinea.android.common.util.StringUtils;
import android.net.Uri;

/**
 * 获取费用列表信息，可以通过条件筛选。（选填项部分或全部）
 * */
public class BillMenusHandler extends BaseHandler {
    /**
     * 构造函数
     * */
    public BillMenusHandler(String name, long createTimeS,
                            long createTimeE, EnumBillType type,
                            EnumState state, EnumBoolean noFree,
                            int page, int pageSize,
                            TSealNetworkListener mListener){
        super(mListener);
        // A null or empty name, a time of zero or less and a null enum each mean no filter. For
        // example, name "abc", createTimeS 0, type null, page 1 and pageSize 20 add &name=abc,
        // skip createTimeS and type, and end with &page=1&pageSize=20. Only the name goes through
        // Uri.encode, so spaces or Chinese text in it are percent-encoded.
        String url = NetApplication.getInstance().getAllUrlInfo().urlBillMenus
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()

                +(StringUtils.isEmpty(name) ? "" : "&name="+Uri.encode(name))
                +(createTimeS > 0   ?   ("&createTimeS="+createTimeS)   : "")
                +(createTimeE > 0   ?   ("&createTimeE="+createTimeE)   : "")
                +  (type==null  ?   ""  : ("&type="+type.value()))
                +  (state==null  ?   ""  : ("&state="+state.value()))
                +  (noFree==null  ?   ""  : ("&noFree="+noFree.value()))

                +"&page="+page
                +"&pageSize="+pageSize;
        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
