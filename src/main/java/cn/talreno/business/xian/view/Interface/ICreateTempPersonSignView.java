/*
 * Reports a created temporary seal's id with its length and height, or a BaseResponse when
 * creation fails.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

public interface ICreateTempPersonSignView extends IBaseView {
    void onCreateTempSealSuccess(String sealId, int seal_length, int seal_height);
    void onCreateTempSealError(BaseResponse baseResponse);
}
