/*
 * Declares the callbacks a template file screen implements to receive one template page, or the
 * raw JSON error.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.Template.TemplatePage;

import org.json.JSONObject;

public interface ITemplateFileView extends IBaseView {

    public void onGetTemplatePageSuccess(TemplatePage templatePage);
    public void onGetTemplatePageError(JSONObject jsonObject);

}
