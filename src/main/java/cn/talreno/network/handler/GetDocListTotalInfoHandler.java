/*
 * Requests the unread-document summary from urlGetUnReadDocs as soon as it is constructed. The
 * parameter map is empty, so no fields are set here, and it goes in an HttpRunnable with request
 * code 102 posted after 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class GetDocListTotalInfoHandler extends BaseHandler {
    private String TAG = this.getClass().getSimpleName();

    public GetDocListTotalInfoHandler(String token, String md5, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlGetUnReadDocs;

        Map<String, String> param = new HashMap<String, String>();
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }

}
