/*
 * Drives a screen that sends a verification code to an email address or mobile number and then
 * checks the code the user enters. Requests go to CheckMobileOrEmailModel, which was built with
 * this presenter as listener, and each callback is cast to ICheckMobileOrEmailView and forwarded
 * unchanged.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.model.CheckMobileOrEmailModel;
import cn.talreno.business.xian.model.Interface.ICheckMobileOrEmailModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.ICheckMobileOrEmailView;

import org.json.JSONObject;

/**
 * 验证邮箱或手机
 */
public class CheckMobileOrEmailPresenter extends BasePresenter implements ICheckMobileOrEmailModel {

    /**
     * This field hides BasePresenter.mModel.
     */
    CheckMobileOrEmailModel mModel;

    public CheckMobileOrEmailPresenter(IBaseView view) {
        super(view);
        mModel = new CheckMobileOrEmailModel(this);
    }


    /**
     * 调用邮箱发送验证码接口
     *
     * @param email
     */
    public void getCheckCodeByEmail(String email) {
        // The result returns through onGetCheckCodeByEmailSuccess or onGetCheckCodeByEmailError.
        mModel.getCheckCodeByEmail(email);
    }

    /**
     * 通过手机号获取验证码
     *
     * @param mobile
     */
    public void getCheckCodeByMobile(String mobile) {
        // The result returns through OnGetCheckCodeByMobileSuccess or onGetCheckCodeByMobileError.
        mModel.getCheckCodeByMobile(mobile);
    }

    /**
     * 校验邮件验证码公用方法
     *
     * @param email
     * @param checkCode
     */
    public void authCheckCodeEmail(String email, String checkCode) {
        // Email and mobile checks share one model call, with the unused channel passed as null,
        // and the answer comes back through onAuthCheckCode.
        mModel.authCheckCode(email, null, checkCode);
    }

    /**
     * 验证手机验证码
     *
     * @param mobile
     * @param checkCode
     */
    public void authCheckCodeMobile(String mobile, String checkCode) {
        // This is the mobile form of the same call, with email passed as null.
        mModel.authCheckCode(null, mobile, checkCode);
    }


    /**
     * The view must implement ICheckMobileOrEmailView for these casts to work.
     */
    @Override
    public void onGetCheckCodeByEmailSuccess(JSONObject json) {
        ((ICheckMobileOrEmailView)mView).onGetCheckCodeByEmailSuccess(json);
    }

    /**
     * The error goes straight to the view and not through BasePresenter.onError, so the view
     * decides from errShow whether to show the message.
     */
    @Override
    public void onGetCheckCodeByEmailError(int errCode, String message, Boolean errShow) {
        ((ICheckMobileOrEmailView)mView).onGetCheckCodeByEmailError(errCode, message, errShow);
    }

    @Override
    public void OnGetCheckCodeByMobileSuccess(JSONObject json) {
        ((ICheckMobileOrEmailView)mView).OnGetCheckCodeByMobileSuccess(json);
    }

    @Override
    public void onGetCheckCodeByMobileError(int errCode, String message, Boolean errShow) {
        ((ICheckMobileOrEmailView)mView).onGetCheckCodeByMobileError(errCode, message, errShow);
    }

    /**
     * Verification results for both email and mobile arrive here as raw JSON.
     */
    @Override
    public void onAuthCheckCode(JSONObject json) {
        ((ICheckMobileOrEmailView)mView).onAuthCheckCode(json);
    }
}
