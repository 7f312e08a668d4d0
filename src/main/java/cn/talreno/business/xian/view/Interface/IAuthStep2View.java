/*
 * Success-only callbacks: the updated user bean, and the JSON from setting the sign password.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IAuthStep2View extends IBaseView{
    void OnSetUserInfo(UserBean userBean);
    void onSetSignPwdSuccess(JSONObject jsdata);
}
