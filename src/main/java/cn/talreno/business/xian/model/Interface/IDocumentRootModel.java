/*
 * Adds a parameterless handler and a totals pair whose success passes the page total and four
 * separate count values.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface IDocumentRootModel extends IBaseModel{
    void onGetAllDocumentInfo();//在任务列表界面获取所有文档的信息

    void onDocListTotalInfo(int page_total, int cnt_wait_sign, int cnt_wait_my_sign, int cnt_my_signed, int cnt_other);

    void onDocListTotalInfoError(JSONObject jsonObject);
}
