/*
 * Loads a paged list of enterprises and the current user's info for an IEntListView. Request
 * methods pass their arguments to an EnterpriseModel that holds this presenter as its listener.
 * Results return through IEnterpriseModel callbacks, and only the entity-list and user-info pairs
 * are forwarded. The other enterprise callbacks have empty bodies because this screen makes no
 * such requests.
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
import cn.talreno.business.xian.view.Interface.IEntListView;
import cn.talreno.network.enums.EnumEntDocType;

public class EntListPresenter extends BasePresenter implements IEnterpriseModel {

    IEntListView mView;
    EnterpriseModel mModel;

    public EntListPresenter(IEntListView v) {
        super(v);
        mView = v;
        mModel = new EnterpriseModel(this);
    }

    /**
     * type, pageNum and pageSize go through unchanged. Paging limits, if any, are left to the
     * model.
     */
    public void getEntList(EnumEntDocType type, int pageNum, int pageSize) {
        mModel.getEntList(type, pageNum, pageSize);
    }

    public void getUserInfo() {
        mModel.getUserInfo();
    }

    /**
     * docType is dropped when forwarding, so the view cannot tell which list type a result belongs
     * to. It has to track the type of its last request itself.
     */
    @Override
    public void onGetEntListSuccess(EnumEntDocType docType, EnterpriseList entList) {
        mView.onGetEntListSuccess(entList);
    }

    /**
     * Like the success path, the list type is not passed on with the error.
     */
    @Override
    public void onGetEntListError(EnumEntDocType docType, BaseResponse baseresp) {
        mView.onGetEntListError(baseresp);
    }

    @Override
    public void onGetEntDocListSuccess(EntDocList docList) {

    }

    @Override
    public void onGetEnDocListError(BaseResponse baseresp) {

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

    }

    @Override
    public void onEntSignError(BaseResponse baseResp) {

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

    @Override
    public void onBusinessSendVerfiyCodeSuccess(BaseResponse baseResp) {

    }

    @Override
    public void onBusinessSendVerfiyCodeError(BaseResponse baseResp) {

    }

    @Override
    public void onGetAccountPositionSuccess(RespAccountPosition respAccountPosition) {

    }

    @Override
    public void onGetAccountPositionFailure(BaseResponse baseResp) {

    }

    /**
     * Answers getUserInfo; failures go through OnGetUserInfoError below.
     */
    @Override
    public void OnGetUserInfo(UserBean user) {
        mView.OnGetUserInfo(user);
    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResp) {
        mView.OnGetUserInfoError(baseResp);
    }
}
