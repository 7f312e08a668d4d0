/*
 * Adds two success-only handlers: one takes raw JSON, the other an already parsed UserBean, and no
 * error variants are declared.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IAuthStep2Model extends IBaseModel {
    void onSetSignPwdSuccess(JSONObject response);

    void OnSetUserInfo(UserBean userInfo);
}
