/*
 * Callbacks delivering the user bean after user info is fetched and after it is updated.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.UserBean;

public interface IAuthGangAoStep1View extends IBaseView{
    void OnGetUserInfo(UserBean userBean);
    void OnSetUserInfo(UserBean userBean);
}
