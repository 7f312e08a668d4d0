/*
 * Handles the forgotten-password flow: it requests a verification code by email or mobile, sets a
 * new password, and can then fetch an OAuth2 token and the user profile, all through
 * SetPasswdModel. Every model result arrives in a callback here and is relayed to the view after
 * casting it to ISetPasswdView. The constructor only asks for an IBaseView, so the view passed in
 * must also implement ISetPasswdView or each callback's cast throws ClassCastException.
 */
package cn.talreno.business.xian.presenter;

import cn.trinea.android.common.util.DigestUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.enums.EnumUsernameType;
import cn.talreno.business.xian.model.Interface.ISetPasswdModel;
import cn.talreno.business.xian.model.SetPasswdModel;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.ISetPasswdView;

import org.json.JSONObject;

/**
 * 忘记密码 业务逻辑
 */
public class SetPasswdPresenter extends BasePresenter implements ISetPasswdModel {
    SetPasswdModel mModel;

    public SetPasswdPresenter(IBaseView v) {
        super(v);
        mModel = new SetPasswdModel(this);
    }

    /**
     * 根据邮箱或手机号获取验证码
     * @param username
     */
    public void forgetPasswordGetCheckCode(String username) {
        // The channel is chosen by classifying the given username through the application's user
        // info object.
        if(SignApplication.getInstance().getUserinfo().getUserNameType(username) == EnumUsernameType.Email){
            mModel.getCheckCodeByEmail(username);
        }else {
            mModel.getCheckCodeByMobile(username);
        }

    }

    /** 修改密码
     *
     * @param username  注册时的账号
     * @param code  验证码
     * @param passwd 密码
     * @param pwdType 密码类型
     */
    public void setPasswd(String username, String code, String passwd, int pwdType) {
        // Mobile goes first and email second, with null in the unused slot.
        if (Common.isEmail(username)) {
            mModel.setPasswd(null,username, code, passwd, pwdType);
        } else {
            mModel.setPasswd(username,null, code, passwd, pwdType);
        }
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo(){
        mModel.getUserInfo();
    }
    /**
     * 获取Oauth2Token，密码以MD5摘要提交
     * @param username
     * @param passwd
     */
    public void getOauth2Token(String username, String passwd) {
        // The password is replaced by its MD5 digest from DigestUtils before it reaches the model,
        // so the model receives the digest rather than the typed password.
        mModel.getOauth2Token(username, DigestUtils.md5(passwd));
    }


    /**
     * Error callbacks pass the BaseResponse on unchanged and leave its display to the view.
     */
    @Override
    public void onGetCheckCodeByEmailError(BaseResponse bs) {
        ((ISetPasswdView) mView).onGetCheckCodeByEmailError(bs);

    }

    @Override
    public void onGetCheckCodeByMobileError(BaseResponse bs) {
        ((ISetPasswdView) mView).onGetCheckCodeByMobileError(bs);

    }

    /**
     * Success callbacks hand the raw JSONObject through without parsing it.
     */
    @Override
    public void onGetCheckCodeByEmailSuccess(JSONObject json) {
        ((ISetPasswdView) mView).onGetCheckCodeByEmailSuccess(json);

    }

    @Override
    public void onGetCheckCodeByMobileSuccess(JSONObject json) {
        ((ISetPasswdView) mView).onGetCheckCodeByMobileSuccess(json);
    }

    @Override
    public void onSetPasswdSuccess() {
        ((ISetPasswdView) mView).onSetPasswdSuccess();
    }

    @Override
    public void onSetPasswdError(BaseResponse bs) {
        ((ISetPasswdView) mView).onSetPasswdError(bs);

    }

    /**
     * oauth2成功回调
     * @param json
     */
    @Override
    public void OnGetOauth2TokenSuccess(JSONObject json) {
        ((ISetPasswdView) mView).OnGetOauth2TokenSuccess(json);

    }

    /**
     * oauth2失败回调
     * @param json
     */
    @Override
    public void OnGetOauth2TokenFail(JSONObject json) {
        ((ISetPasswdView) mView).OnGetOauth2TokenFail(json);
    }

    /**
     * 个人信息成功回调
     * @param user
     */
    @Override
    public void OnGetUserInfo(UserBean user) {
        ((ISetPasswdView)mView).OnGetUserInfo(user);
    }

}
