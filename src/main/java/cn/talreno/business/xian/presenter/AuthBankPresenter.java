/*
 * Forwards user-info, sign-password and order requests to AuthBankModel. Each success or error
 * callback goes to the view cast to IAuthBankView. Failures arrive as raw JSON, and a successful
 * order yields its order number.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.AuthBankModel;
import cn.talreno.business.xian.model.Interface.IAuthBankModel;
import cn.talreno.business.xian.view.Interface.IAuthBankView;
import cn.talreno.business.xian.view.Interface.IBaseView;

import org.json.JSONObject;

public class AuthBankPresenter extends BasePresenter implements IAuthBankModel {

    /**
     * Declared here, so it hides the inherited mModel; the constructor assigns only this one.
     */
    AuthBankModel mModel ;

    public AuthBankPresenter(IBaseView v) {
        super(v);
        // Created after super so the model gets this presenter as its listener.
        mModel = new AuthBankModel(this);
    }

    public void setUserInfo(UserBean usr){
        mModel.setUserInfo(usr);
    }

    public void setSignPwd(String secondPwd){
        mModel.setSignPwd(secondPwd);

    }

    public void getUserInfo(){
        mModel.getUserInfo();
    }

    public void addOrder(){
        // Both arguments are fixed at 1 for every order.
        mModel.addOrder(1,1);
    }

    @Override
    public void OnSetUserInfo(JSONObject json) {
        ((IAuthBankView)mView).OnSetUserInfo(json);
    }

    @Override
    public void onAddOrder(String orderNo) {
        ((IAuthBankView)mView).onAddOrder(orderNo);
    }

    @Override
    public void onSetSignPwdError(JSONObject json) {
        ((IAuthBankView)mView).onSetSignPwdError(json);
    }

    @Override
    public void OnSetUserInfoError(JSONObject json) {
        ((IAuthBankView)mView).OnSetUserInfoError(json);
    }

    @Override
    public void onAddOrderError(JSONObject json) {
        ((IAuthBankView)mView).onAddOrderError(json);
    }

    @Override
    public void onSetSignPwdSuccess(JSONObject json) {
        ((IAuthBankView)mView).onSetSignPwdSuccess(json);
    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        ((IAuthBankView)mView).OnGetUserInfo(user);
    }
}
