/*
 * Sends feedback. Content, files, contract and version are put into a string map unchanged and
 * posted as one HttpRunnable, and BaseHandler hands the reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class AddFeedbackHandler extends BaseHandler {
    public AddFeedbackHandler(String content, String files, String contract, String version, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlAddFeedback;

        Map<String, String> param = new HashMap<String, String>();
        param.put("content", content);
        param.put("files", files);
        param.put("contract", contract);
        param.put("version", version);
        // Uses request kind 102, the same as most handlers shown here.
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
