/*
 * Declares the same pair of template-PDF save callbacks as the standard-contract view, for an
 * attachment screen.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

public interface ITempAttach1View extends IBaseView {
    public void onSaveTemplatePdfSuccess(int docId,String docImgUrl);
    public void onSaveTemplatePdfError(BaseResponse baseResponse);
}
