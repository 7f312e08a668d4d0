/*
 * Backs the document management screen. DocumentManModel handles listing, fetching one document,
 * download URLs and deletion. DocumentModel handles status changes, each sent as
 * updateDocumentInfo with an EnumDocumentOpt. Both models report back to this presenter, which
 * forwards the results the screen uses to a typed IDocumentManView and ignores the rest.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.DocumentSignLog;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.model.DocumentManModel;
import cn.talreno.business.xian.model.DocumentModel;
import cn.talreno.business.xian.model.Interface.IDocumentManModel;
import cn.talreno.business.xian.model.Interface.IDocumentModel;
import cn.talreno.business.xian.view.Interface.IDocumentManView;
import cn.talreno.network.enums.EnumDocumentOpt;

import java.util.List;

import org.json.JSONObject;

public class DocumentManPresenter extends BasePresenter implements IDocumentManModel, IDocumentModel {

    private DocumentManModel mModel;
    private DocumentModel mDocumentModel;
    /**
     * This field hides the protected base mView, but both are set to the same object, so the
     * callbacks here need no cast while BasePresenter's handlers still see the view.
     */
    private IDocumentManView mView;

    public DocumentManPresenter(IDocumentManView iview) {
        super(iview);
        mModel = new DocumentManModel(this);
        mDocumentModel = new DocumentModel(this);
        mView = iview;
    }

    public void getDocList(int mState, int i, int size) {
        // The three values go to the model unchanged, and results return through onGetDocList or
        // onGetDocListError.
        mModel.getDocList(mState, i, size);
    }

    public void getDocByDocId(int docId) {
        // The last two model arguments are always 0 and 5 for a lookup by id.
        mModel.getDocByDocId(docId, 0, 5);
    }

    public void getDocDownLoadUrl(int docId, String docName, String mailAddress) {
        mModel.getDocDownLoadUrl(docId, docName, mailAddress);
    }

    public void close(int docId) {
        // Close and remind send empty strings for the three text fields, so only docId and the
        // operation differ.
        mDocumentModel.updateDocumentInfo(docId, "", "", "", EnumDocumentOpt.Close);

    }

    public void remind(int docId) {
        mDocumentModel.updateDocumentInfo(docId, "", "", "", EnumDocumentOpt.Remind);

    }

    public void sendBack(int docId, String reason) {
        // Only send-back fills the third text field, with the reason the user entered.
        mDocumentModel.updateDocumentInfo(docId, "", "", reason, EnumDocumentOpt.SendBack);
    }


    public void delDocument(int docId) {
        // Success returns through onDelDocumentSuccess.
        mModel.delDocument(docId);
    }

    @Override
    public void onGetDocList(List<DocumentBean> list, int direction) {
        mView.onGetDocList(list, direction);
    }

    @Override
    public void onGetDocListError(JSONObject json) {
        mView.onGetDocListError(json);
    }

    @Override
    public void onDelDocumentSuccess() {
        mView.onDelDocumentSuccess();
    }

    @Override
    public void onGetDocByDocId(DocumentBean documentBean) {
        mView.onGetDocByDocId();
    }

    /**
     * A failed lookup by id gives the view no callback.
     */
    @Override
    public void onGetDocByDocIdError(JSONObject json) {
    }

    @Override
    public void onGetDocDownLoadUrlSuccess(String url, String docName) {
        mView.onGetDocDownLoadUrlSuccess(url, docName);
    }

    @Override
    public void onGetDocDownLoadUrlError() {
        mView.onGetDocDownLoadUrlError();
    }

    @Override
    public void onUpdateDocumentInfoSuccess(JSONObject json, EnumDocumentOpt opt) {
        mView.onUpdateDocumentInfoSuccess(json, opt);
    }

    @Override
    public void onUpdateDocumentInfoError(JSONObject json, EnumDocumentOpt opt) {
        // The failure also carries the operation, so the view can report which action failed.
        mView.onUpdateDocumentInfoError(json, opt);
    }

    /**
     * The remaining IDocumentModel callbacks are empty because this presenter calls only
     * updateDocumentInfo on that model.
     */
    @Override
    public void onGetPdfImageAll(DocumentPageBean json) {

    }

    @Override
    public void onGetPdfImageForPageNumber(int docId, DocumentPageBean pageInfo, String imageUrl) {

    }

    @Override
    public void onGetPdfImageForPageNumberError(BaseResponse resp) {

    }

    @Override
    public void onGetSignLog(List<DocumentSignLog> bean) {

    }

    @Override
    public void onGetSignLogError(BaseResponse resp) {

    }

    @Override
    public void onGetTAInfo(UserTABean bean) {

    }

    @Override
    public void onGetTAInfoError(String mail, BaseResponse resp) {

    }
}
