/*
 * Requests one page of the document list from urlGetTypeDocList, through two constructors that
 * differ in the filter they send. One sends a docId, the other a type. Both add pageSize and
 * startIndex and post an HttpRunnable with request code 102 after 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class GetDocListHandler extends BaseHandler {
    private String TAG = this.getClass().getSimpleName();

    public GetDocListHandler(int docId, int startIndex, int pageSize, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetTypeDocList;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("docId", docId);
        param.put("pageSize", pageSize);
        param.put("startIndex", startIndex);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }

    /**
     * Only type, pageSize and startIndex go into the map; startIndex and pageSize pass through
     * unchecked, so any paging arithmetic is left to the caller.
     */
    public GetDocListHandler(String token, String md5, int type, int startIndex, int pageSize, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetTypeDocList;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", type);
        param.put("pageSize", pageSize);
        param.put("startIndex", startIndex);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
