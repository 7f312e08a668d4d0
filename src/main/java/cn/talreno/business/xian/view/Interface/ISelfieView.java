/*
 * Reports a face comparison as a same-person flag and a score string, or a BaseResponse on error.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

public interface ISelfieView extends IBaseView{
    void OnJunYuFaceCompareSuccess(boolean isBestOfPerson, String score);
    void OnJunYuFaceCompareError(BaseResponse baseResponse);
}
