/*
 * Adds success/error pairs for email and mobile check codes, the OAuth2 token and setting the
 * password. Errors take a BaseResponse except the token failure, which gets raw JSON, and the
 * password success takes nothing.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public interface ISetPasswdModel extends IBaseModel {
    void onGetCheckCodeByEmailSuccess(JSONObject response);
    void onGetCheckCodeByEmailError(BaseResponse baseResponse);
    void onGetCheckCodeByMobileSuccess(JSONObject response);
    void onGetCheckCodeByMobileError(BaseResponse baseResponse);
    void OnGetOauth2TokenSuccess(JSONObject response);
    void OnGetOauth2TokenFail(JSONObject response);
    void onSetPasswdSuccess();
    void onSetPasswdError(BaseResponse baseResponse);
}
