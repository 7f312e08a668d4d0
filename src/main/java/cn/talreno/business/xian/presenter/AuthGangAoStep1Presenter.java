/*
 * Builds a UserBean from the step-one fields and sends it to AuthGangAoStep1Model. The saved or
 * loaded user is relayed back to the IAuthGangAoStep1View.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.AuthGangAoStep1Model;
import cn.talreno.business.xian.model.Interface.IAuthGangAoStep1Model;
import cn.talreno.business.xian.view.Interface.IAuthGangAoStep1View;
import cn.talreno.business.xian.view.Interface.IBaseView;

public class AuthGangAoStep1Presenter extends BasePresenter implements IAuthGangAoStep1Model {

    /**
     * Hides the inherited mModel; it is built at declaration with this presenter as listener.
     */
    AuthGangAoStep1Model mModel = new AuthGangAoStep1Model(this);
    public AuthGangAoStep1Presenter(IBaseView v) {
        super(v);
    }

    public void setUserInfo(int personArea,String name,String IdNo,String bank,String subBank,String bankCardNo){

        // A fresh bean gets only these six fields; every other field keeps the bean's defaults.
        UserBean user = new UserBean();
        user.setPersonArea(personArea);
        user.setRealname(name);
        user.setIdnumber(IdNo);
        user.setBank(bank);
        user.setSubBank(subBank);
        user.setBankNum(bankCardNo);
        mModel.setUserInfo(user);
    }

    public void getUserInfo(){

        mModel.getUserInfo();
    }

    @Override
    public void OnSetUserInfo(UserBean usr) {
        ((IAuthGangAoStep1View) mView).OnSetUserInfo( usr);
    }

    @Override
    public void OnGetUserInfo(UserBean usr) {
        ((IAuthGangAoStep1View) mView).OnGetUserInfo(usr);
    }
}
