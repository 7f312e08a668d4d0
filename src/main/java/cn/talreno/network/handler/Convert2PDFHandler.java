/*
 * Converts a document already on OSS to PDF: five strings go to urlConvertDoc with request kind 7,
 * and BaseHandler routes the reply. Convert2PDFForFileHandler is the variant that uploads a local
 * file instead.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;
import java.util.Map;

/**
 * 把 OSS 上的文档转换为 pdf, 应答带 pdf_key
 */
public class Convert2PDFHandler extends BaseHandler {
    public Convert2PDFHandler(String docType, String ossKey, String tsealCloudKey, String tsealCloudUrl, String saveToDisk, TSealNetworkListener listener) {
        super(listener);
        String path = NetApplication.getInstance().getAllUrlInfo().urlConvertDoc;

        Map<String, String> param = new HashMap<String, String>();
        param.put("docType", docType);
        param.put("ossKey", ossKey);
        // Both tsealCloud fields are put even when null, which HashMap accepts.
        param.put("tsealCloudKey", tsealCloudKey);
        param.put("tsealCloudUrl", tsealCloudUrl);
        param.put("saveToDisk", saveToDisk);
        mRunnable = new HttpRunnable(this, path, param, 7);
        this.postDelayed(mRunnable, 100);
    }
}
