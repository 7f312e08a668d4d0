/*
 * Adds a price-validation pair, with raw JSON on success and a parsed BaseResponse on error, plus
 * a handler that receives a parsed UserBean.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IAuthStep4Model extends IBaseModel {
    void onValidatePriceSuccess(JSONObject response);
    void onValidatePriceError(BaseResponse baseResponse);

    void OnSetUserInfo(UserBean userBean);
}
