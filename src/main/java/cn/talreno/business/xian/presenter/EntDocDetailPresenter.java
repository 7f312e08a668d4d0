/*
 * Fetches page images of an enterprise document for a detail view. getEntImageByPdf passes the OSS
 * key, page and size straight to an EnterpriseModel built with this presenter as its listener. The
 * model answers through IEnterpriseModel callbacks. Only the image success and error callbacks
 * reach the IEntDocDetailView; every other callback is an empty body, so other enterprise results
 * arriving here are dropped.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDocImages;
import cn.talreno.business.xian.bean.Enterprise.EntDocList;
import cn.talreno.business.xian.bean.Enterprise.EnterpriseList;
import cn.talreno.business.xian.bean.Enterprise.RespAccountPosition;
import cn.talreno.business.xian.bean.Enterprise.RespBusinessUserInfo;
import cn.talreno.business.xian.bean.Enterprise.RespDocDetail;
import cn.talreno.business.xian.model.EnterpriseModel;
import cn.talreno.business.xian.model.Interface.IEnterpriseModel;
import cn.talreno.business.xian.view.Interface.IEntDocDetailView;
import cn.talreno.network.enums.Enterprise.EnumImageSize;
import cn.talreno.network.enums.EnumEntDocType;

public class EntDocDetailPresenter extends BasePresenter implements IEnterpriseModel {

    /**
     * Typed references, so callbacks and requests need no cast.
     */
    IEntDocDetailView mView;
    EnterpriseModel mModel;
    public EntDocDetailPresenter(IEntDocDetailView v) {
        super(v);
        mView = v;
        mModel = new EnterpriseModel(this);
    }
    /**
     * pageNum is a string and imageSize picks the image size; the answer arrives asynchronously
     * through onGetEntImageByPdfSuccess or onGetEntImageByPdfError.
     */
    public void getEntImageByPdf(String DocOssKey,String pageNum, EnumImageSize imageSize)
    {
        mModel.getEntImageByPdf(DocOssKey,pageNum,imageSize);
    }
    @Override
    public void onGetEntListSuccess(EnumEntDocType docType, EnterpriseList entList) {

    }

    @Override
    public void onGetEntListError(EnumEntDocType docType, BaseResponse baseresp) {

    }

    @Override
    public void onGetEntDocListSuccess(EntDocList docList) {

    }

    @Override
    public void onGetEnDocListError(BaseResponse baseresp) {

    }

    @Override
    public void onGetEntDetailSuccess(EntDocList respDocList) {

    }

    @Override
    public void onGetEntDetailError(BaseResponse baseresp) {

    }

    @Override
    public void onGetEntDocDetailSuccess(RespDocDetail respDocDetail) {

    }

    @Override
    public void onGetEntDocDetailError(BaseResponse baseresp) {

    }

    @Override
    public void onEntSignSuccess(boolean isSuccess) {

    }

    @Override
    public void onEntSignError(BaseResponse baseResp) {

    }

    @Override
    public void onBusinessLoginSuccess(RespBusinessUserInfo respBusinessUserInfo) {

    }

    @Override
    public void onBusinessLoginError(BaseResponse baseResp) {

    }

    /**
     * The only callback pair in this class that forwards to the view.
     */
    @Override
    public void onGetEntImageByPdfSuccess(EntDocImages entDocImages) {
        mView.onGetEntImageByPdfSuccess(entDocImages);
    }

    @Override
    public void onGetEntImageByPdfError(BaseResponse baseResp) {
        mView.onGetEntImageByPdfError(baseResp);
    }

    @Override
    public void onBusinessSendVerfiyCodeSuccess(BaseResponse baseResp) {

    }

    @Override
    public void onBusinessSendVerfiyCodeError(BaseResponse baseResp) {

    }

    @Override
    public void onGetAccountPositionSuccess(RespAccountPosition respAccountPosition) {

    }

    @Override
    public void onGetAccountPositionFailure(BaseResponse baseResp) {

    }
}
