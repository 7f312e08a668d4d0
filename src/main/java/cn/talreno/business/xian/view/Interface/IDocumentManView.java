/*
 * Callbacks for a document list: a list of documents with the total page count, a download URL
 * paired with its document id, deletion, and info updates. Update results carry an EnumDocumentOpt
 * next to the JSON, so one success and error pair can tell the operation kinds apart.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.network.enums.EnumDocumentOpt;

import java.util.List;

import org.json.JSONObject;

public interface IDocumentManView extends IBaseView{
    void onGetDocList(List<DocumentBean> docList, int totalPage);
    void onGetDocListError(JSONObject jsdata);
    void onGetDocDownLoadUrlSuccess(String docId, String downLoadUrl);
    void onGetDocDownLoadUrlError();
    void onDelDocumentSuccess();
    void onUpdateDocumentInfoSuccess(JSONObject jsdata, EnumDocumentOpt enumDocumentOpt);
    void onUpdateDocumentInfoError(JSONObject jsdata, EnumDocumentOpt enumDocumentOpt);
    void onGetDocByDocId();
}
