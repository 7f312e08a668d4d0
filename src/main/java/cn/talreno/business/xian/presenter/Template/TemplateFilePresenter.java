/*
 * Loads pages of templates for the template file screen. getTemplatePage passes the start index
 * and page size to TemplateFileModel with the VIP type fixed. The page or the error JSON comes
 * back through the ITemplateFileModel callbacks and goes straight to the view.
 */
package cn.talreno.business.xian.presenter.Template;

import cn.talreno.business.xian.bean.Template.TemplatePage;
import cn.talreno.business.xian.model.Interface.ITemplateFileModel;
import cn.talreno.business.xian.model.TemplateFileModel;
import cn.talreno.business.xian.presenter.BasePresenter;
import cn.talreno.business.xian.view.Interface.ITemplateFileView;
import cn.talreno.network.enums.Template.EnumTemplateType;

import org.json.JSONObject;

public class TemplateFilePresenter extends BasePresenter implements ITemplateFileModel {
    ITemplateFileView mView;
    TemplateFileModel mModel ;
    public TemplateFilePresenter(ITemplateFileView view) {
        super(view);
        this.mView= view;
        // The model is created after mView is set, so a callback from the model always finds the
        // view assigned.
        mModel = new TemplateFileModel(this);
    }

    public void getTemplatePage(int startIndex,int pageSize) {
        mModel.getTemplatePage(startIndex,pageSize, EnumTemplateType.vip);//只处理VIP文件
    }


    @Override
    public void onGetTemplatePageSuccess(TemplatePage page) {
        // The page object is forwarded as received, with no filtering or merging with earlier
        // pages.
        mView.onGetTemplatePageSuccess(page);
    }

    @Override
    public void onGetTemplatePageError(JSONObject json) {
        mView.onGetTemplatePageError(json);
    }
}
