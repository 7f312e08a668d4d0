/*
 * Adds handlers for registration login, check-code sending and verification, password setting, app
 * info retrieval and reporting, and email status. The password pair takes no arguments.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IRegisterModel extends IBaseModel {

    void onRegLogin(UserBean user);
    void onAuthCheckCode(JSONObject response);
    void OnSendCodeMsgSuccess(JSONObject object);
    void OnSendCodeMsgError(JSONObject object);

    void onSetPasswdSuccess();
    void onSetPasswdError();

    /**
     * Both the get and report handlers receive an AppInfoBean, while the get error receives raw
     * JSON.
     */
    void onGetAPIInfo(AppInfoBean app);
    void onReportAppInfo(AppInfoBean app);
    void onGetAPIInfoError(JSONObject jsonObject);
    //邮箱
    void onForgetPasswdGetCheckCodeError(int errorCode, String message, Boolean ignore);
    void onSetEmailStatus(int status);
}
