/*
 * Adds handlers for sending a mobile or email code, verifying it and setting the sign password.
 * The verify pair takes no arguments, and the email error gets the code, message and ignore flag
 * separately.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface ISetSignPwdModel extends IBaseModel {
    void onSendCodeMsgMobile(JSONObject response);
    void onSendCodeMsgError(JSONObject response);
    void onAuthCheckCodeSuccess();
    void onAuthCheckCodeError();
    void onSetSignPasswdSuccess(JSONObject response);
    void onSetSignPasswdError(JSONObject response);
    //邮箱
    void onSendCodeMsgEmailSuccess(JSONObject response);
    void onSendCodeMsgEmailError(int errorCode, String message, Boolean ignore);
}
