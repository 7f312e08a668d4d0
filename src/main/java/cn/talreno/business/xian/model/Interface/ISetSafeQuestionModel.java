/*
 * Adds one user-info update pair: a parsed UserBean on success and a BaseResponse on error.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

public interface ISetSafeQuestionModel extends IBaseModel {
    void OnSetUserInfo(UserBean userBean);

    void OnSetUserInfoError(BaseResponse jsonObject);
}
