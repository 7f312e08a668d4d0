/*
 * Sends face and ID requests through TESealNetwork and routes each reply to the listener mIMode
 * from BaseModel, cast to the interface that call needs. The OCR call expects an
 * IPictureUploadModel, the full comparison an IWaitJunYuAllCompareModel and the face comparison an
 * IPictureModel. A listener of another type throws ClassCastException when the reply arrives. In
 * all three calls a cancel goes to the generic onError with a null payload. Picture upload is
 * handed to the application's OSS upload helper.
 */
package cn.talreno.business.xian.model.JunYuFace;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.JunYuFace.RespJunYuFaceOcr;
import cn.talreno.business.xian.model.BaseModel;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.IPictureModel;
import cn.talreno.business.xian.model.Interface.IPictureUploadModel;
import cn.talreno.business.xian.model.Interface.IWaitJunYuAllCompareModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JunYuFaceModel extends BaseModel {

    public JunYuFaceModel(IBaseModel iModel) {
        super(iModel);
    }

    /**
     * The upload result goes only to the given SaveCallback, not to mIMode.
     */
    public void SendSignPicToOSS(String fileName,String picPath,SaveCallback saveCallback) {
        SignApplication.ossDoUploadFile(fileName,picPath , saveCallback);
    }

    public void junYuFaceOcr(String photo){
        // Sends an empty string as the second request argument.
        TESealNetwork.junYuFacOcr(photo, "", new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // Any completed reply counts as success; the JSON is wrapped in RespJunYuFaceOcr
                // without checking its content.
                RespJunYuFaceOcr respJunYuFaceOcr = new RespJunYuFaceOcr(json);
                ((IPictureUploadModel)mIMode).junYuFaceOcrSuccess(respJunYuFaceOcr);
            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse baseResponse = new BaseResponse(json);
                ((IPictureUploadModel)mIMode).junYuFaceOcrError(baseResponse);

            }

            @Override
            public void onCancel(JSONObject json) {
                // A cancel is not reported through the OCR callbacks but as a generic error with
                // null.
                mIMode.onError(null);
            }
        });
    }


    public void junYuAllCompare(String mName, String mIdno, String mTele,String mAddr, String mColorPhoto,
                                String mData,String mDevUid ,String mTimePhoto,String mTimeStart,String mTimeSelf, String mAuthPhotoFront,
                                String mAuthPhoto )
    {
        TESealNetwork.junYuAllCompare(mName, mIdno, mTele, mAddr, mColorPhoto, mData, mDevUid, mTimePhoto, mTimeStart,
                mAuthPhotoFront, new TSealNetworkListener() {
                    @Override
                    public void onComplete(JSONObject json) {
                        String vendorUid = JSONUtils.getString(json, "accountUid", "");
                        // no account id in the response counts as a failed comparison
                        if(StringUtils.isEmpty(vendorUid)){
                            try {
                                // Adds a message so the error callback has text to show. If put
                                // throws, the trace is printed and the unchanged JSON is still
                                // passed on.
                                json.put("msg","人脸识别失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Calls this listener's own onError, so an empty uid reaches
                            // junYuAllCompareError through the same BaseResponse path as a network
                            // error.
                            onError(json);
                        }else{
                            ((IWaitJunYuAllCompareModel)mIMode).junYuAllCompareSuccess(vendorUid);
                        }


                    }

                    @Override
                    public void onError(JSONObject json) {
                        BaseResponse baseResponse = new BaseResponse(json);
                        ((IWaitJunYuAllCompareModel)mIMode).junYuAllCompareError(baseResponse);
                    }

                    @Override
                    public void onCancel(JSONObject json) {
                        mIMode.onError(null);
                    }
                });
    }

    public void junYuFaceCompare( String strName,  String strId,  String AuthPhoto,  String strSelf ){
        TESealNetwork.junYuFaceCompare(strName, strId, AuthPhoto, strSelf, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // A missing same field defaults to false, and a missing time_self to an empty
                // string.
                boolean result = JSONUtils.getBoolean(json,"same",false);
                String time_self = JSONUtils.getString(json,"time_self","");
                // Success is reported only when same is true, so the boolean handed on is always
                // true.
                if(result){
                    ((IPictureModel) mIMode).junYuFaceCompareSuccess(result,time_self);
                }else{
                    // A negative match goes through onError, so the view gets it as
                    // junYuFaceCompareError carrying the server's JSON.
                    onError(json);
                }

            }

            @Override
            public void onError(JSONObject json) {
                BaseResponse baseResponse = new BaseResponse(json);
                ((IPictureModel) mIMode).junYuFaceCompareError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

}
