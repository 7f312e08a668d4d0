/*
 * Adds handlers for listing documents, fetching one by id, getting a download URL and deleting;
 * the list success also carries the total page count.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.DocumentBean;

import java.util.List;

import org.json.JSONObject;

public interface IDocumentManModel extends IBaseModel {
    void onGetDocList(List<DocumentBean> documentArrayList, int page_total);

    void onGetDocByDocId(DocumentBean documentBean);

    void onGetDocDownLoadUrlSuccess(String url, String fileName);

    /**
     * Takes no arguments, so the implementer receives no error detail for this failure.
     */
    void onGetDocDownLoadUrlError();

    void onGetDocByDocIdError(JSONObject json);

    void onGetDocListError(JSONObject json);

    void onDelDocumentSuccess();
}
