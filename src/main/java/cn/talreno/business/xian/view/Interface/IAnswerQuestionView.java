/*
 * Receives the outcome of validating a question answer: JSON data on success, or status, messages
 * and codes on failure.
 */
package cn.talreno.business.xian.view.Interface;

import org.json.JSONObject;

public interface IAnswerQuestionView extends IBaseView{
    void onValidateQuestionSuccess(JSONObject jsdata);
    void onValidateQuestionError(int statusCode, String errMsg, Boolean bUnauthorized, int code, String msg);
}
