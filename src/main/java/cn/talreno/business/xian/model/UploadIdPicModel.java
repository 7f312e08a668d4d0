/*
 * Uploads identity photos and saves them on the user's profile. A picture can go straight to OSS
 * through the application, with the outcome delivered to the caller's SaveCallback. It can also go
 * through the server's file upload, which returns a download url tagged with the field name.
 * setUserInfo then writes the three photo values to the server. On success it copies them into the
 * user cached in SignApplication and only then notifies the IUploadIdPicModel callback.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IUploadIdPicModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import org.json.JSONObject;

public class UploadIdPicModel extends BaseModel {

    /**
     * Holds the simple name of the runtime class, so a subclass gets its own name here.
     */
    protected final String TAG = getClass().getSimpleName();

    public UploadIdPicModel(IUploadIdPicModel iMode) {
        super(iMode);
    }

    /**
     * 通过Oss上传正反面照片，照片名和照片本地路径
     *
     * @param ossKey         ossKey
     * @param filePath       filePath
     * @param uploadCallBack uploadCallBack
     */
    public void SendPicToOSS(final String ossKey,
                             final String filePath, final SaveCallback uploadCallBack) {
        // Nothing is reported through mIMode; success and failure arrive only through
        // uploadCallBack.
        SignApplication.ossDoUploadFile(ossKey, filePath, uploadCallBack);

    }

    /**
     * 上传证件照，要把Bean转成Json
     *
     * @param usr usr
     */
    public void setUserInfo(final UserBean usr) {
        // The request body has the shape {"person": {"photo", "idPhotoPro", "idPhotoCon"}}. If a
        // put throws, the exception is printed and the request is still sent with whatever was
        // built so far.
        JSONObject userObj = new JSONObject();
        try {
            JSONObject personObj = new JSONObject();
            personObj.put("photo", usr.getPhoto());
            personObj.put("idPhotoPro", usr.getPhotopro());
            personObj.put("idPhotoCon", usr.getPhotocon());
            userObj.put("person", personObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TESealNetwork.setUserinfo(userObj.toString(),
                new TSealNetworkListener() {
                    @Override
                    public void onComplete(JSONObject json) {
                        // The cached user is updated with usr's three photo values and stored back
                        // before OnSetUserInfo fires. The callback therefore receives the
                        // refreshed cached object, not usr.
                        UserBean user = SignApplication.getInstance()
                                .getUserinfo();
                        user.setPhoto(usr.getPhoto());
                        user.setPhotopro(usr.getPhotopro());
                        user.setPhotocon(usr.getPhotocon());

                        SignApplication.getInstance().setUserinfo(user);
                        ((IUploadIdPicModel) mIMode).OnSetUserInfo(user);
                    }

                    @Override
                    public void onError(JSONObject json) {
                        mIMode.onError(json);
                        BaseResponse baseResponse = new BaseResponse(json);
                        ((IUploadIdPicModel) mIMode).OnSetUserInfoError(baseResponse);
                    }

                    // Cancel produces no callback.
                    @Override
                    public void onCancel(JSONObject json) {
                    }
                });
    }

    /**
     * 上传图片文件到服务器
     *
     * @param filePath  filePath
     * @param fieldName fieldName
     */

    public void fileSave(final String filePath, final String fieldName) {
        TESealNetwork.fileSave(filePath, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // fieldName is echoed back so the view knows which photo slot the url fills.
                // downUrl is "" if the reply lacks it.
                String downUrl = JSONUtils.getString(json, "downUrl", "");
                ((IUploadIdPicModel) mIMode).onFileSave(downUrl, fieldName);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                BaseResponse baseResponse = new BaseResponse(json);
                mIMode.onFileSaveError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
