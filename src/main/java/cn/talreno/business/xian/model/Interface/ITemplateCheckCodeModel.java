/*
 * Adds pairs for sending a mobile code and for verifying it; the verify success takes nothing, and
 * both errors take a BaseResponse.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public interface ITemplateCheckCodeModel  extends IBaseModel {
    void onSendCodeMsgMobileSuccess(JSONObject response);
    void onSendCodeMsgMobileError(BaseResponse response);
    void onAuthCheckCodeSuccess();
    void onAuthCheckCodeError(BaseResponse response);
}
