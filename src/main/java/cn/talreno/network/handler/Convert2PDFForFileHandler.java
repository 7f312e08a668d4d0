/*
 * Converts a local document to PDF by upload. docType, the file path under file, and saveToDisk go
 * in a string map with request kind 7, as in AnalysisIDCardHandler, and BaseHandler routes the
 * reply.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传本地文档 (file) 转换为 pdf, 应答带 oss_key 或 pdf_id
 */
public class Convert2PDFForFileHandler extends BaseHandler {
    public Convert2PDFForFileHandler(String docType, String filePath, String saveToDisk, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlConvertDocNoOss;

        Map<String, String> param = new HashMap<String, String>();
        param.put("docType", docType);
        // file holds a local path, not the file's content; the runnable gets the path as it is.
        param.put("file", filePath);
        param.put("saveToDisk", saveToDisk);
        mRunnable = new HttpRunnable(this, path, param, 7);
        this.postDelayed(mRunnable, 100);
    }
}
