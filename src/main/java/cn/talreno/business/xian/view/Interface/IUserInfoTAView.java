/*
 * Declares the callbacks for looking up another user's info by mobile number. Both outcomes echo
 * the mobile and an isOwn flag, so one implementation can serve lookups of different kinds.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserTABean;

public interface IUserInfoTAView extends IBaseView {
    public void onGetUserInfoTA(String mobile, UserTABean taBean, boolean isOwn);
    public void onUserInfoTAError(String mobile,BaseResponse baseResponse,boolean isOwn);

}
