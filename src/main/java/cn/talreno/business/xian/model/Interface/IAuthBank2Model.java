/*
 * Adds to the base model contract success and error handlers for sending a mobile code and for
 * checking it, and all four receive raw JSONObject data.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface IAuthBank2Model extends IBaseModel {
    void onSendCodeMsgMobileSuccess(JSONObject response);

    void onSendCodeMsgError(JSONObject jsonObject);

    void onAuthCheckCodeError(JSONObject jsonObject);
    void onAuthCheckCodeSuccess(JSONObject jsonObject);
}
