/*
 * Looks up a user's TA info through TESealNetwork.getUserInfoTA and reports it to the
 * IUserInfoTAModel given at construction, casting the base mIMode at each call. getUserInfoTA
 * builds a UserTABean from the reply and the username. getDefaultSeal issues the same request but
 * keeps only its sealId. In both methods, cancellation reaches the base onError with a null
 * argument.
 */
package cn.talreno.business.xian.model;

import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.model.Interface.IUserInfoTAModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class UserInfoTAModel extends BaseModel {


    public UserInfoTAModel(IUserInfoTAModel iMode) {
        super(iMode);
    }

    public void getUserInfoTA(final String username, final boolean saveToLocal) {
        TESealNetwork.getUserInfoTA(username, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // The reply is used without a success check: the bean is built from it directly,
                // and username and saveToLocal are passed back unchanged.
                Log.d("sealdev", "getTAInfo=" + json.toString());
                UserTABean userBean = UserTABean.getBeanFrom(json, username);
                ((IUserInfoTAModel) mIMode).onGetUserInfoTA(username, userBean, saveToLocal);
            }

            @Override
            public void onError(JSONObject json) {
                Log.e("sealdev", "getUserInfoTA=" + json.toString());
                // Errors are wrapped in a BaseResponse and reported with the same username and
                // saveToLocal, with no onCheckErrCode call.
                BaseResponse baseResp = new BaseResponse(json);
                ((IUserInfoTAModel) mIMode).onGetUserInfoTAError(username, baseResp, saveToLocal);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    public void getDefaultSeal(String ta) {
        TESealNetwork.getUserInfoTA(ta, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                Log.d("sealdev", "getDefaultSeal=" + json.toString());
                // sealId is -1 when the reply lacks it, and the callback receives that value as it
                // is.
                int sealId = JSONUtils.getInt(json, "sealId", -1);
                ((IUserInfoTAModel) mIMode).onGetDefaultSeal(sealId);
            }

            @Override
            public void onError(JSONObject json) {
                // Errors go straight to the base onError with the raw reply.
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }
}
