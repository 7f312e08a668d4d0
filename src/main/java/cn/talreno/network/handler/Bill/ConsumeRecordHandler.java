/*
 * Requests a page of consumption records for one account, narrowed by a search key, and schedules
 * an HttpRunnable with kind code 104 that reports to the listener.
 */
package cn.talreno.network.handler.Bill;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.BaseHandler;
import cn.talreno.network.runnable.HttpRunnable;
import android.net.Uri;

/**
 * 获取消费记录
 * */
public class ConsumeRecordHandler extends BaseHandler {
    /**
     * 构造函数
     * */
    public ConsumeRecordHandler(String key, String accountId,
                                int page, int pageSize,
                                TSealNetworkListener mListener){
        super(mListener);
        // Only key goes through Uri.encode, so free text such as spaces or Chinese is
        // percent-encoded; accountId, page and pageSize are appended as given.
        String url = NetApplication.getInstance().getAllUrlInfo().urlConsumeRecord
                +"?token="+NetApplication.getInstance().getToken()
                +"&equipId="+NetApplication.getInstance().getDeviceUuid()
                +"&accountId="+accountId
                +"&key="+Uri.encode(key)
                +"&page="+page
                +"&pageSize="+pageSize;

        mRunnable = new HttpRunnable(this, url, null, 104);
        this.postDelayed(mRunnable, 100);
    }
}
