/*
 * Callbacks for reading and updating user info, creating an order and setting the sign password;
 * successes pass a bean, an order number or JSON, and failures pass JSON.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IAuthBankView extends IBaseView{
    void OnGetUserInfo(UserBean userBean);
    void OnSetUserInfo(JSONObject jsdata);
    void OnSetUserInfoError(JSONObject jsdata);
    void onAddOrder(String orderNo);
    void onAddOrderError(JSONObject jsdata);
    void onSetSignPwdSuccess(JSONObject jsdata);
    void onSetSignPwdError(JSONObject jsdata);
}
