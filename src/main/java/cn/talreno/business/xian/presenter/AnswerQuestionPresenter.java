/*
 * Forwards a question-validation request to AnswerQuestionModel and relays its success JSON or
 * error details to the IAnswerQuestionView.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.model.AnswerQuestionModel;
import cn.talreno.business.xian.model.Interface.IAnswerQuestionModel;
import cn.talreno.business.xian.view.Interface.IAnswerQuestionView;
import cn.talreno.business.xian.view.Interface.IBaseView;

import org.json.JSONObject;

public class AnswerQuestionPresenter extends BasePresenter implements IAnswerQuestionModel {

    /**
     * Declared here, so it hides the inherited mModel. It is built at declaration with this
     * presenter as listener.
     */
    AnswerQuestionModel mModel = new AnswerQuestionModel(this);
    public AnswerQuestionPresenter(IBaseView v) {
        super(v);
    }

    public void validateQuestion(int questionId,String strMd5){
        mModel.validateQuestion(questionId,strMd5);
    }
    @Override
    public void onValidateQuestionSuccess(JSONObject json) {
        ((IAnswerQuestionView)mView).onValidateQuestionSuccess(json);
    }

    /**
     * Passes the questionId and strMd5 of the failed attempt back to the view along with the code
     * and message.
     */
    @Override
    public void onValidateQuestionError(int errCode, String msg, Boolean isNotice, int questionId, String strMd5) {
        ((IAnswerQuestionView)mView).onValidateQuestionError(errCode, msg, isNotice, questionId,strMd5);
    }
}
