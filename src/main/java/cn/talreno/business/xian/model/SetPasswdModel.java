/*
 * Supports setting a password after the user has been verified. Check codes can be requested by
 * email or by SMS, setPasswd submits the new password, and getOauth2Token logs in and stores the
 * returned token in the session. The IBaseModel passed in is cast to ISetPasswdModel for each
 * specific callback, so it must implement both interfaces. Error bodies are wrapped in
 * BaseResponse before they are handed on.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.DigestUtils;
import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.ISetPasswdModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class SetPasswdModel extends BaseModel {
    public SetPasswdModel(IBaseModel iModel) {
        super(iModel);
    }

    public void getCheckCodeByEmail(String email) {
        TESealNetwork.forgetPasswordGetCheckCodeByEmail(email, 0, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                ((ISetPasswdModel) mIMode).onGetCheckCodeByEmailSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse baseResponse = new BaseResponse(json);
                ((ISetPasswdModel) mIMode).onGetCheckCodeByEmailError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject json) {
                // A cancel of the email request is reported as a generic error with null JSON.
                mIMode.onError(null);
            }
        });
    }

    public void getCheckCodeByMobile(String mobile) {
        // Uses the SMS call that takes no token, with type 2. A null success body is dropped
        // without any callback.
        TESealNetwork.sendCodeMsgWithoutToken(mobile, 2, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                if (json != null) {
                    ((ISetPasswdModel) mIMode).onGetCheckCodeByMobileSuccess(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                // The error JSON is wrapped for the receiver. A cancel of the SMS request, unlike
                // one of the email request, produces no callback.
                BaseResponse baseResponse = new BaseResponse(json);
                ((ISetPasswdModel) mIMode).onGetCheckCodeByMobileError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });

    }

    public void setPasswd(String mobile, String email, String code, String passwd, int pwdType) {
        String userType = SignApplication.getInstance().getUserType();
        // Both the check code and the password are MD5-hashed before they are sent, and the email
        // is taken from the argument rather than the session. On success the receiver gets no
        // response body.
        TESealNetwork.setPassword(mobile, DigestUtils.md5(code), email, userType, DigestUtils.md5(passwd), pwdType, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                ((ISetPasswdModel) mIMode).onSetPasswdSuccess();
            }

            @Override
            public void onError(JSONObject json) {
                // Errors reach the generic handler with the raw JSON and then the specific handler
                // with the wrapped BaseResponse.
                mIMode.onError(json);
                ((ISetPasswdModel) mIMode).onSetPasswdError(new BaseResponse(json));
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    /**
     * Performs the same login as LoginModel.getOauth2Token, but the login type is fixed to "0" and
     * a cancel is ignored.
     */
    public void getOauth2Token(final String username, String password) {

        int verCode = SignApplication.getInstance().getVersionCode();
        String channel = SignApplication.getInstance().getChannel();
        String wifilist = SignApplication.getInstance().getWifiList();
        String os = SignApplication.getInstance().getOS();

        TESealNetwork.businessLogin(username, password, "0", "", os, verCode, wifilist, channel, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // The cached user is changed in place, so one must already exist. A response
                // without a token field stores an empty string.
                UserBean user = SignApplication.getInstance().getUserinfo();
                user.setUsername(username);
                user.setToken(JSONUtils.getString(json, "token", ""));
                SignApplication.getInstance().setUserinfo(user);
                SignApplication.getInstance().saveLastUsername(username);
                ((ISetPasswdModel) mIMode).OnGetOauth2TokenSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                ((ISetPasswdModel) mIMode).OnGetOauth2TokenFail(json);
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
