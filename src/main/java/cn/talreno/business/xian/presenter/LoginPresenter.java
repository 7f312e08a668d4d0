/*
 * Runs login for one screen through three models, each created with this presenter as its
 * listener. LoginModel handles login, the OAuth2 token and the SMS code; JPushModel handles push
 * aliases; RegisterMobileModel fetches API info. LoginModel results go to the view as raw JSON or
 * BaseResponse. Every IRegisterModel callback here is empty, so the API info request started
 * during token login produces nothing visible in this class.
 */
package cn.talreno.business.xian.presenter;

import android.content.Context;
import android.util.Log;

import cn.trinea.android.common.util.DigestUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IJPushModel;
import cn.talreno.business.xian.model.Interface.ILoginModel;
import cn.talreno.business.xian.model.Interface.IRegisterModel;
import cn.talreno.business.xian.model.JPushModel;
import cn.talreno.business.xian.model.LoginModel;
import cn.talreno.business.xian.model.RegisterMobileModel;
import cn.talreno.business.xian.view.Interface.ILoginView;
import cn.talreno.network.enums.EnumLoginType;

import org.json.JSONObject;

public class LoginPresenter extends BasePresenter implements ILoginModel,IJPushModel,IRegisterModel{

    private ILoginView mView;
    private LoginModel mModel;
    /**
     * JPush (极光推送) is the push service; setAlias and clearAlias manage this device's alias with
     * it.
     */
    private JPushModel mJPushModel;//极光推送
    private RegisterMobileModel mRegisterMobileModel;

    public LoginPresenter(ILoginView view) {
        super(view);
        mView = view;
        mModel = new LoginModel(this);
        mJPushModel = new JPushModel(this);
        mRegisterMobileModel = new RegisterMobileModel(this);
    }

    public void Login( String username){
        mModel.Login(username);
    }

    public void getOauth2Token(String username, String password, EnumLoginType loginType){
        // The password is MD5-hashed before it reaches the model, so the model sees only its MD5
        // digest, never the plain text.
        mModel.getOauth2Token(username, DigestUtils.md5(password),loginType);
        // The API info request goes out only while the application's getApiInfoSuccess flag is
        // false. This class never sets that flag, and its onGetAPIInfo and onGetAPIInfoError
        // callbacks are empty.
        if (!SignApplication.getInstance().getApiInfoSuccess){
            mRegisterMobileModel.getAPIInfo();
            Log.d("devlog","mRegisterMobileModel.getAPIInfo();");
        }
    }

    public void setAlias(Context context,String alias){
        mJPushModel.setAlias(context,alias);
    }
    /**
     * Removes the alias that setAlias set. Both methods take a Context, which is passed straight
     * to JPushModel.
     */
    public void clearAlias(Context context){
        mJPushModel.clearAlias(context);
    }

    public void getCheckCodeByMobile(String mobile){
        mModel.getCheckCodeByMobile(mobile);
    }

    @Override
    public void OnLoginSuccess(org.json.JSONObject json) {
        mView.onLoginSuccess(json);
    }

    @Override
    public void OnLoginFail(org.json.JSONObject json) {
        mView.onLoginFail(json);
    }

    @Override
    public void OnGetOauth2TokenSuccess(org.json.JSONObject json) {
        mView.OnGetOauth2TokenSuccess(json);
    }

    @Override
    public void OnGetOauth2TokenFail(org.json.JSONObject json) {
        mView.OnGetOauth2TokenFail(json);
    }

    @Override
    public void onGetCheckCodeByMobileSuccess(org.json.JSONObject json) {
        mView.onGetCheckCodeByMobileSuccess(json);
    }

    @Override
    public void onGetCheckCodeByMobileError(BaseResponse baseResponse) {
        mView.onGetCheckCodeByMobileError(baseResponse);
    }

    /**
     * The callbacks from here down belong to IRegisterModel and are empty. They exist because
     * RegisterMobileModel reports to this presenter, but only the API info request is ever started
     * from here.
     */
    @Override
    public void onGetAPIInfo(AppInfoBean appInfo) {

    }

    @Override
    public void onReportAppInfo(AppInfoBean appInfo) {

    }

    @Override
    public void onForgetPasswdGetCheckCodeError(int errCode, String msg, Boolean errShow) {

    }

    @Override
    public void onSetPasswdSuccess() {

    }

    @Override
    public void onGetAPIInfoError(JSONObject json) {

    }

    @Override
    public void onRegLogin(UserBean user) {

    }

    @Override
    public void onSetEmailStatus(int status) {

    }

    @Override
    public void onAuthCheckCode(JSONObject json) {

    }

    @Override
    public void OnSendCodeMsgSuccess(JSONObject json) {

    }

    @Override
    public void OnSendCodeMsgError(JSONObject json) {

    }

    @Override
    public void onSetPasswdError() {
    }
}
