/*
 * Presenter for an account-info screen. It keeps an AccountInfoModel in the inherited mModel plus
 * sign, mine and setting models, all built with this presenter as their listener, so every model
 * callback lands here. Public methods forward a user action to one model. The user-info, file-save
 * and logout callbacks cast mView to IAccountInfoView and pass results on. The remaining callbacks
 * from the four interfaces have empty bodies and drop their results.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.AccountInfoModel;
import cn.talreno.business.xian.model.Interface.IAccountInfoModel;
import cn.talreno.business.xian.model.Interface.IMineModel;
import cn.talreno.business.xian.model.Interface.ISettingModel;
import cn.talreno.business.xian.model.Interface.ISignModel;
import cn.talreno.business.xian.model.MineModel;
import cn.talreno.business.xian.model.SettingModel;
import cn.talreno.business.xian.model.SignModel;
import cn.talreno.business.xian.view.Interface.IAccountInfoView;
import cn.talreno.business.xian.view.Interface.IBaseView;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>AccountInfoPresenter
 */

public class AccountInfoPresenter extends BasePresenter implements IAccountInfoModel ,ISignModel
        ,IMineModel,
        ISettingModel {

    /**
     * Each is created in the constructor and reports back to this presenter.
     */
    private SignModel   mSignModel;
    private MineModel mMineModel;
    private SettingModel mSettingModel;


    /**
     * Empty: token and generic error replies are not shown on this screen.
     */
    @Override
    public void OnGetOssToken(JSONObject json) {

    }

    @Override
    public void OnError(JSONObject json) {

    }

    @Override
    public void OnAddSeal(SealBean sb) {

    }

    @Override
    public void OnCompressSeal(JSONObject json) {

    }

    @Override
    public void OnValidateSignPwd() {

    }

    public AccountInfoPresenter(IBaseView v) {
        super(v);
        // The file save is reached through this inherited field.
        mModel = new AccountInfoModel(this);

        mSignModel = new SignModel(this);
        mMineModel = new MineModel(this);
        mSettingModel = new SettingModel(this);
    }

    /**
     * The upload result goes only to the given callback, not to this presenter.
     */
    public void SendSignPicToOSS(String docName , final String filePath,SaveCallback callback){
        mSignModel.SendSignPicToOSS(docName, filePath, callback);
    }

    public void getUserinfo(){
        mMineModel.getUserInfo();
    }

    public void Logout(){
        mSettingModel.Logout();
    }

    public void setHead(UserBean usr){
        mMineModel.setHead(usr);
    }




    @Override
    public void OnGetUserInfo(UserBean userBean) {
        // Skips the update when no view is attached.
        if(mView!=null)
            ((IAccountInfoView)mView).OnGetUserInfo(userBean);
    }


    /**
     * Empty: seal, default-seal and head results are not passed to the view from here.
     */
    @Override
    public void OnDeleteSeal(List<SealBean> sealList) {

    }

    @Override
    public void OnSetDefalultSeal(int position, int id) {

    }

    @Override
    public void OnSetHead(UserBean ub) {

    }

    @Override
    public void OnGetUserInfoError(BaseResponse baseResponse) {

    }

    @Override
    public void onFileSave(String fileKey) {
        ((IAccountInfoView)mView).onFileSave(fileKey);
    }

    @Override
    public void onFileSaveError(BaseResponse baseResponse) {
        ((IAccountInfoView)mView).onFileSaveError(baseResponse);
    }

    public void fileSave(String filePath){
        mModel.fileSave(filePath);
    }

    /**
     * Empty: save outcomes from the setting callbacks are not forwarded.
     */
    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void onSaveFail() {

    }

    @Override
    public void onLogout() {
        ((IAccountInfoView)mView).onLogout();
    }

    @Override
    public void onLogoutError() {
        ((IAccountInfoView)mView).onLogoutError();
    }
}
