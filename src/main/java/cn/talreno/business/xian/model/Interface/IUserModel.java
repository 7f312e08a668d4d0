/*
 * Reports the outcome of adding an account: a flag, or the raw error JSON.
 */
package cn.talreno.business.xian.model.Interface;

import org.json.JSONObject;

public interface IUserModel extends IBaseModel {
    void onAddAccountSuccess(int accountFlag);
    void onAddAccountError(JSONObject json);

}
