/*
 * Adds receivers to a document. docId, the receiver list, type and the send-message flag go into
 * an object map and one HttpRunnable posted on this handler. BaseHandler routes the reply to the
 * listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;
import cn.talreno.network.util.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加文档接收人; email 为接收人列表
 */
public class AddDocReceiverHandler extends BaseHandler {
    public AddDocReceiverHandler(int docId, String email, int type, int isSendMsg, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlSaveReceiverInfo;

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("docId", docId);
        param.put("email", StringHelper.replaceBlankAndBreakLine(email));
        param.put("type", type);
        param.put("isSendMsg", isSendMsg);
        mRunnable = new HttpRunnable(this, path, param, 102);
        this.postDelayed(mRunnable, 100);
    }
}
