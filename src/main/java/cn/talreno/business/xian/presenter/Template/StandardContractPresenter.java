/*
 * Lets the standard contract screen save a filled template as a PDF through a TemplateModel. The
 * model is built with this presenter as its ITemplateModel listener, so its results come back
 * through the on… callbacks here. Save requests are always tagged StandardToDraft. Success values
 * reach the view unchanged, while errors arrive as raw JSON and are wrapped in a BaseResponse
 * first. The account-tech callbacks do nothing.
 */
package cn.talreno.business.xian.presenter.Template;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.model.Interface.ITemplateModel;
import cn.talreno.business.xian.model.TemplateModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.IStandardContractView;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;

import org.json.JSONObject;

public class StandardContractPresenter extends BasePresenter implements ITemplateModel {

    IStandardContractView mView;
    TemplateModel mTemplateModel;

    public StandardContractPresenter(IStandardContractView view) {
        super(view);
        this.mView = view;
        // Passing this makes the presenter the model's callback target, which is how save results
        // reach mView.
        mTemplateModel = new TemplateModel(this);
    }

    public void SaveTemplatePdf(int tid, String data) {
        mTemplateModel.SaveTemplatePdf(tid, data, EnumSaveTemplatePdfType.StandardToDraft);
    }

    @Override
    public void onAddAccountTechSuccess(String username, TemplateInputInfo ti) {

    }

    @Override
    public void onAddAccountTechError(BaseResponse baseResponse) {

    }

    @Override
    public void onSaveTemplatePdfSuccess(int docId, String taskId) {
        mView.onSaveTemplatePdfSuccess(docId, taskId);
    }

    @Override
    public void onSaveTemplatePdfError(JSONObject json) {
        // The view takes a BaseResponse, so the raw error JSON is wrapped here rather than in the
        // model.
        BaseResponse baseResponse = new BaseResponse(json);
        mView.onSaveTemplatePdfError(baseResponse);
    }
}
