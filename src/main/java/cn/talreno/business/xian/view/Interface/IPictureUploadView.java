/*
 * Delivers a RespJunYuFaceOcr OCR result, or a BaseResponse when recognition fails.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.JunYuFace.RespJunYuFaceOcr;

public interface IPictureUploadView extends IBaseView{
    void OnJunYuFaceOcrSuccess(RespJunYuFaceOcr respJunYuFaceOcr);
    void OnJunYuFaceOcrError(BaseResponse baseResponse);
}
