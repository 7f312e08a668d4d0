/*
 * Serves the account template screen through three models, and each one is built with this
 * presenter as its listener. TemplateModel adds account tech details and saves the filled template
 * as a PDF. DocumentModel fetches page images, and DocumentManModel looks up a document by id. The
 * callbacks this screen uses are forwarded to ITemplateAccountView. The list, sign-log, TA-info,
 * update and download callbacks do nothing because this presenter never issues those requests.
 * Unlike the other template presenters, save errors reach the view as raw JSON.
 */
package cn.talreno.business.xian.presenter.Template;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.DocumentSignLog;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.model.DocumentManModel;
import cn.talreno.business.xian.model.DocumentModel;
import cn.talreno.business.xian.model.Interface.IDocumentManModel;
import cn.talreno.business.xian.model.Interface.IDocumentModel;
import cn.talreno.business.xian.model.Interface.ITemplateModel;
import cn.talreno.business.xian.model.TemplateModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.ITemplateAccountView;
import cn.talreno.network.enums.EnumDocumentOpt;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;

import java.util.List;

import org.json.JSONObject;

public class TemplateAccountPresenter extends BasePresenter
        implements ITemplateModel, IDocumentModel, IDocumentManModel {

    /**
     * All three models are field-initialized with this, so their callbacks run on this presenter
     * even before mView is assigned in the constructor.
     */
    TemplateModel mModel = new TemplateModel(this);
    DocumentModel mDocumentModel = new DocumentModel(this);
    DocumentManModel mDocumentManModel = new DocumentManModel(this);
    ITemplateAccountView mView;

    public TemplateAccountPresenter(ITemplateAccountView view) {
        super(view);
        this.mView = view;
    }

    public void addAccountTech(String username, String orgCode, String orgName, String orgRegNo, TemplateInputInfo accountInfo) {
        mModel.addAccountTech(username, orgCode, orgName, orgRegNo, accountInfo);
    }

    public void SaveTemplatePdf(int tid, String data) {
        // Saves here are tagged VIP, while the other template presenters use StandardToDraft.
        mModel.SaveTemplatePdf(tid, data, EnumSaveTemplatePdfType.VIP);
    }

    //根据文档Id获取PDF图片合集
    public void getPdfImageAll(int docId, String username, boolean queryHighQuality) {
        // This calls the per-page method with the fixed page argument "0". Only onGetPdfImageAll
        // forwards a result to the view, because the per-page success callback is empty.
        mDocumentModel.getPdfImageForPageNumber(docId, "0", username, queryHighQuality);
    }

    //根据文档Id获取文档信息
    public void getDocByDocId(int docId, int startIndex, int pageSize) {
        mDocumentManModel.getDocByDocId(docId, startIndex, pageSize);
    }

    @Override
    public void onAddAccountTechSuccess(String username, TemplateInputInfo ti) {
        mView.onAddAccountTechSuccess(username, ti);
    }

    @Override
    public void onAddAccountTechError(BaseResponse baseResponse) {
        mView.onAddAccountTechError(baseResponse);
    }

    @Override
    public void onSaveTemplatePdfSuccess(int docId, String taskId) {
        mView.onSaveTemplatePdfSuccess(docId, taskId);
    }

    @Override
    public void onSaveTemplatePdfError(JSONObject json) {
        // The JSON is passed through as is; the view receives it without a BaseResponse wrapper.
        mView.onSaveTemplatePdfError(json);
    }

    @Override
    public void onGetPdfImageAll(DocumentPageBean page) {
        mView.onGetPdfImageAll(page);
    }

    /**
     * Single-page results are dropped, so only the whole-document result from onGetPdfImageAll
     * reaches the screen.
     */
    @Override
    public void onGetPdfImageForPageNumber(int pageIndex, DocumentPageBean page, String base64) {

    }

    @Override
    public void onGetPdfImageForPageNumberError(BaseResponse baseResponse) {
        // Failures from the page-image request are reported to the view as an "all images" error,
        // matching getPdfImageAll.
        mView.onGetPdfImageAllError(baseResponse);
    }

    /**
     * The TA info and document update callbacks are required by the interfaces but unused on this
     * screen.
     */
    @Override
    public void onGetTAInfo(UserTABean userTaBean) {

    }

    @Override
    public void onGetTAInfoError(String username, BaseResponse base) {

    }

    @Override
    public void onUpdateDocumentInfoSuccess(JSONObject jsonObject, EnumDocumentOpt optType) {

    }

    @Override
    public void onUpdateDocumentInfoError(JSONObject jsonObject, EnumDocumentOpt optType) {

    }

    @Override
    public void onGetSignLog(List<DocumentSignLog> docSignLogList) {

    }

    @Override
    public void onGetSignLogError(BaseResponse json) {

    }

    /**
     * Document list and delete results are ignored, since this presenter only asks for one
     * document by id.
     */
    @Override
    public void onGetDocList(List<DocumentBean> docLoyList, int docListType) {

    }

    @Override
    public void onDelDocumentSuccess() {

    }

    @Override
    public void onGetDocByDocId(DocumentBean doc) {
        // This answers getDocByDocId; the startIndex and pageSize given there go to the model
        // only.
        mView.onGetDocByDocId(doc);
    }

    @Override
    public void onGetDocByDocIdError(JSONObject json) {
        mView.onGetDocByDocIdError(json);
    }

    @Override
    public void onGetDocListError(JSONObject json) {

    }

    @Override
    public void onGetDocDownLoadUrlSuccess(String downlaodUrl, String fileName) {

    }

    @Override
    public void onGetDocDownLoadUrlError() {

    }
}
