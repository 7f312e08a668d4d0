/*
 * Declares the callbacks a standard-contract screen implements after saving a template PDF: the
 * new document id and its image URL, or the error response.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

public interface IStandardContractView extends IBaseView {
    public void onSaveTemplatePdfSuccess(int docId,String docImgUrl);
    public void onSaveTemplatePdfError(BaseResponse baseResponse);
}
