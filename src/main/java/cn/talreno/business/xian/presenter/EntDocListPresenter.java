/*
 * Presents an enterprise's document list: paging, batch signing, verification codes, account
 * position and user info. Each request method hands its arguments unchanged to an EnterpriseModel.
 * That model replies through IEnterpriseModel callbacks, which forward to the IEntDocListView when
 * they match a request made here. A TemplateCheckCodeModel is also built with this presenter as
 * listener, but its check-code and mobile-code callbacks have empty bodies. Callbacks for other
 * enterprise requests, such as entity lists, details, business login and page images, are empty
 * too.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDocImages;
import cn.talreno.business.xian.bean.Enterprise.EntDocList;
import cn.talreno.business.xian.bean.Enterprise.EnterpriseList;
import cn.talreno.business.xian.bean.Enterprise.RespAccountPosition;
import cn.talreno.business.xian.bean.Enterprise.RespBusinessUserInfo;
import cn.talreno.business.xian.bean.Enterprise.RespDocDetail;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.EnterpriseModel;
import cn.talreno.business.xian.model.Interface.IEnterpriseModel;
import cn.talreno.business.xian.model.Interface.ITemplateCheckCodeModel;
import cn.talreno.business.xian.model.TemplateCheckCodeModel;
import cn.talreno.business.xian.view.Interface.IEntDocListView;
import cn.talreno.network.enums.EnumEntDocType;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntDocListPresenter extends BasePresenter implements IEnterpriseModel, ITemplateCheckCodeModel {

    EnterpriseModel mModel;
    /**
     * Built in the constructor; none of this class's request methods call it.
     */
    TemplateCheckCodeModel mTemplateCheckCodeModel;
    IEntDocListView mView;

    /**
     * Both models get this presenter as their listener before mView is set, so any model callback
     * that fired during construction would find mView still null.
     */
    public EntDocListPresenter(IEntDocListView v) {
        super(v);
        mModel = new EnterpriseModel(this);
        mTemplateCheckCodeModel = new TemplateCheckCodeModel(this);
        mView = v;
    }

    /**
     * The result comes back through onGetEntDocListSuccess or onGetEnDocListError.
     */
    public void getEntDocList(String entId, EnumEntDocType docType, int pageNum, int pageSize) {
        mModel.getEntDocList(entId, docType, pageNum, pageSize);
    }

    /**
     * docInfoArray, signData, entId and signPass go to the model as given, with no checks here.
     * The outcome arrives through onEntSignSuccess or onEntSignError.
     */
    public void entSign(JSONArray docInfoArray, String signData, String entId, String signPass) {
        mModel.entSign(docInfoArray, signData, entId, signPass);
    }

    /**
     * No callback in this class is named for this request, so any result depends on how the model
     * reports it.
     */
    public void businessGetUserInfo() {
        mModel.businessGetUserInfo();
    }

    /**
     * The answer comes back through OnGetUserInfo or OnGetUserInfoError.
     */
    public void getUserInfo() {
        mModel.getUserInfo();

    }

    /**
     * Despite the name, this uses the business verification-code request, so results come through
     * onBusinessSendVerfiyCodeSuccess or Error, not onSendCodeMsgMobile*.
     */
    public void sendCodeMsgMobile(String accountId) {
        mModel.businessSendVerfiyCode(accountId);
    }

    public void getAccountPosition(String entId) {
        mModel.getAccountPosition(entId);
    }

    @Override
    public void onGetEntDocListSuccess(EntDocList docList) {
        mView.onGetEntDocListSuccess(docList);
    }

    @Override
    public void onGetEnDocListError(BaseResponse baseresp) {
        mView.onGetEnDocListError(baseresp);
    }

    @Override
    public void onGetEntListSuccess(EnumEntDocType docType, EnterpriseList entList) {

    }

    @Override
    public void onGetEntListError(EnumEntDocType docType, BaseResponse baseresp) {

    }

    @Override
    public void onGetEntDetailSuccess(EntDocList respDocList) {

    }

    @Override
    public void onGetEntDetailError(BaseResponse baseresp) {

    }

    @Override
    public void onGetEntDocDetailSuccess(RespDocDetail respDocDetail) {

    }

    @Override
    public void onGetEntDocDetailError(BaseResponse baseresp) {

    }

    @Override
    public void onEntSignSuccess(boolean isSuccess) {
        mView.onEntSignSuccess(isSuccess);
    }

    @Override
    public void onEntSignError(BaseResponse baseResp) {
        mView.onEntSignError(baseResp);
    }

    @Override
    public void onBusinessLoginSuccess(RespBusinessUserInfo respBusinessUserInfo) {

    }

    @Override
    public void onBusinessLoginError(BaseResponse baseResp) {

    }

    @Override
    public void onGetEntImageByPdfSuccess(EntDocImages entDocImages) {

    }

    @Override
    public void onGetEntImageByPdfError(BaseResponse baseResp) {

    }

    /**
     * The check-code and mobile-code callbacks from TemplateCheckCodeModel do nothing.
     */
    @Override
    public void onAuthCheckCodeSuccess() {

    }

    @Override
    public void onAuthCheckCodeError(BaseResponse baseResp) {

    }

    @Override
    public void onSendCodeMsgMobileSuccess(JSONObject resp) {

    }

    @Override
    public void onSendCodeMsgMobileError(BaseResponse baseResp) {

    }

    @Override
    public void onBusinessSendVerfiyCodeSuccess(BaseResponse baseResp) {
        mView.onBusinessSendVerfiyCodeSuccess(baseResp);
    }

    @Override
    public void onBusinessSendVerfiyCodeError(BaseResponse baseResp) {
        mView.onBusinessSendVerfiyCodeError(baseResp);
    }

    @Override
    public void onGetAccountPositionSuccess(RespAccountPosition respAccountPosition) {
        mView.onGetAccountPositionSuccess(respAccountPosition);
    }

    @Override
    public void onGetAccountPositionFailure(BaseResponse baseResp) {
        mView.onGetAccountPositionFailure(baseResp);
    }

    /**
     * User-info success and failure both reach the view, so it can leave any loading state on
     * either path.
     */
    @Override
    public void OnGetUserInfoError(BaseResponse baseResp) {
        mView.OnGetUserInfoError(baseResp);
    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        mView.OnGetUserInfo(user);
    }
}
