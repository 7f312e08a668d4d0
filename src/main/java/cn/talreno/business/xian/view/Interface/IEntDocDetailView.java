/*
 * Delivers the page images built from a PDF as EntDocImages, or a BaseResponse on failure.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDocImages;

/**
 * 文档详情
 */
public interface IEntDocDetailView extends IBaseView {
    void onGetEntImageByPdfSuccess(EntDocImages entDocImages);
    void onGetEntImageByPdfError(BaseResponse baseResponse);
}
