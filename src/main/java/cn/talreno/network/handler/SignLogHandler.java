/*
 * Fetches a document's signing log from urlGetOptlog by document id, with the request posted on
 * this handler at construction.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 服务器返回签署日志
 */
public class SignLogHandler extends BaseHandler {

    public SignLogHandler(int docId,TSealNetworkListener listener) {
        super(listener);
        String url = NetApplication.getInstance().getAllUrlInfo().urlGetOptlog;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("docId", docId);
        mRunnable = new HttpRunnable(this, url, params, 102);
        this.postDelayed(mRunnable, 100L);

    }
}
