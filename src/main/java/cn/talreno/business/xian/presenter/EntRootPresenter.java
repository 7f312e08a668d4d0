/*
 * Sits between an enterprise-root screen and an EnterpriseModel, turning screen actions into model
 * requests and passing some of the model's results back. The model is built with this presenter as
 * its listener, so every IEnterpriseModel callback lands here. Only business login, user info and
 * the enterprise list count reach the view; the other callbacks are empty, so those results are
 * discarded. Replies are matched to requests only by which callback fires, not by any id.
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
import cn.talreno.business.xian.view.Interface.IEntRootView;
import cn.talreno.network.enums.EnumEntDocType;

public class EntRootPresenter extends BasePresenter implements IEnterpriseModel {

    /**
     * Kept with its specific type so the callbacks can call IEntRootView methods without casting.
     */
    IEntRootView mView;
    EnterpriseModel mModel;

    public EntRootPresenter(IEntRootView v) {
        super(v);
        mView = v;
        // Passing this registers the presenter as the model's listener, so the model's replies
        // come back to this object.
        mModel = new EnterpriseModel(this);
    }

    public void businessLogin() {
        mModel.businessLogin();
    }

    public void businessGetUserInfo() {
        mModel.businessGetUserInfo();
    }

    /**
     * Asks the model for one page of the list for the given type, but onGetEntListSuccess hands
     * the view only the list's total, never its rows.
     */
    public void getEntCount(final EnumEntDocType type, int page, int pageSize) {
        mModel.getEntList(type, page, pageSize);
    }

    public void getUserInfo() {
        mModel.getUserInfo();
    }

    @Override
    public void onGetEntListSuccess(EnumEntDocType type, EnterpriseList enterpriseList) {
        mView.onGetEntCountSuccess(type, enterpriseList.total);
    }

    @Override
    public void onGetEntListError(EnumEntDocType type, BaseResponse baseResponse) {
        mView.onGetEntCountError(type);
    }

    /**
     * From here down, the document, detail, signing, PDF image, verification code and account
     * position callbacks are empty. None of this class's methods requests those results, and any
     * that arrive are dropped.
     */
    @Override
    public void onGetEntDocListSuccess(EntDocList entDocList) {

    }

    @Override
    public void onGetEnDocListError(BaseResponse baseResponse) {

    }

    @Override
    public void onGetEntDetailSuccess(EntDocList docList) {

    }

    @Override
    public void onGetEntDetailError(BaseResponse baseResponse) {

    }

    @Override
    public void onGetEntDocDetailSuccess(RespDocDetail doc) {

    }

    @Override
    public void onGetEntDocDetailError(BaseResponse baseResponse) {

    }

    @Override
    public void onEntSignSuccess(boolean success) {

    }

    @Override
    public void onEntSignError(BaseResponse baseResponse) {

    }

    @Override
    public void onBusinessLoginSuccess(RespBusinessUserInfo resp) {
        mView.onBusinessLoginSuccess(resp);
    }

    @Override
    public void onBusinessLoginError(BaseResponse baseResponse) {
        mView.onBusinessLoginError(baseResponse);
    }

    @Override
    public void onGetEntImageByPdfSuccess(EntDocImages docImages) {

    }

    @Override
    public void onGetEntImageByPdfError(BaseResponse baseResponse) {

    }

    @Override
    public void onBusinessSendVerfiyCodeSuccess(BaseResponse resp) {

    }

    @Override
    public void onBusinessSendVerfiyCodeError(BaseResponse resp) {

    }

    @Override
    public void onGetAccountPositionSuccess(RespAccountPosition respAccountPosition) {

    }

    @Override
    public void onGetAccountPositionFailure(BaseResponse baseResponse) {

    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        mView.OnGetUserInfo(user);
    }

    @Override
    public void OnGetUserInfoError(BaseResponse base) {
        mView.OnGetUserInfoError(base);
    }
}
