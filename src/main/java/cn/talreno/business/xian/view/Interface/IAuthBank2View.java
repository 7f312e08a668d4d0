/*
 * Paired success and error callbacks for sending a mobile verification code and for checking it,
 * each receiving the raw JSON response.
 */
package cn.talreno.business.xian.view.Interface;

import org.json.JSONObject;

public interface IAuthBank2View extends IBaseView{
    void onSendCodeMsgMobileSuccess(JSONObject jsdata);
    void onSendCodeMsgError(JSONObject jsdata);
    void onAuthCheckCodeSuccess(JSONObject jsdata);
    void onAuthCheckCodeError(JSONObject jsdata);
}
