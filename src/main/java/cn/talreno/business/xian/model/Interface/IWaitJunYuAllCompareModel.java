/*
 * Receives the account uid from a successful full comparison, or the failure wrapped in
 * BaseResponse.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

public interface IWaitJunYuAllCompareModel extends IBaseModel {
    void  junYuAllCompareSuccess(String accountUid);
    void  junYuAllCompareError(BaseResponse baseResponse);
}
