/*
 * Callbacks for an enterprise document list: loading the list, user info and the account position,
 * sending a business verification code, and signing. Each success has an error partner that
 * receives a BaseResponse.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDocList;
import cn.talreno.business.xian.bean.Enterprise.RespAccountPosition;
import cn.talreno.business.xian.bean.UserBean;

public interface IEntDocListView extends IBaseView {
    void onGetEntDocListSuccess(EntDocList entDocList);
    void onGetEnDocListError(BaseResponse baseResponse);
    void OnGetUserInfo(UserBean userBean);
    void OnGetUserInfoError(BaseResponse baseResponse);
    void onGetAccountPositionSuccess(RespAccountPosition respAccountPosition);
    void onGetAccountPositionFailure(BaseResponse baseResponse);
    void onBusinessSendVerfiyCodeSuccess(BaseResponse baseResponse);
    void onBusinessSendVerfiyCodeError(BaseResponse baseResponse);
    /**
     * Success reports only the boolean unitTimeIsFinish rather than response data.
     */
    void onEntSignSuccess(boolean unitTimeIsFinish);
    void onEntSignError(BaseResponse baseResponse);
}
