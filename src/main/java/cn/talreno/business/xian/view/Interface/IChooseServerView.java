/*
 * Delivers the app's API info as an AppInfoBean when it is fetched, or the JSON response on
 * failure.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.AppInfoBean;

import org.json.JSONObject;

/**
 * Description: 选择服务器页面接口
 */

public interface IChooseServerView extends IBaseView {
    void onGetAPIInfo(AppInfoBean appInfoBean);
    void onGetAPIInfoError(JSONObject jsdata);
}
