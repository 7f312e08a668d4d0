/*
 * Loads the user profile through SignMainModel and pages of templates through TemplateFileModel.
 * Both models report to this presenter, and each success or error callback is forwarded to an
 * ISignMainView by casting the inherited mView.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.Template.TemplatePage;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.ISignMainModel;
import cn.talreno.business.xian.model.Interface.ITemplateFileModel;
import cn.talreno.business.xian.model.SignMainModel;
import cn.talreno.business.xian.model.TemplateFileModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.ISignMainView;
import cn.talreno.network.enums.Template.EnumTemplateType;

import org.json.JSONObject;

public class SignMainPresenter extends BasePresenter implements ISignMainModel, ITemplateFileModel {

    SignMainModel mModel;
    TemplateFileModel mTemplateModel;

    public SignMainPresenter(IBaseView v) {
        super(v);
        mModel = new SignMainModel(this);
        mTemplateModel = new TemplateFileModel(this);
    }

    /**
     * The template type is fixed to EnumTemplateType.standrad, while startIndex and pageSize pass
     * through unchanged, so callers control paging.
     */
    public void getTemplatePage(int startIndex, int pageSize) {
        mTemplateModel.getTemplatePage(startIndex, pageSize, EnumTemplateType.standrad);
    }

    public void getUserInfo() {
        mModel.getUserInfo();
    }

    /**
     * In this presenter a user-info error arrives as a raw JSONObject rather than a BaseResponse.
     */
    @Override
    public void OnGetUserInfoError(JSONObject json) {
        ((ISignMainView) mView).OnGetUserInfoError(json);
    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        ((ISignMainView) mView).OnGetUserInfo(user);
    }

    @Override
    public void onGetTemplatePageSuccess(TemplatePage page) {
        ((ISignMainView) mView).onGetTemplatePageSuccess(page);
    }

    @Override
    public void onGetTemplatePageError(JSONObject json) {
        ((ISignMainView) mView).onGetTemplatePageError(json);
    }
}
