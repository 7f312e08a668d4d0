/*
 * Saves two security questions and their answers by packing them into a new UserBean and sending
 * it to SetSafeQuestionModel, then relays the saved bean to an ISetSafeQuestionView.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.ISetSafeQuestionModel;
import cn.talreno.business.xian.model.SetSafeQuestionModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.ISetSafeQuestionView;

/**
 * 设置密保问题 业务逻辑
 */
public class SetSafeQuestionPresenter extends BasePresenter implements ISetSafeQuestionModel {

    SetSafeQuestionModel mModel;

    public SetSafeQuestionPresenter(IBaseView v) {
        super(v);

        mModel = new SetSafeQuestionModel(this);
    }

    /**
     * 设置密保信息
     */
    public void setUserInfo(String question1,String answer1,String question2,String answer2) {
        // Only the four question and answer fields are set on this bean; no other field is set
        // here.
        UserBean usr = new UserBean();
        usr.setQuestion1(question1);
        usr.setAnswer1(answer1);
        usr.setQuestion2(question2);
        usr.setAnswer2(answer2);
        mModel.setUserInfo(usr);

    }

    /**
     * The constructor takes an IBaseView, so the view must also implement ISetSafeQuestionView for
     * this cast to succeed.
     */
    @Override
    public void OnSetUserInfo(UserBean userBean) {
        ((ISetSafeQuestionView) mView).OnSetUserInfo(userBean);
    }


    @Override
    public void OnSetUserInfoError(BaseResponse baseResponse) {

    }
}
