/*
 * Adds handlers for updating document info, loading TA info, loading PDF page images either all at
 * once or by page number, and reading the sign log. Both update handlers also receive the
 * EnumDocumentOpt value, so an implementer can tell which kind of operation a response belongs to.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.DocumentSignLog;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.network.enums.EnumDocumentOpt;

import java.util.List;

import org.json.JSONObject;

public interface IDocumentModel extends IBaseModel {
    void onUpdateDocumentInfoSuccess(JSONObject response, EnumDocumentOpt enumDocumentOpt);

    void onUpdateDocumentInfoError(JSONObject response, EnumDocumentOpt enumDocumentOpt);

    void onGetTAInfo(UserTABean userTABean);

    void onGetTAInfoError(String errorStr, BaseResponse response);

    void onGetPdfImageAll(DocumentPageBean imageBean);

    /**
     * Besides the page number and the page bean, this success also passes a localUrl string.
     */
    void onGetPdfImageForPageNumber(int pageNumber,DocumentPageBean imageBean,String localUrl);

    void onGetPdfImageForPageNumberError(BaseResponse baseResponse);

    void onGetSignLog(List<DocumentSignLog> documentSignLogList);

    void onGetSignLogError(BaseResponse baseResponse);
}
