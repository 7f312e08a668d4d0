/*
 * Adds success/error pairs for loading and for searching consumption records; both successes pass
 * a nextKey string together with the parsed RespConsumeRecord, and both errors pass a
 * BaseResponse.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespConsumeRecord;

public interface IConsumeRecordModel extends IBaseModel {
    void onConsumeRecordSuccess(String nextKey, RespConsumeRecord respConsumeRecord);

    void onConsumeRecordError(BaseResponse respConsumeRecord);

    void onSearchRecordSuccess(String nextKey, RespConsumeRecord respConsumeRecord);

    void onSearchRecordError(BaseResponse baseResponse);
}
