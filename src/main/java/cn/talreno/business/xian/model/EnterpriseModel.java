/*
 * Talks to the enterprise endpoints: business user info, enterprise and enterprise-document lists,
 * details, verification codes, enterprise signing, page images and account positions. Each method
 * starts a TESealNetwork request whose listener wraps the reply in a response bean and calls the
 * matching success or error method on IEnterpriseModel. Most error paths first pass the raw reply
 * to onCheckErrCode and then call the specific error callback. In the user-info and
 * verification-code calls, the reply's own success flag, not the callback the network layer chose,
 * decides which path runs. Cancels produce no callback in any method.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.Enterprise.EntDocImages;
import cn.talreno.business.xian.bean.Enterprise.EntDocList;
import cn.talreno.business.xian.bean.Enterprise.EnterpriseList;
import cn.talreno.business.xian.bean.Enterprise.RespAccountPosition;
import cn.talreno.business.xian.bean.Enterprise.RespBusinessUserInfo;
import cn.talreno.business.xian.bean.Enterprise.RespDocDetail;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IEnterpriseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.Enterprise.EnumImageSize;
import cn.talreno.network.enums.EnumEntDocType;
import cn.talreno.network.enums.sms.EnumSmsFrom;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnterpriseModel extends BaseModel {

    /**
     * Declaring this field hides the inherited mIMode with the enterprise interface type, so every
     * callback here calls IEnterpriseModel methods directly.
     */
    public IEnterpriseModel mIMode;

    public EnterpriseModel(IEnterpriseModel iModel) {
        super(iModel);
        this.mIMode = iModel;
    }

    public void businessLogin() {

    }

    public void businessGetUserInfo() {
        TESealNetwork.businessGetUserInfo(new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                RespBusinessUserInfo resp = new RespBusinessUserInfo(response);
                if (resp.success) {
                    // On success the business info is written into the application's shared user
                    // bean and stored back before the view is told, so any screen that reads the
                    // user afterwards sees the enterprise data.
                    UserBean userBean = SignApplication.getInstance().getUserinfo();
                    userBean.setBusInfo(resp.data);
                    SignApplication.getInstance().setUserinfo(userBean);
                    mIMode.onBusinessLoginSuccess(resp);
                } else {
                    // A reply that arrived as complete but has success false is rerouted to the
                    // error path.
                    this.onError(response);
                }
            }

            @Override
            public void onError(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse(response);
                // The reverse case: a reply delivered as an error but carrying success true is
                // handled as a completion.
                if (baseResponse.success) {
                    onComplete(response);
                } else {
                    mIMode.onCheckErrCode(response);
                    mIMode.onBusinessLoginError(baseResponse);
                }
            }

            @Override
            public void onCancel(JSONObject response) {

            }
        });
    }

    // 获取企业列表
    public void getEntList(final EnumEntDocType type, int page, int pageSize) {
        // The type is passed back to the view, so lists of different types fetched with the same
        // paging can be told apart.
        TESealNetwork.getEntList(type, page, pageSize, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                EnterpriseList enterpriseList = new EnterpriseList(response);
                mIMode.onGetEntListSuccess(type, enterpriseList);
            }

            @Override
            public void onError(JSONObject response) {
                // This error path calls only onGetEntListError, without onCheckErrCode.
                BaseResponse baseResponse = new BaseResponse(response);
                mIMode.onGetEntListError(type, baseResponse);
            }

            @Override
            public void onCancel(JSONObject response) {

            }
        });

    }

    //获取企业文件列表
    public void getEntDocList(String entId, EnumEntDocType type, int page, int pageSize) {
        TESealNetwork.getEntDocList(entId, type, page, pageSize, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                EntDocList entDocList = new EntDocList(response);
                mIMode.onGetEntDocListSuccess(entDocList);
            }

            @Override
            public void onError(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse(response);
                mIMode.onCheckErrCode(response);
                mIMode.onGetEnDocListError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject response) {

            }
        });

    }
    // 获取企业详情
    public void getEntDetail(String entId){
        TESealNetwork.getEnterpriseDetail(entId, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                // The enterprise detail reply is wrapped in an EntDocList, the same bean the
                // document list uses.
                EntDocList docList = new EntDocList(response);
                mIMode.onGetEntDetailSuccess(docList);
            }

            @Override
            public void onError(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse(response);
                mIMode.onCheckErrCode(response);
                mIMode.onGetEntDetailError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject response) {

            }
        });
    }

    // 企业文档详情
    public void getEntDocDetail(String docId) {
        TESealNetwork.getEntDocDetail(docId, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                RespDocDetail doc = new RespDocDetail(response);
                mIMode.onGetEntDocDetailSuccess(doc);
            }

            @Override
            public void onError(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse(response);
                mIMode.onCheckErrCode(response);
                mIMode.onGetEntDocDetailError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject response) {

            }
        });
    }

    //发送验证码
    public void businessSendVerfiyCode(String mobile) {
        // The SMS request is tagged with the biz_xian source value; the reply then goes through
        // the same success-flag rerouting as businessGetUserInfo.
        TESealNetwork.businessAppSendVerfiyCode(mobile, EnumSmsFrom.biz_xian, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                BaseResponse resp = new BaseResponse(response);
                if (resp.success) {
                    mIMode.onBusinessSendVerfiyCodeSuccess(resp);
                } else {
                    onError(response);
                }
            }

            @Override
            public void onError(JSONObject response) {
                BaseResponse resp = new BaseResponse(response);
                if (resp.success) {
                    onComplete(response);
                } else {
                    mIMode.onCheckErrCode(response);
                    mIMode.onBusinessSendVerfiyCodeError(resp);
                }
            }

            @Override
            public void onCancel(JSONObject response) {

            }
        });
    }

    //企业签署
    public  void entSign(JSONArray docIds, String drawData, String entId, String verifyCode){
        TESealNetwork.entSign(docIds, drawData, entId, verifyCode, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                // The view gets the reply's success field, which defaults to false when absent, so
                // a completed call can still report an unsuccessful signing.
                boolean success = JSONUtils.getBoolean(response, "success", Boolean.valueOf(false));
                mIMode.onEntSignSuccess(success);
            }

            @Override
            public void onError(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse(response);
                mIMode.onCheckErrCode(response);
                mIMode.onEntSignError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject response) {

            }
        });
    }

    //企业文档转图片
    public  void getEntImageByPdf(String osskey, String pageNum,EnumImageSize imageSize){
        TESealNetwork.getEntImageByPdf(osskey, pageNum, imageSize, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                EntDocImages docImages = new EntDocImages(response);
                mIMode.onGetEntImageByPdfSuccess(docImages);
            }

            @Override
            public void onError(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse(response);
                mIMode.onCheckErrCode(response);
                mIMode.onGetEntImageByPdfError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject response) {

            }
        });

    }
    //获取岗位
    public void getAccountPosition(String entId){

        // The reply is wrapped in RespAccountPosition and sent to the view; failures go to
        // onGetAccountPositionFailure after the error-code check.
        TESealNetwork.getAccountPosition(entId, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject response) {
                RespAccountPosition respAccountPosition=new RespAccountPosition(response);
                mIMode.onGetAccountPositionSuccess(respAccountPosition);
            }

            @Override
            public void onError(JSONObject response) {
                BaseResponse baseResponse = new BaseResponse(response);
                mIMode.onCheckErrCode(response);
                mIMode.onGetAccountPositionFailure(baseResponse);
            }

            @Override
            public void onCancel(JSONObject response) {

            }
        });

    }
}
