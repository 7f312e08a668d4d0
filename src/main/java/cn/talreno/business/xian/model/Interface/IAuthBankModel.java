/*
 * Adds three success/error pairs to the base model contract; every handler takes a raw JSONObject
 * except the order success, which receives only the order number string.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface IAuthBankModel extends IBaseModel {
    void OnSetUserInfo(JSONObject response);

    void OnSetUserInfoError(JSONObject jsonObject);

    void onSetSignPwdSuccess(JSONObject response);
    void onSetSignPwdError(JSONObject jsonObject);

    void onAddOrder(String orderNo);
    void onAddOrderError(JSONObject response);
}
