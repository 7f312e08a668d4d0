/*
 * Sets the login password over TESealNetwork, sending the MD5 hash of the new password instead of
 * the text. The email comes from the session username and the user type from SignApplication.
 * Results go to the ISetLoginPwdModel held in mModel, and a cancel is reported as
 * onSaveFail(null).
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.DigestUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.model.Interface.ISetLoginPwdModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class SetLoginPwdModel extends BaseModel {
    private ISetLoginPwdModel mModel;

    public SetLoginPwdModel(ISetLoginPwdModel model) {
        super(model);
        mModel = model;
    }

    public void setPasswd(String mobile, String code, String passwd, int pwdType) {
        String email = SignApplication.getInstance().getUsername();
        String userType = SignApplication.getInstance().getUserType();
        // The check code is sent as entered, while the password is hashed.
        TESealNetwork.setPassword(mobile, code, email, userType, DigestUtils.md5(passwd), pwdType, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                mModel.onSaveSuccess(json);
            }

            @Override
            public void onError(JSONObject json) {
                mModel.onSaveFail(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mModel.onSaveFail(null);
            }
        });
    }
}
