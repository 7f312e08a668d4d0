/*
 * Relays document page-image, name-update and TA-info requests from a document view to a
 * DocumentModel, and passes the model's results back to that view. Each public request method
 * casts the inherited mModel to DocumentModel and calls it. The model reports back through the
 * IDocumentModel callbacks this class implements, which cast mView to IDocumentView and forward.
 * The constructor must set mModel before any request method runs.
 */
package cn.talreno.business.xian.presenter;

import android.util.Log;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.DocumentSignLog;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.model.DocumentModel;
import cn.talreno.business.xian.model.Interface.IDocumentModel;
import cn.talreno.business.xian.view.Interface.IDocumentView;
import cn.talreno.network.enums.EnumDocumentOpt;

import java.util.List;

import org.json.JSONObject;

public class DocumentPresenter extends BasePresenter implements IDocumentModel {

    public DocumentPresenter(IDocumentView v) {
        super(v);
        // The model gets this presenter as its listener, so every model result arrives through the
        // callback methods below.
        mModel = new DocumentModel(this);
    }

    /**
     * The log line prints only docId and pageNum; os and bLargeImage go to the model unlogged.
     */
    public void getPdfImageForPageNumber(int docId,String pageNum,String os,boolean bLargeImage) {
        Log.i(TAG, "getPdfImageForPageNumber:docId " + docId + "  docNum  " + pageNum);

        ((DocumentModel) mModel).getPdfImageForPageNumber(docId, pageNum, os, bLargeImage);
    }

    /**
     * Uses the single-page model call with page "0", and passes uid in the os argument position.
     */
    public void getPdfImageAll(int docId, String uid, boolean bLargeImage) {
        ((DocumentModel) mModel).getPdfImageForPageNumber(docId, "0", uid, bLargeImage);
    }

    /**
     * Only the name changes; the other two string fields go as empty strings and the last argument
     * as null.
     */
    public void UpdateDocumentName(int docId, String docName) {
        ((DocumentModel) mModel).updateDocumentInfo(docId, docName, "", "", null);
    }

    @Override
    public void onGetPdfImageAll(DocumentPageBean pageInfo) {
        ((IDocumentView) mView).onGetPdfImageAll(pageInfo);
    }

    @Override
    public void onGetPdfImageForPageNumber(int docId,DocumentPageBean pageInfo, String pageNum) {
        ((IDocumentView) mView).onGetPdfImageForPageNumber(docId, pageInfo, pageNum);
    }

    public void getTAInfo(String from_accountId) {
        ((DocumentModel) mModel).getTAInfo(from_accountId);

    }

    @Override
    public void onGetTAInfo(UserTABean user) {
        ((IDocumentView) mView).onGetTAInfo(user);

    }

    @Override
    public void onGetPdfImageForPageNumberError(BaseResponse respinfo) {
        ((IDocumentView) mView).onGetPdfImageForPageNumberError(respinfo);
    }

    /**
     * Sign-log results are accepted and dropped, so the view never sees them.
     */
    @Override
    public void onGetSignLog(List<DocumentSignLog> reportlist) {

    }

    @Override
    public void onGetSignLogError(BaseResponse reponse) {

    }

    @Override
    public void onGetTAInfoError(String strInfo, BaseResponse respinfo) {
        ((IDocumentView) mView).onGetTAInfoError(strInfo, respinfo);
    }

    /**
     * Both update callbacks ignore opt and always report to the view as a name update.
     */
    @Override
    public void onUpdateDocumentInfoSuccess(JSONObject resp, EnumDocumentOpt opt) {
        ((IDocumentView) mView).onUpdateDocumentNameSuccess(resp);
    }

    @Override
    public void onUpdateDocumentInfoError(JSONObject resp, EnumDocumentOpt opt) {
        ((IDocumentView) mView).onUpdateDocumentNameError(resp);
    }
}
