/*
 * Single callback with the updated user bean; does not extend IBaseView.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.UserBean;

public interface ISetSafeQuestionView {
    void OnSetUserInfo(UserBean userBean);
}
