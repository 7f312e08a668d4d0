/*
 * Adds to the base model contract one handler receiving a parsed UserBean.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.UserBean;

public interface IAuthGangAoStep3Model extends IBaseModel {
    void OnSetUserInfo(UserBean userBean);
}
