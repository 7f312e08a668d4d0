/*
 * Handles the signing password: setting it, verifying a check code and requesting codes by SMS or
 * email. Each method makes an asynchronous TESealNetwork call, and its result goes to the generic
 * onError and to ISetSignPwdModel callbacks through a cast of the inherited receiver. The password
 * is sent only as its MD5 hash.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.DigestUtils;
import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.model.Interface.ISetSignPwdModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class SetSignPwdModel extends BaseModel {
    public SetSignPwdModel(ISetSignPwdModel model) {
        super(model);
    }

    public void setSignPasswd(String passwd) {
        // On failure the generic handler is called first and then onSetSignPasswdError, both with
        // the same JSON.
        TESealNetwork.setSignPwd(DigestUtils.md5(passwd), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                ((ISetSignPwdModel) mIMode).onSetSignPasswdSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                ((ISetSignPwdModel) mIMode).onSetSignPasswdError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                // A cancel is reported as onError(null).
                mIMode.onError(null);
            }
        });
    }

    public void authCheckCode(String email, String mobile, String checkCode) {
        TESealNetwork.authCheckCode(email, mobile, checkCode, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                ((ISetSignPwdModel) mIMode).onAuthCheckCodeSuccess();
            }

            @Override
            public void onError(JSONObject json) {
                // A failed check reaches the generic handler with the JSON and then
                // onAuthCheckCodeError, which receives no details.
                mIMode.onError(json);
                ((ISetSignPwdModel) mIMode).onAuthCheckCodeError();
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    public void sendCodeMsgMobile(String mobile) {
        TESealNetwork.sendCodeMsg(mobile, 0, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // A null success body is dropped. A cancel of this request is ignored.
                if (json != null) {
                    ((ISetSignPwdModel) mIMode).onSendCodeMsgMobile(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                ((ISetSignPwdModel) mIMode).onSendCodeMsgError(json);
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }

    public void sendCodeMsgEmail(String email) {
        TESealNetwork.forgetPasswordGetCheckCodeByEmail(email, 0, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                ((ISetSignPwdModel) mIMode).onSendCodeMsgEmailSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                // Missing fields fall back to errShow true, an empty message and errCode -1. For
                // example, an error body of {"errCode":5} yields (5, "", true).
                Boolean errShow = JSONUtils.getBoolean(json, "errShow", true);
                String msg = JSONUtils.getString(json, "msg", "");
                int errCode = JSONUtils.getInt(json, "errCode", -1);
                ((ISetSignPwdModel) mIMode).onSendCodeMsgEmailError(errCode, msg, errShow);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }
}
