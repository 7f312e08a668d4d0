/*
 * Fetches the server or API information for a server-selection screen by reusing
 * RegisterMobileModel. Only getAPIInfo is ever called, so only its two callbacks reach the view,
 * cast as IChooseServerView. The remaining IRegisterModel callbacks are present just to satisfy
 * the interface.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IRegisterModel;
import cn.talreno.business.xian.model.RegisterMobileModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.IChooseServerView;

import org.json.JSONObject;

public class ChooseServerPresenter extends BasePresenter implements IRegisterModel {
    /**
     * The model is built with this presenter as listener, so its callbacks return here.
     */
    RegisterMobileModel mobileModel;

    public ChooseServerPresenter(IBaseView view) {
        super(view);
        mobileModel = new RegisterMobileModel(this);
    }

    public void getAPIInfo() {
        // The answer arrives through onGetAPIInfo or onGetAPIInfoError.
        mobileModel.getAPIInfo();
    }

    /**
     * These registration callbacks are empty because this presenter never starts the matching
     * requests.
     */
    @Override
    public void onReportAppInfo(AppInfoBean appInfo) {

    }

    @Override
    public void onSetPasswdSuccess() {

    }

    @Override
    public void onSetPasswdError() {

    }

    @Override
    public void onRegLogin(UserBean ub) {

    }

    @Override
    public void onSetEmailStatus(int status) {

    }

    @Override
    public void OnSendCodeMsgSuccess(JSONObject json) {

    }

    @Override
    public void OnSendCodeMsgError(JSONObject json) {

    }

    @Override
    public void onForgetPasswdGetCheckCodeError(int errCode, String message, Boolean errShow) {

    }

    @Override
    public void onAuthCheckCode(JSONObject json) {

    }

    /**
     * The view must implement IChooseServerView.
     */
    @Override
    public void onGetAPIInfo(AppInfoBean appInfo) {
        ((IChooseServerView)mView).onGetAPIInfo(appInfo);
    }

    /**
     * The error JSON goes to the view as-is, without BasePresenter.onError.
     */
    @Override
    public void onGetAPIInfoError(JSONObject json) {
        ((IChooseServerView)mView).onGetAPIInfoError(json);
    }
}
