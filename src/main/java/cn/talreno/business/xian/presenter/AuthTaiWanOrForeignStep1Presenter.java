/*
 * Collects the first step of identity and bank details from the screen and sends them to the
 * server, and also uploads a picture to Aliyun OSS. Each public method packs its input and passes
 * it to the step-1 model, which was built with this presenter as its listener. The model reports
 * back through the IAuthTaiWanOrForeignStep1Model callbacks, and the presenter casts the shared
 * view to IAuthTaiWanOrForeignStep1View to forward each result.
 */
package cn.talreno.business.xian.presenter;

import cn.trinea.android.common.util.FileUtils;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.AuthTaiWanOrForeignStep1Model;
import cn.talreno.business.xian.model.Interface.IAuthTaiWanOrForeignStep1Model;
import cn.talreno.business.xian.view.Interface.IAuthTaiWanOrForeignStep1View;
import cn.talreno.business.xian.view.Interface.IBaseView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

public class AuthTaiWanOrForeignStep1Presenter extends BasePresenter implements IAuthTaiWanOrForeignStep1Model {
    /**
     * This field hides BasePresenter.mModel, so the calls in this class go to the step-1 model and
     * not to the base one.
     */
    AuthTaiWanOrForeignStep1Model mModel;


    public AuthTaiWanOrForeignStep1Presenter(IBaseView view) {
        super(view);
        mModel = new AuthTaiWanOrForeignStep1Model(this);
    }

    /**
     * 发送到服务器-阿里云
     *
     * @param filePath
     */
    public void sendPicToOSS(String filePath, SaveCallback callback) {
        // The object name comes from the last segment of the path, so the caller only needs to
        // supply a local path.
        mModel.SendPicToOSS(FileUtils.getFileName(filePath), filePath, callback);
    }

    /**
     * 发送用户信息
     *
     * @param area
     * @param realName
     * @param IdNo
     * @param bank
     * @param subBank
     * @param cardNo
     */
    public void setUserInfo(int area, String realName, String IdNo, String bank, String subBank, String cardNo) {
        // A fresh bean carries only these six fields, and every other field keeps its UserBean
        // default.
        UserBean usr = new UserBean();
        usr.setRealname(realName);
        usr.setIdnumber(IdNo);
        usr.setPersonArea(area);
        usr.setBank(bank);
        usr.setSubBank(subBank);
        usr.setBankNum(cardNo);
        mModel.setUserInfo(usr);
    }

    /**
     * The view given to the constructor must implement IAuthTaiWanOrForeignStep1View, or this cast
     * throws ClassCastException when the callback arrives.
     */
    @Override
    public void OnSetUserInfo(UserBean user) {
        ((IAuthTaiWanOrForeignStep1View) mView).OnSetUserInfo(user);
    }

    public void getUserInfo() {
        mModel.getUserInfo();
    }

    @Override
    public void OnGetUserInfo(UserBean user) {
        ((IAuthTaiWanOrForeignStep1View) mView).OnGetUserInfo(user);
    }
}
