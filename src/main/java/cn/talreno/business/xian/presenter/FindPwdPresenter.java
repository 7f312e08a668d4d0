/*
 * Sends and checks verification codes by phone or email through a FindPwdModel and reports the
 * outcomes to the view. It has no typed view field of its own. Each callback casts the inherited
 * mView to IFindPwdView, so the view must implement that interface, or the cast throws a
 * ClassCastException.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.model.FindPwdModel;
import cn.talreno.business.xian.model.Interface.IFindPwdModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.IFindPwdView;

import org.json.JSONObject;

/**
 * 用户找回密码第一步的请求
 */
public class FindPwdPresenter extends BasePresenter implements IFindPwdModel {

    FindPwdModel mModel;


    public FindPwdPresenter(IBaseView v) {
        super(v);
        mModel =  new  FindPwdModel(this);
    }

    /**
     * Both authCheck wrappers call the same authCheckCode and pass null for the channel not in
     * use, so exactly one of email and mobile is non-null.
     */
    public void authCheckCodeMobile(String mobile, String checkCode) {
        mModel.authCheckCode(null,mobile,checkCode);
    }

    public void authCheckCodeEmail(String email, String checkCode) {
        mModel.authCheckCode(email,null,checkCode);
    }

    public void sendCodeMsgMobile(String mobile) {
        mModel.sendCodeMsgMobile(mobile);
    }

    public void sendCodeMsgEmail(String email) {
        mModel.sendCodeMsgEmail(email);
    }


    @Override
    public void onSendCodeMsgMobile(JSONObject json) {
        ((IFindPwdView) mView).onSendCodeMsgMobile();
    }

    @Override
    public void OnSendCodeMsgError(JSONObject json) {
        ((IFindPwdView) mView).OnSendCodeMsgError();
    }

    @Override
    public void onSendCodeMsgEmailSuccess(JSONObject json) {
        ((IFindPwdView) mView).onSendCodeMsgEmailSuccess();
    }

    @Override
    public void onSendCodeMsgEmailError(int errCode, String msg, Boolean errShow) {
        ((IFindPwdView) mView).onSendCodeMsgEmailError(errCode, msg, errShow);
    }

    @Override
    public void onAuthCheckCodeSuccess() {
        ((IFindPwdView) mView).onAuthCheckCodeSuccess();
    }

}
