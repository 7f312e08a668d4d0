/*
 * Callbacks for sending and validating codes, user info, email status, checking a code, setting a
 * password, registration login and API info. Payloads differ by callback: JSON, UserBean,
 * AppInfoBean, an int status, or nothing at all.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IRegisterView extends IBaseView{

    void OnSendCodeMsgError(JSONObject jsdata);
    void OnValidateCode(JSONObject jsdata);
    void OnSendCodeMsg(JSONObject jsdata);
    void OnGetUserInfo(UserBean userBean);
    void OnGetUserInfoError(BaseResponse baseResponse);
    void onSetEmailStatus(int status);
    void onAuthCheckCode(JSONObject jsdata);
    void onSetPasswdSuccess();
    void onSetPasswdError();
    void onRegLogin(UserBean userBean);

    //IChooseServer
    void onGetAPIInfo(AppInfoBean appInfo);


    /**
     * Generic JSON error and success callbacks that name no specific request.
     */
    void onError(JSONObject jsdata);
    void onSuccess(JSONObject jsData);

    /**
     * Carries a status, a message and a boxed unauthorized flag that can be null.
     */
    void onForgetPasswdGetCheckCode(int statusCode, String errMsg, Boolean bUnauthorized);

}
