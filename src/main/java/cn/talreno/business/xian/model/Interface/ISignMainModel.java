/*
 * Overloads the inherited user-info error handler with a raw JSONObject variant, so a concrete
 * implementer must supply both versions.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface ISignMainModel extends IBaseModel {
    void OnGetUserInfoError(JSONObject jsonObject);
}
