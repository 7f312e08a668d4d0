/*
 * Requests an SMS verification code for a mobile number, and separately submits the bank card
 * number, mobile and received code for checking. Both calls report through the typed
 * IAuthBank2Model field, so they need no casts.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.model.Interface.IAuthBank2Model;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class AuthBank2Model extends BaseModel {
    /**
     * Set once in the constructor to the same receiver that is given to BaseModel.
     */
    IAuthBank2Model mIMode = null;

    public AuthBank2Model(IAuthBank2Model iModel) {
        super(iModel);
        mIMode = iModel;
    }


    public void sendCodeMsgMobile(String mobile){
        TESealNetwork.sendCodeMsg(mobile, 0, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                mIMode.onSendCodeMsgMobileSuccess(callbackJson);
            }

            // Errors go first to the generic onError and then to the call-specific error method,
            // in that order.
            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
                mIMode.onSendCodeMsgError(errorJson);
            }

            // A cancelled code request notifies nobody, unlike authCheckCode, which reports
            // onError(null).
            @Override
            public void onCancel(JSONObject param) {

            }
        });
    }


    public void authCheckCode(String bankNum, String mobile, String checkCode){
        TESealNetwork.authCheckCode(bankNum, mobile, checkCode, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                mIMode.onAuthCheckCodeSuccess(callbackJson);
            }

            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
                mIMode.onAuthCheckCodeError(errorJson);
            }

            @Override
            public void onCancel(JSONObject param) {
                mIMode.onError(null);
            }
        });
    }
}
