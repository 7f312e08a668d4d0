/*
 * Declares the callbacks a sign main screen implements to receive the user's info and a template
 * page, each with a failure variant that receives the raw JSON error.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.Template.TemplatePage;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface ISignMainView {
    public void OnGetUserInfo(UserBean info);
    public void OnGetUserInfoError(JSONObject info);
    public void onGetTemplatePageSuccess(TemplatePage templatePage);
    public void onGetTemplatePageError(JSONObject jsonObject);
}
