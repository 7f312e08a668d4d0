/*
 * Manages the signing password: it sets the password, sends and checks verification codes by
 * mobile or email, loads the user profile and saves security questions. The inherited mModel holds
 * a SetSignPwdModel and is cast back to that type for the sign-specific calls, while security
 * questions go through a second model, SetSafeQuestionModel. Both models get this presenter as
 * their listener, so their results arrive in the callbacks here and are forwarded to the view cast
 * to ISetSignPwdView.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.ISetSafeQuestionModel;
import cn.talreno.business.xian.model.Interface.ISetSignPwdModel;
import cn.talreno.business.xian.model.SetSafeQuestionModel;
import cn.talreno.business.xian.model.SetSignPwdModel;
import cn.talreno.business.xian.view.Interface.ISetSignPwdView;

import org.json.JSONObject;

public class SetSignPwdPresenter extends BasePresenter implements ISetSignPwdModel, ISetSafeQuestionModel {
    SetSafeQuestionModel mSetSafeQuestionModel;
    public SetSignPwdPresenter(ISetSignPwdView view) {
        super(view);
        // mModel is declared in BasePresenter; storing a SetSignPwdModel in it is what makes the
        // casts below succeed.
        mModel = new SetSignPwdModel(this);
        mSetSafeQuestionModel = new SetSafeQuestionModel(this);
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        // No cast is needed, so getUserInfo is available on the inherited mModel type.
        mModel.getUserInfo();
    }

    /**
     * 设置签署密码
     * @param passwd
     */
    public void setSignPasswd(String passwd)
    {
        ((SetSignPwdModel)mModel).setSignPasswd(passwd);
    }

    /**
     * 设置密保信息
     */
    public void setUserInfo(String question1,String answer1,String question2,String answer2) {
        // Builds the same question-and-answer UserBean as SetSafeQuestionPresenter, and its
        // results come back through OnSetUserInfo and OnSetUserInfoError here.
        UserBean usr = new UserBean();
        usr.setQuestion1(question1);
        usr.setAnswer1(answer1);
        usr.setQuestion2(question2);
        usr.setAnswer2(answer2);
        mSetSafeQuestionModel.setUserInfo(usr);
    }

    /**
     * authCheckCode takes the email first and the phone second, so the mobile case passes null
     * first.
     */
    public void authCheckCodeMobile(String phone, String checkCode) {

        ((SetSignPwdModel)mModel).authCheckCode(null,phone, checkCode);

    }

    public void authCheckCodeEmail(String email, String checkCode) {

        ((SetSignPwdModel)mModel).authCheckCode(email,null, checkCode);

    }

    /**
     * Mobile and email codes use separate model calls; mobile success arrives in
     * onSendCodeMsgMobile, and email results arrive in onSendCodeMsgEmailSuccess or
     * onSendCodeMsgEmailError.
     */
    public void sendCodeMsgMobile(String mobile) {

        ((SetSignPwdModel)mModel).sendCodeMsgMobile(mobile);

    }

    public void sendCodeMsgEmail(String email) {

        ((SetSignPwdModel)mModel).sendCodeMsgEmail(email);

    }

    /**
     *  设置签署密码成功回调
     * @param json
     */
    @Override
    public void onSetSignPasswdSuccess(JSONObject json) {
        ((ISetSignPwdView)mView).onSetSignPasswdSuccess(json);
    }

    /**
     *  设置签署密码失败回调
     * @param json
     */
    @Override
    public void onSetSignPasswdError(JSONObject json) {
        ((ISetSignPwdView)mView).onSetSignPasswdError(json);
    }

    /**
     * Check-code results carry no data, so the view only learns whether the check passed or
     * failed.
     */
    @Override
    public void onAuthCheckCodeError() {
        ((ISetSignPwdView)mView).onAuthCheckCodeError();
    }

    @Override
    public void onAuthCheckCodeSuccess() {
        ((ISetSignPwdView)mView).onAuthCheckCodeSuccess();

    }

    @Override
    public void onSendCodeMsgMobile(JSONObject json) {
        ((ISetSignPwdView)mView).onSendCodeMsgMobile(json);
    }

    @Override
    public void onSendCodeMsgError(JSONObject json) {
        ((ISetSignPwdView)mView).onSendCodeMsgError(json);
    }
    @Override
    public void onSendCodeMsgEmailSuccess(JSONObject json) {
        ((ISetSignPwdView)mView).onSendCodeMsgEmailSuccess(json);
    }
    @Override
    public void onSendCodeMsgEmailError(int errCode, String msg, Boolean errShow) {
        ((ISetSignPwdView)mView).onSendCodeMsgEmailError(errCode,msg,errShow);

    }

    @Override
    public void OnSetUserInfo(UserBean userBean) {
        ((ISetSignPwdView)mView).OnSetUserInfo(userBean);
    }

    @Override
    public void OnSetUserInfoError(BaseResponse baseResponse) {
        ((ISetSignPwdView)mView).OnSetUserInfoError(baseResponse);
    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        ((ISetSignPwdView)mView).OnGetUserInfo(user);
    }

    @Override
    public void OnGetUserInfoError(BaseResponse base) {
        ((ISetSignPwdView)mView).OnGetUserInfoError(base);

    }
}
