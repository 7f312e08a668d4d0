/*
 * Success and error callbacks for loading consumption records and for searching them; both
 * successes deliver a RespConsumeRecord and both failures a BaseResponse.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespConsumeRecord;

public interface IConsumeRecordView extends IBaseView{
    void onConsumeRecordSuccess(RespConsumeRecord respConsumeRecord);
    void onConsumeRecordError(BaseResponse baseResponse);
    void onSearchRecordSuccess(RespConsumeRecord respConsumeRecord);
    void onSearchRecordError(BaseResponse baseResponse);
}
