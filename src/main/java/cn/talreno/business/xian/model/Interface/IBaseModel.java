/*
 * Shared contract extended by most model interfaces here, so each implementer must supply these
 * handlers as well. It covers user info retrieval and its error, a validity check, file saving and
 * its error, a generic JSON error, a message string and an error-code check.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

import org.json.JSONObject;

public interface IBaseModel {

        void OnGetUserInfo(UserBean userBean);
        void OnGetUserInfoError(BaseResponse jsonObject);

        void onCheckUserInfoValid(UserBean userBean);

        void onFileSave(String object);

        void onFileSaveError(BaseResponse response);
        void onError(JSONObject response);
        void onShowMessage(String message);

        void onCheckErrCode(JSONObject jsonObject);
}
