/*
 * Packs two question-and-answer pairs into a UserBean, or takes a sign password, and sends it to
 * AuthStep2Model. The results are relayed to the IAuthStep2View.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.AuthStep2Model;
import cn.talreno.business.xian.model.Interface.IAuthStep2Model;
import cn.talreno.business.xian.view.Interface.IAuthStep2View;
import cn.talreno.business.xian.view.Interface.IBaseView;

import org.json.JSONObject;

public class AuthStep2Presenter extends BasePresenter implements IAuthStep2Model {
    /**
     * Hides the inherited mModel; it is built at declaration with this presenter as listener.
     */
    AuthStep2Model mModel = new AuthStep2Model(this);

    public AuthStep2Presenter(IBaseView v) {
        super(v);
    }

    public void setSignPwd(String secondPwd){
        mModel.setSignPwd(secondPwd);
    }

    @Override
    public void onSetSignPwdSuccess(JSONObject json) {
        ((IAuthStep2View)mView).onSetSignPwdSuccess(json);
    }

    @Override
    public void OnSetUserInfo(UserBean usr) {
        ((IAuthStep2View)mView).OnSetUserInfo(usr);
    }


    public void setUserInfo(String question1,String answer1,String question2,String answer2){
        // A fresh bean carries only the two pairs; other fields stay at their defaults.
        UserBean usr = new UserBean();
        usr.setQuestion1(question1);
        usr.setAnswer1(answer1);
        usr.setQuestion2(question2);
        usr.setAnswer2(answer2);
        mModel.setUserInfo(usr);
    }
}
