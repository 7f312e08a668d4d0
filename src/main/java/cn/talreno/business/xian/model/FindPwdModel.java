/*
 * Drives the forgotten-password flow over TESealNetwork. It can verify a check code and request a
 * new one by SMS or by email. Each method starts an asynchronous request and sends the listener's
 * completion, error or cancel back to the receiver passed to the constructor. That receiver is
 * cast to IFindPwdModel for the flow-specific callbacks, so it must implement that interface as
 * well as IBaseModel.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.IFindPwdModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class FindPwdModel extends BaseModel {
    public FindPwdModel(IBaseModel iModel) {
        super(iModel);
    }

    /**
     * The server verifies the code. Success carries no payload, so the response JSON is not passed
     * on to the receiver.
     */
    public void authCheckCode(String email, String mobile, String checkCode) {
        TESealNetwork.authCheckCode(email, mobile, checkCode, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                ((IFindPwdModel) mIMode).onAuthCheckCodeSuccess();
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                // A cancel is reported as a generic error with null JSON, so onError receivers
                // must accept null.
                mIMode.onError(null);
            }
        });
    }

    public void sendCodeMsgMobile(String mobile) {
        TESealNetwork.sendCodeMsg(mobile, 0, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // A null success body is dropped, so the receiver then gets neither a success nor
                // an error callback.
                if (json != null) {
                    ((IFindPwdModel) mIMode).onSendCodeMsgMobile(json);
                }
            }

            @Override
            public void onError(JSONObject json) {
                // Errors go first to the generic handler and then to the flow-specific one, so the
                // receiver is notified twice with the same JSON.
                mIMode.onError(json);
                ((IFindPwdModel) mIMode).OnSendCodeMsgError(json);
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
                ((IFindPwdModel) mIMode).onSendCodeMsgEmailSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                // Missing fields fall back to defaults: errShow true, an empty message and errCode
                // -1. For example, an error body of {"msg":"x"} yields (-1, "x", true).
                Boolean errShow = JSONUtils.getBoolean(json, "errShow", true);
                String msg = JSONUtils.getString(json, "msg", "");
                int errCode = JSONUtils.getInt(json, "errCode", -1);
                ((IFindPwdModel) mIMode).onSendCodeMsgEmailError(errCode, msg, errShow);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }
}
