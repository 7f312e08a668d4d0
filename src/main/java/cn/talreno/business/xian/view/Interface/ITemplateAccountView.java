/*
 * Declares the callbacks a template accounting screen implements. They cover loading all of a
 * document's page images, fetching a document by id, adding an accounting entry and saving the
 * filled template as a PDF.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;

import org.json.JSONObject;

public interface ITemplateAccountView extends IBaseView{
    void onGetPdfImageAll(DocumentPageBean documentPageBean);
    void onGetPdfImageAllError(BaseResponse baseResponse);
    void onGetDocByDocId(DocumentBean documentBean);
    void onGetDocByDocIdError(JSONObject jsonObject);
    /**
     * On success the implementer receives the entry type and the input info it was created from.
     */
    void onAddAccountTechSuccess(String techType, TemplateInputInfo inputInfo);
    void onAddAccountTechError(BaseResponse baseResponse);
    void onSaveTemplatePdfSuccess(int docId,String docImgUrl);
    /**
     * Unlike the other failures here, which receive a BaseResponse, the save failure receives raw
     * JSON.
     */
    void onSaveTemplatePdfError(JSONObject jsonObject);

}
