/*
 * Loads page images of a PDF, named by its storage key, for an image album view. It builds its own
 * EnterpriseModel with itself as the listener, the same model type EntRootPresenter uses, so each
 * presenter receives only the replies to its own requests. Of the IEnterpriseModel callbacks, only
 * the two for PDF images are forwarded to the view; the rest are empty.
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
import cn.talreno.business.xian.view.Interface.IOssKeyImageAlbumView;
import cn.talreno.network.enums.Enterprise.EnumImageSize;
import cn.talreno.network.enums.EnumEntDocType;

public class OssKeyImageAlbumPresenter extends BasePresenter implements IEnterpriseModel {

    EnterpriseModel mModel;
    IOssKeyImageAlbumView mView;

    public OssKeyImageAlbumPresenter(IOssKeyImageAlbumView v) {
        super(v);
        mModel = new EnterpriseModel(this);
        mView = v;
    }

    /**
     * pageNum is passed as a String and imageSize selects one EnumImageSize; both go to the model
     * unchanged. The reply arrives later through onGetEntImageByPdfSuccess or
     * onGetEntImageByPdfError.
     */
    public void getEntImageByPdf(String DocOssKey, String pageNum, EnumImageSize imageSize) {
        mModel.getEntImageByPdf(DocOssKey, pageNum, imageSize);
    }

    /**
     * List, document, detail, signing, business login, verification code and account position
     * results are all ignored. None of this class's methods requests them.
     */
    @Override
    public void onGetEntListSuccess(EnumEntDocType type, EnterpriseList enterpriseList) {

    }

    @Override
    public void onGetEntListError(EnumEntDocType type, BaseResponse baseResponse) {

    }

    @Override
    public void onGetEntDocListSuccess(EntDocList entDocList) {

    }

    @Override
    public void onGetEnDocListError(BaseResponse baseResponse) {

    }

    @Override
    public void onGetEntDetailSuccess(EntDocList docList) {

    }

    @Override
    public void onGetEntDetailError(BaseResponse baseResponse) {

    }

    @Override
    public void onGetEntDocDetailSuccess(RespDocDetail doc) {

    }

    @Override
    public void onGetEntDocDetailError(BaseResponse baseResponse) {

    }

    @Override
    public void onEntSignSuccess(boolean success) {

    }

    @Override
    public void onEntSignError(BaseResponse baseResponse) {

    }

    @Override
    public void onBusinessLoginSuccess(RespBusinessUserInfo resp) {

    }

    @Override
    public void onBusinessLoginError(BaseResponse baseResponse) {

    }

    @Override
    public void onGetEntImageByPdfSuccess(EntDocImages docImages) {
        // docImages is passed on as received, with no null check.
        mView.onGetEntImageByPdfSuccess(docImages);
    }

    @Override
    public void onGetEntImageByPdfError(BaseResponse baseResponse) {
        mView.onGetEntImageByPdfError(baseResponse);
    }

    @Override
    public void onBusinessSendVerfiyCodeSuccess(BaseResponse resp) {

    }

    @Override
    public void onBusinessSendVerfiyCodeError(BaseResponse resp) {

    }

    @Override
    public void onGetAccountPositionSuccess(RespAccountPosition respAccountPosition) {

    }

    @Override
    public void onGetAccountPositionFailure(BaseResponse baseResponse) {

    }
}
