/*
 * Adds handlers for requesting a check code by mobile or by email and for verifying it; successes
 * get raw JSON, while both request errors get the code, message and toast flag as separate values.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface ICheckMobileOrEmailModel extends IBaseModel {
    void onAuthCheckCode(JSONObject response);
    void OnGetCheckCodeByMobileSuccess(JSONObject response);
    void onGetCheckCodeByEmailSuccess(JSONObject response);
    void onGetCheckCodeByEmailError(int errorCode, String message, Boolean showToast);
    void onGetCheckCodeByMobileError(int errorCode, String message, Boolean showToast);

}
