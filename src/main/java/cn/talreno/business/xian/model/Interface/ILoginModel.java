/*
 * Adds success/fail pairs for login, OAuth2 token retrieval and mobile check-code requests; all
 * get raw JSON except the check-code error, which gets a parsed BaseResponse.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public interface ILoginModel extends IBaseModel {

    void OnLoginSuccess(JSONObject response);

    void OnLoginFail(JSONObject response);

    void OnGetOauth2TokenSuccess(JSONObject response);

    void OnGetOauth2TokenFail(JSONObject response);

    void onGetCheckCodeByMobileError(BaseResponse baseResponse);

    void onGetCheckCodeByMobileSuccess(JSONObject response);

}
