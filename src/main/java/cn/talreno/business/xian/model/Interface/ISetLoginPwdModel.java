/*
 * Adds one save-outcome pair, and each handler receives a raw JSONObject.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface ISetLoginPwdModel extends IBaseModel {
    void onSaveSuccess(JSONObject object);

    void onSaveFail(JSONObject jsonObject);
}
