/*
 * Requests deletion of a seal as soon as it is constructed. The given id is sent under the key
 * sesealId, not under the constructor's parameter name, in an HttpRunnable with request code 102
 * posted after 100 ms.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

public class DeleteSealHandler extends BaseHandler {
    private String TAG = this.getClass().getSimpleName();

    public DeleteSealHandler(int id, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlDeleteSeal;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("sesealId", id);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }

}
