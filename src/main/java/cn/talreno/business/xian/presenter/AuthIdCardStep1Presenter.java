/*
 * Presenter for ID-card step one. It stores an AuthIdCardStep1Model in the inherited mModel and
 * casts it back for model-specific calls. getUserInfo is called on the base type without a cast.
 * Each model callback is passed to the view cast to IAuthIdCardStep1View.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.AuthIdCardStep1Model;
import cn.talreno.business.xian.model.Interface.IAuthIdCardStep1Model;
import cn.talreno.business.xian.view.Interface.IAuthIdCardStep1View;
import cn.talreno.business.xian.view.Interface.IBaseView;

import org.json.JSONObject;

public class AuthIdCardStep1Presenter extends BasePresenter implements IAuthIdCardStep1Model {


    public AuthIdCardStep1Presenter(IBaseView v) {
        super(v);
        // Assigned to the inherited field, so both the casts below and base-class code see this
        // model.
        mModel = new AuthIdCardStep1Model(this);
    }

    public void setUserInfo(UserBean usr){
        ((AuthIdCardStep1Model)mModel).setUserInfo(usr);
    }

    public void getUserInfo(){
        // No cast is needed because getUserInfo is callable on the inherited field's type.
        mModel.getUserInfo();
    }

    public void setSignPwd(String secondPwd){
        ((AuthIdCardStep1Model)mModel).setSignPwd(secondPwd);
    }

    @Override
    public void OnSetUserInfo(JSONObject json) {
        ((IAuthIdCardStep1View)mView).OnSetUserInfo(json);
    }

    @Override
    public void onSetSignPwdSuccess(JSONObject json) {
        ((IAuthIdCardStep1View)mView).onSetSignPwdSuccess(json);
    }

    @Override
    public void onSetSignPwdError(BaseResponse baseResponse) {
        ((IAuthIdCardStep1View)mView).onSetSignPwdError(baseResponse);
    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        ((IAuthIdCardStep1View)mView).OnGetUserinfo(user);
    }

    @Override
    public void OnSetUserInfoError(JSONObject json) {
        ((IAuthIdCardStep1View)mView).OnSetUserInfoError(json);

    }

    @Override
    public void OnGetUserInfoError(BaseResponse base) {
        // Runs the base handling first, then notifies the view.
        super.OnGetUserInfoError(base);
        ((IAuthIdCardStep1View)mView).OnGetUserInfoError(base);
    }
}
