/*
 * Callbacks for requesting a code by mobile or email, checking the code, and storing the user's
 * email or mobile. Successes pass JSON, while code-request failures pass a status, a message and a
 * boxed unauthorized flag that can be null.
 */
package cn.talreno.business.xian.view.Interface;

import org.json.JSONObject;

public interface IDoBindView extends IBaseView{
    void OnGetCheckCodeByMobileSuccess(JSONObject jsdata);
    void onGetCheckCodeByEmailSuccess(JSONObject jsdata);
    void onAuthCheckCode(JSONObject jsdata);
    void onSetUserEmail(JSONObject jsdata);
    void onSetUserMobile(JSONObject jsdata);

    /** 获取邮箱验证失败回调接口 */
    void onGetCheckCodeByEmailError(int statusCode, String errMsg, Boolean bUnauthorized);

    /** 获取手机验证失败回调接口 */
    void onGetCheckCodeByMobileError(int statusCode, String errMsg, Boolean bUnauthorized);

}
