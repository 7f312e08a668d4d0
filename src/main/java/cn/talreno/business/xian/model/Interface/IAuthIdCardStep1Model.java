/*
 * Adds two result pairs to the base model contract; the sign-password error takes a parsed
 * BaseResponse, while the other three handlers take raw JSONObject data.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public interface IAuthIdCardStep1Model extends IBaseModel {

    void onSetSignPwdError(BaseResponse baseResponse);
    void onSetSignPwdSuccess(JSONObject json);

    void OnSetUserInfo(JSONObject json);

    void OnSetUserInfoError(JSONObject jsonObject);
}
