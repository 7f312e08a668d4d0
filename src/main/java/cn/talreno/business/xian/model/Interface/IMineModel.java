/*
 * Adds handlers for default-seal changes, head image updates and seal deletion, and redeclares
 * three inherited handlers with @Override. Those redeclarations only rename parameters, so their
 * signatures and obligations stay the same.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;

import java.util.List;

public interface IMineModel extends IBaseModel {
    /**
     * Receives both the target and the previous position as ints.
     */
    void OnSetDefalultSeal(int targetPosition, int lastPosition);

    @Override
    void OnGetUserInfo(UserBean userBean);

    void OnSetHead(UserBean userBean);

    void OnDeleteSeal(List<SealBean> mSealInfo);

    @Override
    void onFileSave(String sealToken);

    @Override
    void OnGetUserInfoError(BaseResponse response);
}
