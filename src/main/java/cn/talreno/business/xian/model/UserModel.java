/*
 * Creates a new account from a name, ID card number, phone and email, and reports the outcome to
 * the IUserModel given at construction.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.model.Interface.IUserModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class UserModel extends BaseModel{

    public UserModel(IUserModel iMode) {
        super(iMode);
    }

    /**
     * 增加帐号
     * */
    public void addAccount(String idCardName, String idCard, String Phone, String email){
        TESealNetwork.addAccount(idCardName, idCard, Phone, email, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // No success flag is checked; accountId falls back to -1 when the reply lacks it.
                int accountId = JSONUtils.getInt(json, "accountId", -1);
                ((IUserModel)mIMode).onAddAccountSuccess(accountId);
            }

            // The raw reply goes to onAddAccountError, while cancellation reaches the base onError
            // with null instead.
            @Override
            public void onError(JSONObject json) {
                ((IUserModel)mIMode).onAddAccountError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }
}
