/*
 * Adds an OCR pair that delivers the parsed RespJunYuFaceOcr on success and a BaseResponse on
 * error.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.JunYuFace.RespJunYuFaceOcr;

public interface IPictureUploadModel extends IBaseModel {

    void junYuFaceOcrSuccess(RespJunYuFaceOcr respJunYuFaceOcr);

    void junYuFaceOcrError(BaseResponse baseResponse);
}
