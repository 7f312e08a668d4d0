/*
 * Fetches a user's TA information by username through UserInfoTAModel. It forwards the result or
 * error to the IUserInfoTAView passed to the constructor, together with the username and the
 * saveToLocal flag.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.model.Interface.IUserInfoTAModel;
import cn.talreno.business.xian.model.UserInfoTAModel;
import cn.talreno.business.xian.view.Interface.IUserInfoTAView;

import org.json.JSONObject;

public class UserInfoTAPresenter extends BasePresenter implements IUserInfoTAModel {

    /**
     * Holds the username of the latest request and is overwritten on every call.
     */
    private String mEmail;

    public UserInfoTAPresenter(IUserInfoTAView v) {
        super(v);
        mView = v;
        // The model is stored in the inherited field and cast back to UserInfoTAModel when used.
        mModel = new UserInfoTAModel(this);
    }

    public void getUserInfoTA(String username, boolean saveToLocal) {
        mEmail = username;
        ((UserInfoTAModel) mModel).getUserInfoTA(username, saveToLocal);
    }

    @Override
    public void onError(JSONObject json) {

    }

    @Override
    public void onGetUserInfoTA(String username, UserTABean user, boolean saveToLocal) {
        ((IUserInfoTAView) mView).onGetUserInfoTA(username, user, saveToLocal);
    }
    /**
     * The view's handler is named onUserInfoTAError, and it receives all three values unchanged.
     */
    @Override
    public void onGetUserInfoTAError(String username, BaseResponse baseResp, boolean saveToLocal) {
        ((IUserInfoTAView) mView).onUserInfoTAError(username, baseResp, saveToLocal);
    }

    @Override
    public void onGetDefaultSeal(int sealId) {

    }

}
