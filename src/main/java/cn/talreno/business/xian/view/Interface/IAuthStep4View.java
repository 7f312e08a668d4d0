/*
 * Callbacks for a user info update and for price validation, whose success yields JSON and whose
 * failure yields a BaseResponse.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IAuthStep4View extends IBaseView{
    void OnSetUserInfo(UserBean userBean);
    void onValidatePriceSuccess(JSONObject jsdata);
    void onValidatePriceError(BaseResponse baseResponse);
}
