/*
 * Requests a document's download URL as soon as it is constructed. It sends docId and the email
 * exactly as given, with no blank stripping, in an HttpRunnable with request code 102 posted after
 * 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class GetDocDownLoadUrlHandler extends BaseHandler {

    public GetDocDownLoadUrlHandler(int docId, String email, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlDocDownLoad;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("docId", docId);
        param.put("email", email);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }


}
