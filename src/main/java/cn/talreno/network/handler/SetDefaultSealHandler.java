/*
 * Makes the seal with the given id the default one, through urlUpdateDefaultSeal. Constructing the
 * handler builds the one-entry map and schedules the request.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

public class SetDefaultSealHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();
    /**
     * 设置默认印章
     * @param id 印章id
     * @param listener
     */
    public SetDefaultSealHandler(int id,TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlUpdateDefaultSeal;

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The id goes under the key "sesealId", so any change here must match the name the server
        // expects.
        params.put("sesealId", id);
        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);
    }
}
