/*
 * Declares the callbacks a verification-code screen implements: checking a submitted code and
 * sending a code to a mobile, each with a BaseResponse failure.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public interface ITemplateCheckCodeView extends IBaseView {
    public void onAuthCheckCodeSuccess();
    public void onAuthCheckCodeError(BaseResponse baseResponse1);

    public void onSendCodeMsgMobileSuccess(JSONObject sendStatus);
    public void onSendCodeMsgMobileError(BaseResponse baseResponse1);
}
