/*
 * Save success and failure callbacks, each receiving the JSON response.
 */
package cn.talreno.business.xian.view.Interface;

import org.json.JSONObject;

public interface ISetLoginPwdView extends IBaseView{
    void onSaveSuccess(JSONObject jsData);
    void onSaveFail(JSONObject jsData);
}
