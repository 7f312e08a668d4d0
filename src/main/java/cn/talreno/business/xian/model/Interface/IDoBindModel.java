/*
 * Adds handlers for binding a mobile number or an email: setting each one, requesting a check code
 * through either channel, and verifying that code.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface IDoBindModel extends IBaseModel{
    // 设置用户手机
    void onSetUserMobile(JSONObject data);
    // 设置用户邮箱
    void onSetUserEmail(JSONObject data);
    // 根据邮箱获取验证码
    void onGetCheckCodeByEmailSuccess(JSONObject data);
    /**
     * Unlike the JSON success handlers, both error forms get the code, message and toast flag as
     * separate values.
     */
    void onGetCheckCodeByEmailError(int errorCode, String message, Boolean showToast);
    // 验证验证码
    void onAuthCheckCode(JSONObject data);
    // 根据手机获取验证码
    void OnGetCheckCodeByMobileSuccess(JSONObject data);
    void onGetCheckCodeByMobileError(int errorCode, String message, Boolean showToast);
}
