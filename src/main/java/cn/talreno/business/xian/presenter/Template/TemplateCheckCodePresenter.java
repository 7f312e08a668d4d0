/*
 * Drives mobile verification for a template flow. sendCodeMsgMobile asks TemplateCheckCodeModel to
 * send a code to a phone number, and authCheckCodeMobile submits the number with the code the user
 * entered. Each success and error callback from the model is forwarded unchanged to
 * ITemplateCheckCodeView. The presenter does not enforce that a code is sent before one is
 * checked.
 */
package cn.talreno.business.xian.presenter.Template;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.model.Interface.ITemplateCheckCodeModel;
import cn.talreno.business.xian.model.TemplateCheckCodeModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.ITemplateCheckCodeView;

import org.json.JSONObject;

public class TemplateCheckCodePresenter extends BasePresenter implements ITemplateCheckCodeModel {
    TemplateCheckCodeModel mModel = new TemplateCheckCodeModel(this);
    ITemplateCheckCodeView mView;

    public TemplateCheckCodePresenter(ITemplateCheckCodeView view) {
        super(view);
        this.mView = view;
    }

    public void authCheckCodeMobile(String mobile, String code) {
        // The first argument is always null here; only the mobile number and code identify the
        // check.
        mModel.authCheckCode(null, mobile, code);
    }

    public void sendCodeMsgMobile(String mobile) {
        mModel.sendCodeMsgMobile(mobile);
    }

    @Override
    public void onAuthCheckCodeSuccess() {
        mView.onAuthCheckCodeSuccess();
    }

    @Override
    public void onAuthCheckCodeError(BaseResponse baseResponse) {
        mView.onAuthCheckCodeError(baseResponse);
    }

    @Override
    public void onSendCodeMsgMobileSuccess(JSONObject json) {
        // The raw JSON reply is handed to the view, which reads any fields it needs itself.
        mView.onSendCodeMsgMobileSuccess(json);
    }

    @Override
    public void onSendCodeMsgMobileError(BaseResponse baseResponse) {
        mView.onSendCodeMsgMobileError(baseResponse);
    }
}
