/*
 * Callback contract through which a template-file model hands back a loaded TemplatePage, or the
 * raw error JSON.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.Template.TemplatePage;

import org.json.JSONObject;

/**
 * <p>ITemplateFile接口
 */

public interface ITemplateFileModel extends IBaseModel {
    void onGetTemplatePageSuccess(TemplatePage templatePage);
    void onGetTemplatePageError(JSONObject json);
}
