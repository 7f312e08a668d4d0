/*
 * Sends an answer to a security question to the server and routes the outcome to mIMode, cast to
 * IAnswerQuestionModel. A receiver of another type fails at the cast.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.model.Interface.IAnswerQuestionModel;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class AnswerQuestionModel extends BaseModel {

    public AnswerQuestionModel(IBaseModel iModel) {
        super(iModel);
    }

    public void validateQuestion(final int questionID,final String anaswer){
        TESealNetwork.validateQuestion(questionID, anaswer, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                ((IAnswerQuestionModel)mIMode).onValidateQuestionSuccess(callbackJson);
            }

            // Reads errShow, msg and errCode from the error JSON, with defaults of true, an empty
            // string and -1, and hands them back together with the original question ID and
            // answer.
            @Override
            public void onError(JSONObject errorJson) {
                Boolean errShow = JSONUtils.getBoolean(errorJson, "errShow", true);
                String msg = JSONUtils.getString(errorJson, "msg", "");
                int errCode = JSONUtils.getInt(errorJson, "errCode", -1);
                ((IAnswerQuestionModel)mIMode).onValidateQuestionError(errCode, msg, errShow, questionID, anaswer);
            }

            // A cancelled request reaches only the generic onError, with null in place of error
            // JSON.
            @Override
            public void onCancel(JSONObject param) {
                mIMode.onError(null);
            }
        });
    }
}
