/*
 * Sends a login password change to SetLoginPwdModel and relays the save result to an
 * ISetLoginPwdView.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.model.Interface.ISetLoginPwdModel;
import cn.talreno.business.xian.model.SetLoginPwdModel;
import cn.talreno.business.xian.view.Interface.ISetLoginPwdView;

import org.json.JSONObject;

/**
 * SetLoginPwdActivity的业务处理类
 */
public class SetLoginPwdPresenter extends BasePresenter implements ISetLoginPwdModel {

    private SetLoginPwdModel mModel;

    public SetLoginPwdPresenter(ISetLoginPwdView view) {
        super(view);

        mModel = new SetLoginPwdModel(this);
    }

    /**
     * All four values go to the model unchanged; no email or mobile split is made here.
     */
    public void setPasswd(String username, String code, String passwd, int pwdType) {
        mModel.setPasswd(username, code, passwd, pwdType);

    }

    /**
     * Casts the inherited mView to ISetLoginPwdView, the type the constructor requires.
     */
    @Override
    public void onSaveSuccess(JSONObject json) {
        ((ISetLoginPwdView) mView).onSaveSuccess(json);
    }

    @Override
    public void onSaveFail(JSONObject json) {
        ((ISetLoginPwdView) mView).onSaveFail(json);
    }

    @Override
    public void onError(JSONObject json) {

    }
@Override
    public void onShowMessage(String msg) {

    }
}
