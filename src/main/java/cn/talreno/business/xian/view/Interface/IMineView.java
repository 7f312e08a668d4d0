/*
 * Callbacks for user info, seal deletion that returns a SealBean list, head image update, choosing
 * the default seal, account order info, and file saving, with BaseResponse errors.
 */
package cn.talreno.business.xian.view.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;

import java.util.List;

public interface IMineView extends IBaseView{
    void OnGetUserInfo(UserBean userBean);
    void OnDeleteSeal(List<SealBean> list);
    void OnSetHead(UserBean userBean);
    /**
     * Passes the list position and an int type instead of a bean.
     */
    void OnSetDefalultSeal(int position, int type);
    void OnGetUserInfoError(BaseResponse baseResponse);
    void onAccountOrderInfoSuccess(RespAccountOrderInfo respAccountOrderInfo);
    void onAccountOrderInfoError(BaseResponse baseResponse);
    void onFileSaveError(BaseResponse baseResponse);
    void onFileSave(String fileName);
}
