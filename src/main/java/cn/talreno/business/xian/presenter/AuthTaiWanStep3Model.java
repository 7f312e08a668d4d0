/*
 * Sends the two ID photo values to the server and, once the server accepts them, copies them into
 * the user cached in SignApplication. Success goes to the listener's OnSetUserInfo, while errors
 * and cancellations both go to its onError. The class also uploads picture files to OSS through
 * SignApplication.
 */
package cn.talreno.business.xian.presenter;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.BaseModel;
import cn.talreno.business.xian.model.Interface.IAuthTaiWanOrForeignStep3Model;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTaiWanStep3Model extends BaseModel {
    public AuthTaiWanStep3Model(IBaseModel iModel) {
        super(iModel);
    }

    /**
     * 上传港澳通行证图片
     *
     * @param usr
     */
    public void setUserInfo(final UserBean usr) {
        // The request body has the shape {"person":{"idPhotoPro":...,"idPhotoCon":...}}.
        JSONObject obj = new JSONObject();
        try {
            JSONObject personObj = new JSONObject();
            personObj.put("idPhotoPro", usr.getPhotopro());
            personObj.put("idPhotoCon", usr.getPhotocon());
            obj.put("person", personObj);
        } catch (JSONException e) {
            // The error is only printed, and the request is still sent with whatever obj holds,
            // which is "{}" if the failure happened before "person" was added.
            e.printStackTrace();
        }
        TESealNetwork.setUserinfo(obj.toString(), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject jo) {
                // The cached user changes only after the server reports success, and only the two
                // photo fields are overwritten, so the rest of the cached profile stays as it was.
                UserBean user = SignApplication.getInstance().getUserinfo();
                user.setPhotopro(usr.getPhotopro());
                user.setPhotocon(usr.getPhotocon());
                // The updated bean is stored back so later getUserinfo readers see the new photos.
                // The listener is then cast to IAuthTaiWanOrForeignStep3Model, so it must
                // implement that interface.
                SignApplication.getInstance().setUserinfo(user);
                ((IAuthTaiWanOrForeignStep3Model)mIMode).OnSetUserInfo(user);
            }

            @Override
            public void onError(JSONObject jo) {
                mIMode.onError(jo);
            }

            @Override
            public void onCancel(JSONObject jo) {
                // A cancel goes through the same error path as a failure but passes null, so the
                // handler gets no error details.
                mIMode.onError(null);
            }
        });
    }

    /**
     * 发送到服务器-阿里云
     * @param picName
     * @param filePath
     * @param callbackb
     */
    public void SendPicToOSS(String picName, String filePath, SaveCallback callbackb) {
        // The upload result reaches only the given callback, and no listener method is called.
        SignApplication.ossDoUploadFile(picName, filePath, callbackb);
    }
}
