/*
 * Single callback delivering the user bean after user info is updated.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.UserBean;

public interface IAuthTaiWanStep3View extends IBaseView{
    void OnSetUserInfo(UserBean userBean);
}
