/*
 * Callbacks for reading and updating user info, sending a code by mobile or email, checking it,
 * and saving the sign password. Errors pass a BaseResponse for user info, nothing for the code
 * check, JSON for sending and saving, and status details for email sending.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface ISetSignPwdView extends IBaseView{
    void OnGetUserInfo(UserBean user);
    void OnGetUserInfoError(BaseResponse baseResponse);
    void OnSetUserInfo(UserBean user);
    void OnSetUserInfoError(BaseResponse baseResponse);
    void onAuthCheckCodeError();
    void onAuthCheckCodeSuccess();
    void onSendCodeMsgMobile(JSONObject jsdata);
    void onSendCodeMsgEmailSuccess(JSONObject jsdata);
    void onSendCodeMsgError(JSONObject jsdata);
    void onSendCodeMsgEmailError(int statusCode, String errMsg, Boolean bUnauthorized);
    void onSetSignPasswdSuccess(JSONObject jsData);
    void onSetSignPasswdError(JSONObject jsdata);
}
