/*
 * Drives account registration and password setting for a view that implements IRegisterView.
 * Public methods pick the email or mobile form of a request and hand it to RegisterMobileModel,
 * while JPushModel handles the push alias. Both models are built with this presenter as their
 * listener, so their results arrive in the overridden callbacks, which pass them straight on to
 * the view. Some callbacks check the view for null before forwarding and others call it directly.
 */
package cn.talreno.business.xian.presenter;

import android.content.Context;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.enums.EnumUsernameType;
import cn.talreno.business.xian.model.Interface.IJPushModel;
import cn.talreno.business.xian.model.Interface.IRegisterModel;
import cn.talreno.business.xian.model.JPushModel;
import cn.talreno.business.xian.model.RegisterMobileModel;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Interface.IRegisterView;

import org.json.JSONObject;

/**
 * RegisterActivity的业务处理类，处理账号注册/修改密码等 相关的业务
 */
public class RegisterMobilePresenter extends BasePresenter implements IRegisterModel,IJPushModel {
    /**
     * Kept with its specific type so callbacks can call IRegisterView methods without a cast.
     */
    IRegisterView mView;
    RegisterMobileModel mModel;
    JPushModel mJPushModel;
    public RegisterMobilePresenter(IRegisterView v) {
        super(v);
        mView = v;
        // The model receives this presenter as its listener, which makes the IRegisterModel
        // callbacks below its way to report results.
        mModel= new RegisterMobileModel(this);
        mJPushModel = new JPushModel(this);
    }

    /**
     * 获取API信息
     */
    public void getAPIInfo() {
        mModel.getAPIInfo();
    }

    /**
     * 设置密码，用户名为邮箱时按邮箱设置，否则按手机号设置
     */
    public void setPasswd(String username, String code, String passwd, int pwdType) {
        // The model takes the mobile in its first slot and the email in its second, with null in
        // the unused one; e.g. if Common.isEmail accepts the username, the call becomes
        // setPasswd(null, username, code, passwd, pwdType).
        if (Common.isEmail(username)) {
            mModel.setPasswd(null,username, code, passwd, pwdType);
        } else {
            mModel.setPasswd(username,null, code, passwd, pwdType);
        }

    }

    /**
     * 发送短信验证码
     */
    public void sendCodeMsg(String mobile,int isRegist) {
        mModel.sendCodeMsg(mobile,isRegist);
    }

    /**
     * 根据当前用户名类型校验验证码
     */
    public void authCheckCode(String checkCode) {
        // The channel is chosen from the username type of the user info stored on SignApplication,
        // not from the argument, so that user info must already hold a username before this is
        // called.
        if(SignApplication.getInstance().getUserinfo().getUserNameType() == EnumUsernameType.Email){
            authCheckCodeEmail(SignApplication.getInstance().getUserinfo().getUsername(),checkCode);
        }else {
            authCheckCodeMobile(SignApplication.getInstance().getUserinfo().getUsername(),checkCode);
        }
    }

    /**
     * 验证邮箱验证码是否有效
     */
    public void authCheckCodeEmail(String email, String checkCode) {
        // Unlike setPasswd, authCheckCode takes the email first and the phone second, so the
        // unused slot is the second one here.
        mModel.authCheckCode(email, null, checkCode);
    }

    /**
     * 验证短信验证码是否有效
     */
    public void authCheckCodeMobile(String phone, String checkCode) {
        mModel.authCheckCode(null, phone, checkCode);
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        mModel.getUserInfo();
    }

    /**
     * 个人信息获取的回调
     * @param user
     */
    @Override
    public void OnGetUserInfo(UserBean user) {
        mView.OnGetUserInfo(user);
    }

    /**
     * The failure response is forwarded unchanged, so the view decides how to show it.
     */
    @Override
    public void OnGetUserInfoError(BaseResponse baseResp) {
        mView.OnGetUserInfoError(baseResp);
    }

    public void getEmailStatus() {
        mModel.getEmailStatus();
    }

    /**
     * 获取API信息成功的回调
     * @param appInfo
     */
    @Override
    public void onGetAPIInfo(AppInfoBean appInfo) {
        mView.onGetAPIInfo(appInfo);
    }

    @Override
    public void onReportAppInfo(AppInfoBean appInfo) {

    }

    /**
     * The int is passed through as is; this presenter gives it no meaning of its own.
     */
    @Override
    public void onSetEmailStatus(int isSetEmail) {
        if (mView != null) {
            mView.onSetEmailStatus(isSetEmail);
        }
    }

    /**
     * 设置密码成功
     */
    @Override
    public void onSetPasswdSuccess() {
        if (mView != null) {
            mView.onSetPasswdSuccess();
        }
    }

    /**
     * 设置密码失败
     */
    @Override
    public void onSetPasswdError() {
        if (mView != null) {
            mView.onSetPasswdError();
        }
    }

    /**
     * 获取API信息失败
     */
    @Override
    public void onGetAPIInfoError(JSONObject json) {


    }

    /**
     * 注册用户成功,自动登录
     */
    @Override
    public void onRegLogin(UserBean ub) {
        if(mView != null){
            mView.onRegLogin(ub);
        }
    }



    /**
     * 忘记密码获取验证码失败
     * @param errCode
     * @param msg
     * @param errShow
     */
    @Override
    public void onForgetPasswdGetCheckCodeError(int errCode, String msg, Boolean errShow) {
        // Forwards to the view's onForgetPasswdGetCheckCode with the same error code, message and
        // display flag.
        if (mView != null) {

            mView.onForgetPasswdGetCheckCode(errCode, msg, errShow);
        }
    }

    /**
     * 验证码校验结果回调
     * json
     */
    @Override
    public void onAuthCheckCode(JSONObject json) {
        if (mView != null) {
            mView.onAuthCheckCode(json);
        }
    }

    /**
     * 设置极光推送的别名
     *
     * @param context 上下文
     * @param alias   别名
     **/
    public void setAlias(Context context, String alias) {
        // Delegated to JPushModel, which was created with this presenter as its listener.
        mJPushModel.setAlias(context, alias);
    }


    @Override
    public void OnSendCodeMsgSuccess(JSONObject json) {
        // A successful send maps to the view's OnSendCodeMsg, which has a different name from this
        // callback.
        mView.OnSendCodeMsg(json);
    }

    @Override
    public void OnSendCodeMsgError(JSONObject json) {
        mView.OnSendCodeMsgError(json);
    }

}
