/*
 * Adds a face-compare pair: a success flag with a result string, or a BaseResponse on error.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

public interface IPictureModel extends IBaseModel {

    void junYuFaceCompareSuccess(boolean isSuccess, String compareResult);

    void junYuFaceCompareError(BaseResponse response);
}
