/*
 * Logs a user in and keeps the SignApplication session in step. getOauth2Token performs the
 * credential login and stores the returned token on the cached UserBean. Login fetches the full
 * profile and replaces the cached user. getCheckCodeByMobile requests an SMS code. Results go to
 * the ILoginModel held in mIModel, and Login also reports the fetched user through the inherited
 * mIMode for a validity check.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.ILoginModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumLoginType;
import cn.talreno.network.enums.sms.EnumSmsFrom;

import org.json.JSONObject;

public class LoginModel extends BaseModel {
    /**
     * Typed copy of the constructor argument, kept so ILoginModel callbacks need no cast. The same
     * object is also held by the base class.
     */
    private ILoginModel mIModel;

    public LoginModel(ILoginModel imodel) {
        super(imodel);
        mIModel = imodel;
    }

    public void Login(final String username) {
        TESealNetwork.getSelfUserInfo(new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // The profile response is parsed into a new UserBean tagged with the given
                // username, and that bean replaces the cached user. The username is also saved as
                // the last one used.
                UserBean user = UserBean.ReadFromJson(json, username);
                SignApplication.getInstance().setUserinfo(user);
                SignApplication.getInstance().saveLastUsername(username);
                // The validity check runs before the success callback, so the session is already
                // updated when OnLoginSuccess fires.
                mIMode.onCheckUserInfoValid(user);
                mIModel.OnLoginSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                mIModel.OnLoginFail(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIModel.OnLoginFail(null);
            }
        });
    }

    public void getCheckCodeByMobile(String mobile) {
        TESealNetwork.businessAppSendLoginCode(mobile, EnumSmsFrom.biz_xian, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                mIModel.onGetCheckCodeByMobileSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                // The error JSON is wrapped in a BaseResponse for the receiver. A cancel produces
                // no callback at all.
                BaseResponse baseResponse = new BaseResponse(json);
                mIModel.onGetCheckCodeByMobileError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }

    public void getOauth2Token(final String username, String password, EnumLoginType loginType) {

        int verCode = SignApplication.getInstance().getVersionCode();
        String channel = SignApplication.getInstance().getChannel();
        String wifilist = SignApplication.getInstance().getWifiList();
        String os = SignApplication.getInstance().getOS();

        TESealNetwork.businessLogin(username, password,loginType.value(),"", os,verCode, wifilist, channel, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // Updates the cached user in place rather than creating a new one, so a UserBean
                // must already be cached. A response without a token stores an empty string.
                UserBean user = SignApplication.getInstance().getUserinfo();
                user.setUsername(username);
                user.setToken(JSONUtils.getString(json, "token", ""));
                SignApplication.getInstance().setUserinfo(user);
                SignApplication.getInstance().saveLastUsername(username);
                mIModel.OnGetOauth2TokenSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                mIModel.OnGetOauth2TokenFail(json);
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
