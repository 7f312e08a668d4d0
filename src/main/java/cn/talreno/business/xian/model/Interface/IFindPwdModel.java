/*
 * Adds handlers for sending a code by mobile or by email and for verifying it; the email error
 * receives the code, message and ignore flag separately.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface IFindPwdModel extends IBaseModel {
    void onAuthCheckCodeSuccess();

    void OnSendCodeMsgError(JSONObject jsonObject);

    void onSendCodeMsgMobile(JSONObject response);
    void onSendCodeMsgEmailSuccess(JSONObject response);

    void onSendCodeMsgEmailError(int errorCode, String message, Boolean ignore);
}
