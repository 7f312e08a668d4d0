/*
 * Callbacks for reading and updating user info and setting the sign password; a read yields a
 * UserBean, updates use JSON, and read and sign-password failures carry a BaseResponse.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IAuthIdCardStep1View extends IBaseView{
    void OnGetUserinfo(UserBean userBean);
    void OnGetUserInfoError(BaseResponse baseResponse);
    void OnSetUserInfo(JSONObject jsdata);
    void OnSetUserInfoError(JSONObject jsdata);
    void onSetSignPwdSuccess(JSONObject jsdata);
    void onSetSignPwdError(BaseResponse baseResponse);
}
