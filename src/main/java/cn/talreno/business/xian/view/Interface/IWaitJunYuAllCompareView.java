/*
 * Declares the callbacks for waiting on a full comparison task: its task number on success, or the
 * error response.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

public interface IWaitJunYuAllCompareView extends IBaseView {
    public void OnJunYuAllCompareSuccess(String taskNo);
    public void OnJunYuAllCompareError(BaseResponse baseResponse);

}
