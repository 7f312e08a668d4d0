/*
 * Saves an uploaded file as a draft: docName and ossKey go in one string map to the save-by-OSS
 * URL, and BaseHandler hands the reply to the listener.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 把已上传到 OSS 的文件存为草稿, 应答带 docId
 */
public class AddDraftHandler extends BaseHandler {
    public AddDraftHandler(String docName, String ossKey, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlSaveFileByOss;

        Map<String, String> param = new HashMap<String, String>();
        param.put("docName", docName);
        param.put("ossKey", ossKey);
        mRunnable = new HttpRunnable(this, path, param, 102);
        // Because the post is delayed by 100 ms, the request starts only after the constructor has
        // returned.
        this.postDelayed(mRunnable, 100);
    }
}
