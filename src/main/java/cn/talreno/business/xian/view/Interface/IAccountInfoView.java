/*
 * Success and error callbacks for loading user info, saving a file and logging out, added to the
 * IBaseView callbacks.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;

public interface IAccountInfoView extends IBaseView{
    void OnGetUserInfo(UserBean userBean);
    void onFileSave(String fileName);
    void onFileSaveError(BaseResponse baseResponse);
    void onLogout();
    void onLogoutError();
}
