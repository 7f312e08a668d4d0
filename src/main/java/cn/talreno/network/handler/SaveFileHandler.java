/*
 * Saves a generated document to the urlSaveFile endpoint. The constructor flattens the document's
 * name, type flags, path and base64 content into a string map, then schedules an HttpRunnable on
 * this handler to send it.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 保存生成的文件
 */
public class SaveFileHandler extends BaseHandler {

    public static final String DOC_ID = "docId";
    public SaveFileHandler(String docName, int isDoc, String pdfPath, String isConvertedPdf, String base64String,
                           int isRealSign,TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlSaveFile;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("docName", docName);
        // The int flags are sent as text. For example, isDoc 1 becomes "1", and isRealSign is
        // converted the same way.
        params.put("docType", "" + isDoc);
        params.put("url", pdfPath);
        params.put("isConvertedPdf", isConvertedPdf);
        // The file content goes in the same map as one base64 string, so the request size grows
        // with the file.
        params.put("file", base64String);
        params.put("isRealSign", "" + isRealSign);
        // Passes 7 to HttpRunnable, not the 102 that most handlers here use.
        mRunnable = new HttpRunnable(this, urlPath, params, 7);
        this.postDelayed(mRunnable, 100L);

    }

}
