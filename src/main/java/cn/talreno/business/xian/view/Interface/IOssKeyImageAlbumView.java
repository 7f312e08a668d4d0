/*
 * Delivers the images built from a PDF as EntDocImages, or a BaseResponse on failure; same shape
 * as IEntDocDetailView.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDocImages;

public interface IOssKeyImageAlbumView extends IBaseView {
    void onGetEntImageByPdfSuccess(EntDocImages entDocImages);
    void onGetEntImageByPdfError(BaseResponse baseResponse);
}
