/*
 * Drives the screen that binds an email address or mobile number to the account. The user requests
 * a code, the code is verified, and the new address or number is then saved. DoBindModel handles
 * these steps, and JPushModel clears the push alias. Both models are built with this presenter as
 * listener, and each DoBindModel callback is cast to IDoBindView and forwarded.
 */
package cn.talreno.business.xian.presenter;

import android.content.Context;

import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.DoBindModel;
import cn.talreno.business.xian.model.Interface.IDoBindModel;
import cn.talreno.business.xian.model.Interface.IJPushModel;
import cn.talreno.business.xian.model.JPushModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.IDoBindView;

import org.json.JSONObject;

public class DoBindPresenter extends BasePresenter implements IDoBindModel, IJPushModel {
    DoBindModel mModel;
    // 极光推送
    private JPushModel mJpushModel;
    public DoBindPresenter(IBaseView view) {
        super(view);
        // Both models report to this presenter, so one object must implement IDoBindModel and
        // IJPushModel.
        mModel = new DoBindModel(this);
        mJpushModel = new JPushModel(this);
    }

    /**
     * 调用邮箱发送验证码接口
     *
     * @param email
     */
    public void getCheckCodeByEmail(String email) {
        // The result comes back through onGetCheckCodeByEmailSuccess or
        // onGetCheckCodeByEmailError.
        mModel.getCheckCodeByEmail(email);
    }

    /**
     * 通过手机号获取验证码
     *
     * @param mobile
     */
    public void getCheckCodeByMobile(String mobile) {
        mModel.getCheckCodeByMobile(mobile);
    }

    /**
     * 校验邮件验证码公用方法
     *
     * @param email
     * @param checkCode
     */
    public void authCheckCodeEmail(String email, String checkCode) {
        // The unused mobile is passed as null, so only the email and the code are checked.
        mModel.authCheckCode(email, null, checkCode);
    }

    /**
     * 验证手机验证码
     *
     * @param mobile
     * @param checkCode
     */
    public void authCheckCodeMobile(String mobile, String checkCode) {
        // This is the mobile form, with email passed as null.
        mModel.authCheckCode(null, mobile, checkCode);
    }


    /**
     * 解除极光绑定
     *
     * @param applicationContext
     */
    public void clearAlias(Context applicationContext) {
        // The context is handed to JPushModel unchanged.
        mJpushModel.clearAlias(applicationContext);
    }

    public void setUserEmail(String mail) {
        // The bean carries only the email, and all other fields keep their defaults.
        UserBean user = new UserBean();
        user.setEmail(mail);
        mModel.setUserEmail(user);
    }

    public void setUserMobile(String  mobile) {
        // Only the mobile is set before the bean is handed to the model.
        UserBean user = new UserBean();
        user.setMobile(mobile);
        mModel.setUserMobile(user);
    }

    /**
     * The view must implement IDoBindView, or these casts throw ClassCastException.
     */
    @Override
    public void OnGetCheckCodeByMobileSuccess(JSONObject json) {
        ((IDoBindView) mView).OnGetCheckCodeByMobileSuccess(json);
    }

    @Override
    public void onGetCheckCodeByEmailError(int errCode, String message, Boolean errShow) {
        ((IDoBindView) mView).onGetCheckCodeByEmailError(errCode, message, errShow);
    }

    @Override
    public void onGetCheckCodeByEmailSuccess(JSONObject json) {
        ((IDoBindView) mView).onGetCheckCodeByEmailSuccess(json);
    }

    @Override
    public void onGetCheckCodeByMobileError(int errCode, String message, Boolean errShow) {
        ((IDoBindView) mView).onGetCheckCodeByMobileError(errCode, message, errShow);
    }

    @Override
    public void onAuthCheckCode(JSONObject json) {
        ((IDoBindView) mView).onAuthCheckCode(json);
    }

    /**
     * Save results reach the view as raw JSON, and the view reads success or failure from it.
     */
    @Override
    public void onSetUserMobile(JSONObject json) {
        ((IDoBindView) mView).onSetUserMobile(json);
    }

    @Override
    public void onSetUserEmail(JSONObject json) {
        ((IDoBindView) mView).onSetUserEmail(json);
    }

}
