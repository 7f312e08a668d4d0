/*
 * Adds to the base model contract a question-validation pair: raw JSON on success, and on error
 * the code, two message strings, a toast flag and an outTime int.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface IAnswerQuestionModel extends IBaseModel {
    void onValidateQuestionSuccess(JSONObject response);

    void onValidateQuestionError(int errorCode, String message, Boolean showToast, int outTime, String msg);
}
