/*
 * Delivers a user's TA info or its error, echoing the uid and refresh flag on both. It also passes
 * back a count when the default seal is fetched.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserTABean;

public interface IUserInfoTAModel extends IBaseModel {
    void onGetUserInfoTA(String uid,UserTABean usr,boolean ifRefresh);
    void onGetUserInfoTAError(String uid,BaseResponse baseResponse, boolean ifRefresh);
    void onGetDefaultSeal(int preViewSuccessCount);
}
