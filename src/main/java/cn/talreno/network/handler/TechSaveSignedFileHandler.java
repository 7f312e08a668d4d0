/*
 * Records a signed file on the server through urlTechSaveSignedFile. It sends the document name,
 * signer, storage key and device id, and schedules the request on this handler at construction.
 */
package cn.talreno.network.handler;

import cn.talreno.network.NetApplication;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.runnable.HttpRunnable;

import java.util.HashMap;

/**
 * 保存已签署的文件信息
 */
public class TechSaveSignedFileHandler extends BaseHandler {

    public static String RESP_DOC_ID = "docId";


    public TechSaveSignedFileHandler(
            String docName,
            String signer, String filePath, String ossKey, String devId,
            TSealNetworkListener listener) {
        super(listener);
        String urlPath = NetApplication.getInstance().getAllUrlInfo().urlTechSaveSignedFile;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("docName", docName);
        params.put("signer", signer);

        // The storage key goes under "osskey" and the device id under "devUid".
        params.put("osskey", ossKey);
        params.put("devUid", devId);

        // Uses HttpRunnable code 7, as SaveFileHandler does.
        mRunnable = new HttpRunnable(this, urlPath, params, 7);
        this.postDelayed(mRunnable, 100L);

    }

}
