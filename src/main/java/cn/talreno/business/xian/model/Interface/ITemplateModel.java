/*
 * Result callbacks a template model reports to its listener. Each of two operations has a success
 * method carrying result ids. Errors arrive as BaseResponse for one operation and raw JSON for the
 * other.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;

import org.json.JSONObject;

public interface ITemplateModel extends IBaseModel {
    void onAddAccountTechSuccess(String resourceId, TemplateInputInfo templateInfo);
    void onAddAccountTechError(BaseResponse baseResponse);
    void onSaveTemplatePdfSuccess(int pdfId,String fileKey);
    void onSaveTemplatePdfError(JSONObject json);

}
