/*
 * Changes notification settings and reloads the user profile. Each public setter calls
 * SettingNotificationModel.SetAlert with its own value in one slot and fixed defaults in the rest,
 * and MineModel fetches the profile. Both models report back to this presenter, and the alert and
 * profile results are forwarded to an ISettingNotificationView.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IMineModel;
import cn.talreno.business.xian.model.Interface.ISettingNotificationModel;
import cn.talreno.business.xian.model.MineModel;
import cn.talreno.business.xian.model.SettingNotificationModel;
import cn.talreno.business.xian.view.Interface.IBaseView;
import cn.talreno.business.xian.view.Interface.ISettingNotificationView;

import java.util.List;

public class SettingNotificationPresenter extends BasePresenter implements ISettingNotificationModel,IMineModel {
    SettingNotificationModel mModel;
    MineModel mMineModel;
    public SettingNotificationPresenter(IBaseView v) {
        super(v);
        mModel = new SettingNotificationModel(this);
        mMineModel =new MineModel(this);
    }
    /**
     * 获取个人信息
     */
    public void GetUserinfo(){
        mMineModel.getUserInfo();
    }
    /**
     * SetAlert takes the SMS, email, app and time flags, then a week value and a time string; e.g.
     * setAppAlert(1) sends SetAlert(0, 0, 1, 0, "", ""), so each call carries one setting.
     */
    public void setAppAlert(int appAlert) {
        mModel.SetAlert(0, 0, appAlert, 0, "", "");

    }

    public void setSMSAlert(int SMSAlert) {
        mModel.SetAlert(SMSAlert, 0, 0, 0, "", "");

    }

    public void setEmailAlert(int emailAlert) {
        mModel.SetAlert(0, emailAlert, 0, 0, "", "");

    }

    public void setTimeAlert(int timeAlert) {
        mModel.SetAlert(0, 0, 0, timeAlert, "", "");

    }

    /**
     * Sends only the week value and the selected time, with all four flags as 0.
     */
    public void setAlertDateAndTime(String weekValue, String selectedTime) {
        mModel.SetAlert(0, 0, 0, 0, weekValue, selectedTime);
    }

    @Override
    public void onSetAlertSuccess() {
        ((ISettingNotificationView) mView).onSetAlertSuccess();
    }

    @Override
    public void onSetAlertError() {
        ((ISettingNotificationView) mView).onSetAlertError();

    }

    @Override
    public void OnDeleteSeal(List<SealBean> sealList) {

    }

    @Override
    public void OnSetDefalultSeal(int position, int newTag) {

    }

    @Override
    public void OnSetHead(UserBean ub) {

    }

    /**
     * The view is notified through OnGetUserinfo with no argument, so the UserBean is not passed
     * on.
     */
    @Override
    public void OnGetUserInfo(UserBean userBean) {
        ((ISettingNotificationView)mView).OnGetUserinfo();
    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResponse) {

    }

    @Override
    public void onFileSave(String downUrl) {

    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {

    }
}
