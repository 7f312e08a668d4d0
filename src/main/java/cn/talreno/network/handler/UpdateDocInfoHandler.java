/*
 * Updates a document's record after a modified file has been uploaded, through urlUpdateDocInfo.
 * The constructor combines the current token and md5 with the document id, storage key, name,
 * optional operation and reason in a string map, then schedules the request.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumDocumentOpt;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 上传修改后的文件
 */
public class UpdateDocInfoHandler extends BaseHandler {
    private String TAG = getClass().getSimpleName();

    /**
     * @param docId 文件ID
     * @param docName 文件名
     * @param ossKey 上传文件后得到的key
     * @param reason
     * @param opt 为null时不传
     * @param listener
     */
    public UpdateDocInfoHandler(int docId, String docName,
                                String ossKey, String reason, EnumDocumentOpt opt,
                                TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlUpdateDocInfo;

        HashMap<String, String> params = new HashMap<String, String>();
        // The token and md5 are read when the handler is built, not when the runnable runs.
        params.put("token", NetApplication.getInstance().getToken());
        params.put("md5", NetApplication.getInstance().getTokenMD5());

        // docId becomes text, so 42 is sent as "42".
        params.put("docId", String.valueOf(docId));
        // The storage key is sent under the key "url".
        params.put("url", ossKey);

        params.put("docName", docName);
        if(opt != null) {
            params.put("opt", opt.value());
        }
        // reason is always put, even when it is null, unlike opt, which is skipped when null.
        params.put("reason", reason);

        mRunnable = new HttpRunnable(this, urlPath, params, 102);
        this.postDelayed(mRunnable, 100L);

    }
}
