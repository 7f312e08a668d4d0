/*
 * Callbacks for loading user info and the enterprise list; successes deliver a UserBean or
 * EnterpriseList, and failures a BaseResponse.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EnterpriseList;
import cn.talreno.business.xian.bean.UserBean;

public interface IEntListView extends IBaseView{
    void OnGetUserInfo(UserBean userBean);
    void OnGetUserInfoError(BaseResponse baseResponse);
    void onGetEntListSuccess(EnterpriseList enterpriseList);
    void onGetEntListError(BaseResponse baseResponse);
}
