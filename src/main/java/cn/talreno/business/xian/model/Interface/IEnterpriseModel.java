/*
 * Adds success/error pairs for enterprise listing, detail, images by PDF, signing, sending a
 * verification code, login, account position, document list and document detail. Every error or
 * failure handler takes a parsed BaseResponse. Each success takes a typed response bean, except
 * signing, which passes only a boolean, and the code send, which passes a BaseResponse.
 */
package cn.talreno.business.xian.model.Interface;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDocImages;
import cn.talreno.business.xian.bean.Enterprise.EntDocList;
import cn.talreno.business.xian.bean.Enterprise.EnterpriseList;
import cn.talreno.business.xian.bean.Enterprise.RespAccountPosition;
import cn.talreno.business.xian.bean.Enterprise.RespBusinessUserInfo;
import cn.talreno.business.xian.bean.Enterprise.RespDocDetail;
import cn.talreno.network.enums.EnumEntDocType;

public interface IEnterpriseModel extends IBaseModel {

    /**
     * Both list handlers also carry the EnumEntDocType, so results for different document types
     * reaching the same implementer can be told apart.
     */
    void onGetEntListSuccess(EnumEntDocType enumEntDocType, EnterpriseList enterpriseList);

    void onGetEntListError(EnumEntDocType enumEntDocType,BaseResponse baseResponse);

    void onGetEntDetailSuccess(EntDocList entDocList);

    void onGetEntImageByPdfSuccess(EntDocImages entDocImages);

    void onGetEntDetailError(BaseResponse baseResponse);

    void onGetEntImageByPdfError(BaseResponse baseResponse);

    void onEntSignSuccess(boolean isSeal);

    void onEntSignError(BaseResponse baseResponse);

    void onBusinessSendVerfiyCodeSuccess(BaseResponse baseResponse);

    void onBusinessSendVerfiyCodeError(BaseResponse baseResponse);

    void onBusinessLoginSuccess(RespBusinessUserInfo respBusinessUserInfo);

    void onBusinessLoginError(BaseResponse baseResponse);

    void onGetAccountPositionSuccess(RespAccountPosition respAccountPosition);

    void onGetAccountPositionFailure(BaseResponse baseResponse);

    void onGetEnDocListError(BaseResponse baseResponse);
    /**
     * This success and the earlier detail success both deliver the same EntDocList bean type.
     */
    void onGetEntDocListSuccess(EntDocList entDocList);

    void onGetEntDocDetailError(BaseResponse baseResponse);
    /**
     * Detail for a single document arrives as a RespDocDetail, not as an EntDocList.
     */
    void onGetEntDocDetailSuccess(RespDocDetail respDocDetail);
}
