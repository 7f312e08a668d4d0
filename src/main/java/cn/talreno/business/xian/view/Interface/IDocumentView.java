/*
 * Callbacks for viewing a document: UserTABean info, rendered page images for one page number or
 * for all pages, and renaming.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.UserTABean;

import org.json.JSONObject;

public interface IDocumentView extends IBaseView{
    void onGetTAInfo(UserTABean userTABean);
    /**
     * Unlike the other errors here, passes a code string in addition to the BaseResponse.
     */
    void onGetTAInfoError(String code, BaseResponse baseResponse);
    /**
     * Passes the total page count, the DocumentPageBean and a PDF URL string.
     */
    void onGetPdfImageForPageNumber(int total, DocumentPageBean documentPageBeanDB, String pdfUrl1);
    void onGetPdfImageForPageNumberError(BaseResponse baseResponse);
    void onGetPdfImageAll(DocumentPageBean documentPageBeanDB);
    void onUpdateDocumentNameSuccess(JSONObject jsdata);
    void onUpdateDocumentNameError(JSONObject jsdata);
}
