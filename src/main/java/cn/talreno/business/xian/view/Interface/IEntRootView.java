/*
 * Callbacks for user info, enterprise document counts by type, and business login, with
 * BaseResponse errors for user info and login.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.RespBusinessUserInfo;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.network.enums.EnumEntDocType;

public interface IEntRootView extends IBaseView {
    void OnGetUserInfo(UserBean user);
    void OnGetUserInfoError(BaseResponse baseResponse);
    /**
     * The count callbacks carry an EnumEntDocType, so one pair serves each type; the error carries
     * only that type and no response.
     */
    void onGetEntCountSuccess(EnumEntDocType status, int count);
    void onGetEntCountError(EnumEntDocType status);
    void onBusinessLoginSuccess(RespBusinessUserInfo respBusinessUserInfo);
    void onBusinessLoginError(BaseResponse baseResponse);
}
