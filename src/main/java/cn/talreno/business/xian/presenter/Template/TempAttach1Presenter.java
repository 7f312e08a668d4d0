/*
 * Lets the first attachment template screen save a filled template as a PDF. It works like the
 * standard contract presenter: each save goes to TemplateModel with the StandardToDraft type, and
 * success or failure comes back through the ITemplateModel callbacks to the view. Errors are
 * wrapped in a BaseResponse on the way. The account-tech callbacks do nothing.
 */
package cn.talreno.business.xian.presenter.Template;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.model.Interface.ITemplateModel;
import cn.talreno.business.xian.model.TemplateModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.ITempAttach1View;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;

import org.json.JSONObject;

public class TempAttach1Presenter extends BasePresenter implements ITemplateModel {

    /**
     * This field initializer runs after super(view) returns but before the constructor assigns
     * mView.
     */
    TemplateModel mModel = new TemplateModel(this);
    ITempAttach1View mView;
    public TempAttach1Presenter(ITempAttach1View view) {
        super(view);
        this.mView= view;
    }

    public void SaveTemplatePdf(int tid, String data) {
        mModel.SaveTemplatePdf(tid, data, EnumSaveTemplatePdfType.StandardToDraft);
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
        BaseResponse baseResponse = new BaseResponse(json);
        // Raw error JSON becomes a BaseResponse before it reaches the view.
        mView.onSaveTemplatePdfError(baseResponse);
    }
}
