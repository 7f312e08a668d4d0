/*
 * Callbacks for setting a password, requesting email or mobile codes, user info and OAuth2 tokens.
 * Password and code failures pass a BaseResponse, while token results and code successes pass
 * JSON.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface ISetPasswdView extends IBaseView{
    void onSetPasswdSuccess();
    void onSetPasswdError(BaseResponse baseResponse);
    void onGetCheckCodeByEmailSuccess(JSONObject jsdata);
    void onGetCheckCodeByMobileSuccess(JSONObject jsdata);
    void OnGetUserInfo(UserBean userBean);
    void OnGetOauth2TokenSuccess(JSONObject jsdata);
    void OnGetOauth2TokenFail(JSONObject jsdata);
    void onGetCheckCodeByMobileError(BaseResponse baseResponse);
    void onGetCheckCodeByEmailError(BaseResponse baseResponse);
}
