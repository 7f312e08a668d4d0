/*
 * Relays sending a mobile code and checking it between AuthBank2Model and an IAuthBank2View. It
 * keeps a typed view reference so that no casts are needed.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.model.AuthBank2Model;
import cn.talreno.business.xian.model.Interface.IAuthBank2Model;
import cn.talreno.business.xian.view.Interface.IAuthBank2View;

import org.json.JSONObject;

public class AuthBank2Presenter extends BasePresenter implements IAuthBank2Model {
    AuthBank2Model mModel = new AuthBank2Model(this);
    /**
     * Hides the inherited mView with a typed copy set in the constructor.
     */
    IAuthBank2View mView;

    public AuthBank2Presenter(IAuthBank2View v) {
        super(v);
        mView = v;
    }


    public void authCheckCode(String mobile,String checkCode){
        // The first argument is always an empty string; only mobile and checkCode come from the
        // caller.
        mModel.authCheckCode("",mobile,checkCode);
    }

    public void sendCodeMsgMobile(String mobile){
        mModel.sendCodeMsgMobile(mobile);
    }

    @Override
    public void onSendCodeMsgMobileSuccess(JSONObject json) {
        mView.onSendCodeMsgMobileSuccess(json);
    }

    @Override
    public void onSendCodeMsgError(JSONObject json) {
        mView.onSendCodeMsgError(json);
    }

    @Override
    public void onAuthCheckCodeSuccess(JSONObject json) {
        mView.onAuthCheckCodeSuccess(json);
    }

    @Override
    public void onAuthCheckCodeError(JSONObject json) {
        mView.onAuthCheckCodeError(json);
    }
}
