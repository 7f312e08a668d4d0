/*
 * Requests deletion of a document as soon as it is constructed. The only parameter, docId, goes
 * into a map that an HttpRunnable with request code 102 receives, posted on this handler to run
 * after a 100 ms delay.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class DeleteDocumentHandler extends BaseHandler {
    private String TAG = this.getClass().getSimpleName();

    public DeleteDocumentHandler(int docId, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlDeleteDoc;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("docId", docId);

        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }


}
