/*
 * Success and failure callbacks for requesting a mobile code, logging in and obtaining an OAuth2
 * token; a code failure passes a BaseResponse, and the rest pass JSON.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public interface ILoginView extends IBaseView{
    void onGetCheckCodeByMobileSuccess(JSONObject jsData);
    void onGetCheckCodeByMobileError(BaseResponse baseResponse);
    void onLoginSuccess(JSONObject jsData);
    void onLoginFail(JSONObject jsData);
    void OnGetOauth2TokenSuccess(JSONObject jsdata);
    void OnGetOauth2TokenFail(JSONObject jsdata);
}
