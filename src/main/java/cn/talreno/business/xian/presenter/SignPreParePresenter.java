/*
 * Serves the document-preparation and signing screen by holding five models, each built with this
 * presenter as its listener, and by implementing all five listener interfaces. Public methods pick
 * the model that owns a request, and results come back through the matching interface method. Most
 * callbacks forward to the ISignPrepareView kept in this class, while some receive a result and
 * pass nothing on. Document state changes all go through DocumentModel.updateDocumentInfo with a
 * different EnumDocumentOpt. The returned opt tells the view which action finished.
 */
package cn.talreno.business.xian.presenter;

import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.Bill.RespOrderDetail;
import cn.talreno.business.xian.bean.Bill.RespOrders;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.DocumentSignLog;
import cn.talreno.business.xian.bean.ReceiverBean;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.model.Bill.OrdersModel;
import cn.talreno.business.xian.model.DocumentManModel;
import cn.talreno.business.xian.model.DocumentModel;
import cn.talreno.business.xian.model.Interface.IDocumentManModel;
import cn.talreno.business.xian.model.Interface.IDocumentModel;
import cn.talreno.business.xian.model.Interface.IOrderModel;
import cn.talreno.business.xian.model.Interface.ISignMgrPassModel;
import cn.talreno.business.xian.model.Interface.ISignPrepareModel;
import cn.talreno.business.xian.model.SignMgrPassModel;
import cn.talreno.business.xian.model.SignPrepareModel;
import cn.talreno.business.xian.util.photo.choosephotos.photo.Item;
import cn.talreno.business.xian.view.Interface.ISignPrepareView;
import cn.talreno.network.enums.EnumDocumentOpt;
import cn.talreno.network.enums.EnumPayMethod;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import java.util.List;

import org.json.JSONObject;

public class SignPreParePresenter extends BasePresenter implements ISignPrepareModel, ISignMgrPassModel, IDocumentModel, IDocumentManModel, IOrderModel {
	/**
	 * The main model for pages, signers, receivers, signing, PDF conversion, drafts and file
	 * saves.
	 */
	SignPrepareModel mModel;
    /**
     * A second model used here only for seal compression and seal creation, so those results come
     * back to this presenter instead of a seal-management screen.
     */
    SignMgrPassModel signMgrPassModel;
    private DocumentModel mDocumentModel;
    DocumentManModel mDocumentManModel;
    private OrdersModel mOrdersModel;
    /**
     * Kept with its concrete type so callbacks reach ISignPrepareView methods without a cast.
     */
    ISignPrepareView mView;

    public SignPreParePresenter(ISignPrepareView view) {
        super(view);
        mModel = new SignPrepareModel(this);
        signMgrPassModel = new SignMgrPassModel(this);
        mDocumentModel = new DocumentModel(this);
        mDocumentManModel = new DocumentManModel(this);
        mOrdersModel = new OrdersModel(this);
        // Assigned after all models are built, so a callback that arrived during construction
        // would find this field still null.
        mView = view;
    }

    public void getDocumentAllPageImgUrlList(int docId, String email) {
        mModel.getDocumentAllPageImgUrlList(docId, email);
    }

    public void getSignerList() {
        mModel.getSignerList();
    }

    public void getTAInfo(String email, ReceiverBean receiver) {
    	mModel.getTAInfo(email, receiver);
    }

    /**
     * Skips every model and uploads through the static SignApplication helper, so the outcome
     * reaches only the given SaveCallback and not this presenter's callbacks.
     */
    public void SendDocumentToOSS(String docName,String filePath,SaveCallback callback){
    	SignApplication.ossDoUploadFile(docName, filePath, callback);
    }


    public void signDocument(int docId,String passwd,String sealId,int pageNum,float x,float y){
    	mModel.signDocument(docId,passwd,sealId,pageNum,x,y);
    }

    public void convert2pdf(String docType,String ossKey,String tsealCloudKey, String tsealCloudUrl,String saveToDisk){
    	mModel.convert2pdf(docType,ossKey,tsealCloudKey,tsealCloudUrl,saveToDisk);
    }

    /**
     * Same conversion as convert2pdf, but it takes a local file path instead of an OSS key and has
     * no saveToDisk argument.
     */
    public void convert2pdfForFilepath(String docType,String filePath,String tsealCloudKey, String tsealCloudUrl){
    	mModel.convert2pdfForFilepath(docType,filePath,tsealCloudKey,tsealCloudUrl);
    }
    public void sendSignOkEmail(int docId,EnumPayMethod payMethod){
    	mModel.sendSignOkEmail(docId,payMethod);
    }
    public void addDocReceiver(int docId, String receivers, int type, int isSendMsg, boolean signAtOnce, int requestCode){
    	mModel.addDocReceiver(docId, receivers, type, isSendMsg, signAtOnce, requestCode);
    }
    /**
     * Always passes false for signAtOnce, so single removals never ask for immediate signing.
     */
    public void delDocReceiver(int docId, String email){
    	mModel.delDocReceiver(docId, email, false);
    }
    /**
     * Uses the same model call as delDocReceiver, but puts the literal "0" in the email slot and
     * forwards the caller's signAtOnce.
     */
    public void delAllDocReceiver(int docId, boolean signAtOnce){
    	mModel.delDocReceiver(docId, "0", signAtOnce);
    }
    public void addDraftByOssKey(String docName,String ossKey){
    	mModel.addDraftByOss(docName,ossKey);
    }
    /**
     * Sends Draft type, an empty key, the flag "false" and the local path, so the model uploads
     * the file itself.
     */
    public void addDraftByFilePath(String mDocName, String mFilePath){
        mModel.addDraftToServer(mDocName, EnumDocumentType.Draft.value(), "", "false", mFilePath, 1);
    }
    /**
     * The mirror of addDraftByFilePath: it sends the existing server key, the flag "true" and an
     * empty path, and both pass the same trailing 1.
     */
    public void addDraftByServerKey(String mDocName, String key){
        mModel.addDraftToServer(mDocName, EnumDocumentType.Draft.value(), key, "true", "", 1);
    }
    /**
     * Routed to signMgrPassModel, so the result comes back through onCompressSeal or
     * onCompressSealError in this class.
     */
    public void compressSeal(String orginSeal,int color,int isUpload,int sealWay){
        signMgrPassModel.compressSeal(orginSeal, color,isUpload,sealWay);
    }
    public void addSeal(String url,int isDefault,int type,int sealWay){
        signMgrPassModel.addSeal(url,isDefault,type,sealWay);
    }

    /**
     * The Item overload reports through onFileSave(String, Item), so the view gets back the same
     * item it sent.
     */
    public void fileSave(Item imageItem){
        mModel.fileSave(imageItem);
    }
    /**
     * This overload reports through onFileSave(String, int, int), which returns the pen color and
     * sealWay to the view.
     */
    public void fileSave(String photoPath,int mPenColor,int sealWay){
        mModel.fileSave(photoPath, mPenColor, sealWay);
    }

    /**
     * 结束签署
     * @param docId
     */
    public void close(int docId){
    	// Empty strings fill the name, key and reason slots because closing needs only the
    	// document id and the Close option.
    	mDocumentModel.updateDocumentInfo(docId, "", "", "", EnumDocumentOpt.Close);
    }

    /**
     * 提醒他人签署
     * @param docId
     */
    public void remind(int docId){
        mDocumentModel.updateDocumentInfo(docId,"","","",EnumDocumentOpt.Remind);
    }

    /**
     * 文档退回发起人
     * @param docId
     * @param reason
     */
    public void sendBack(int docId, String reason){
    	// Of the four updateDocumentInfo callers, only this one fills the reason slot.
    	mDocumentModel.updateDocumentInfo(docId, "", "", reason, EnumDocumentOpt.SendBack);
    }
    public void updateDocumentFile(int docId, String docName,  String osskey){
        // Sends the new name and OSS key with the Invalid option, and the outcome arrives through
        // the same update callbacks as close, remind and sendBack.
        mDocumentModel.updateDocumentInfo(docId, docName, osskey, "", EnumDocumentOpt.Invalid);
    }

    public void getSignLog(int docId){
        mDocumentModel.getSignLog(docId);
    }

    public void getDocByDocId(int docId){
        // Always asks with the fixed arguments 0 and 5 after the id.
        mDocumentManModel.getDocByDocId(docId, 0, 5);
    }
    public void getAccountOrdersInfo(String accountUid){
        // The uid sent here returns in onAccountOrderInfoSuccess, which uses it to tell the
        // current user's orders from another account's.
        mOrdersModel.accountOrderInfo(accountUid);
    }


    @Override
    public void getDocumentAllPageImgUrlList(List<String> imgUrlList) {
    }

    @Override
    public void OnSignerList(List<ReceiverBean> receiverList) {
        mView.OnSignerList(receiverList);
    }

    @Override
    public void onGetTAInfo(ReceiverBean receiver) {
        mView.onGetTAInfo(receiver);
    }

    @Override
    public void OnAddReceiverSuccess(String receiver, boolean signAtOnce,int requestCode) {
        mView.OnAddReceiverSuccess(receiver, signAtOnce,requestCode);
    }

    /**
     * Only the email reaches the view, because signAtOnce is not forwarded on this path.
     */
    @Override
    public void OnDelReceiverSuccess(String email, boolean signAtOnce) {
        mView.OnDelReceiverSuccess(email);
    }

    @Override
    public void OnSignDocumentSuccess(int docId) {
        mView.OnSignDocumentSuccess(docId);
    }

    /**
     * The model's name for this callback and the view's name differ, but the id and response pass
     * through unchanged.
     */
    @Override
    public void OnSignDocumentFaile(int docId, BaseResponse baseResponse) {
        mView.OnSignDocumentFail(docId, baseResponse);
    }

    @Override
    public void onSendSignOkEmail(int docId) {
        mView.onSendSignOkEmail(docId);
    }

    @Override
    public void onAddDraftSuccess(int docId) {
        // The view method is named onAddDraft, and it receives the new document id.
        mView.onAddDraft(docId);
    }

    @Override
    public void onConvert2PDF(String ossKey) {
        mView.onConvert2PDF(ossKey);
    }

    @Override
    public void onConvert2PDFFail() {
        mView.onConvert2PDFFail();
    }

    @Override
    public void onSendSignOkEmailError(int docId, BaseResponse baseResponse) {
        mView.onSendSignOkEmailError(docId, baseResponse);
    }

    @Override
    public void onAddDraftError(BaseResponse baseResponse) {
        mView.onAddDraftError(baseResponse);
    }

    @Override
    public void onFileSave(String downUrl,Item imageItem) {
        mView.onFileSave(downUrl,imageItem);
    }
    @Override
    public void onGetTAInfoError(String username, BaseResponse baseResponse) {
        mView.onGetTAInfoError(username, baseResponse);
    }

    @Override
    public void OnSetDefalultSeal(int position, int sealId) {
    }

    @Override
    public void onCompressSeal(JSONObject json,int sealWay) {
        mView.onCompressSeal(json,sealWay);
    }

    /**
     * A seal added from this screen shows up on the view as OnAddSealSuccess.
     */
    @Override
    public void OnAddSeal(SealBean sb) {
        mView.OnAddSealSuccess(sb);

    }

    @Override
    public void OnAddSealError() {
        mView.OnAddSealError();
    }

    @Override
    public void OnDeleteSeal(List<SealBean> tmpsealList) {

    }

    @Override
    public void onFileSave(String downUrl, int mPenColor,int sealWay) {
        mView.onFileSave(downUrl, mPenColor,sealWay);
    }

    @Override
    public void OnAddReceiverError(String receiver, boolean signAtOnce, BaseResponse baseResponse,int requestCode) {
    	mView.OnAddReceiverError(receiver, signAtOnce, baseResponse, requestCode);
    }

    @Override
    public void OnDelAllReceiverSuccess(String email, boolean signAtOnce) {
    	mView.OnDelAllReceiverSuccess(email, signAtOnce);
    }

    @Override
    public void OnDelAllReceiverError(String email, boolean signAtOnce) {
    	mView.OnDelAllReceiverError(email, signAtOnce);
    }

    @Override
    public void OnDelReceiverError(String email, boolean signAtOnce) {
        mView.OnDelReceiverError(email, signAtOnce);
    }

    @Override
    public void onCompressSealError() {
        mView.onCompressSealError();
    }

    @Override
    public void onGetDocList(List<DocumentBean> list, int type) {

    }

    @Override
    public void onGetPdfImageAll(DocumentPageBean pageInfo) {

    }

    @Override
    public void onGetPdfImageForPageNumber(int docId, DocumentPageBean pageInfo, String pageNum) {
    }

    /**
     * The opt passed in by close, remind, sendBack or updateDocumentFile comes back here, so one
     * view handler can tell the actions apart.
     */
    @Override
    public void onUpdateDocumentInfoSuccess(JSONObject json, EnumDocumentOpt opt) {
        mView.onUpdateDocumentInfoSuccess(json, opt);
    }

    @Override
    public void onUpdateDocumentInfoError(JSONObject json, EnumDocumentOpt opt) {
        mView.onUpdateDocumentInfoError(json, opt);
    }

    @Override
    public void onDelDocumentSuccess() {

    }

    @Override
    public void onGetDocByDocId(DocumentBean beanFromJSON) {
        mView.onGetDocByDocId(beanFromJSON);
    }

    @Override
    public void onGetDocByDocIdError(JSONObject json) {

    }

    @Override
    public void onGetDocDownLoadUrlSuccess(String url, String docName) {

    }

    @Override
    public void onGetDocDownLoadUrlError() {

    }

    @Override
    public void onGetDocListError(JSONObject json) {

    }

    @Override
    public void onOrdersSuccess(RespOrders resp) {

    }

    @Override
    public void onOrdersError(BaseResponse base) {

    }

    @Override
    public void onAddMenuOrderSuccess(String orderId) {

    }

    @Override
    public void onAddMenuOrderError(BaseResponse json) {

    }


    /**
     * Compares the returned uid with the logged-in user's uid from SignApplication. For example,
     * if the call came from getAccountOrdersInfo with the user's own uid, the view gets
     * onGetMeOrderInfoSuccess. Any other uid goes to onGetOtherOrderInfo.
     */
    @Override
    public void onAccountOrderInfoSuccess(RespAccountOrderInfo resp,String accountUid) {
        if(StringUtils.isEquals(accountUid,SignApplication.getInstance().getUserinfo().getAccountUid())){
            mView.onGetMeOrderInfoSuccess(resp);
        }else{
            mView.onGetOtherOrderInfo(resp);
        }
    }

    /**
     * Unlike the success path, the error does not carry a uid, so the view gets a single error
     * callback whichever account was asked for.
     */
    @Override
    public void onAccountOrderInfoError(BaseResponse resp) {
        mView.onAccountOrderInfoError(resp);
    }

    @Override
    public void onOrderDetailSuccess(RespOrderDetail resp) {

    }

    @Override
    public void onOrderDetailError(BaseResponse base) {

    }

    @Override
    public void onGetPdfImageForPageNumberError(BaseResponse baseResp) {

    }

    @Override
    public void onDeleteOrderError(BaseResponse resp, int pos) {

    }

    @Override
    public void onDeleteOrderSuccess(BaseResponse resp, int pos) {

    }

    @Override
    public void onGetSignLog(List<DocumentSignLog> documentSignLogs) {
        mView.onGetSignLog(documentSignLogs);
    }

    @Override
    public void onGetSignLogError(BaseResponse resp) {
        mView.onGetSignLogError(resp);
    }

    @Override
    public void onGetTAInfo(UserTABean ta) {

    }

}
