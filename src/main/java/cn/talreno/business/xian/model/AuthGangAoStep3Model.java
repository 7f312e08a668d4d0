/*
 * Submits the ID photo reference for this verification step, and uploads pictures to OSS through
 * SignApplication. On server success the photo field is copied into the application-wide UserBean
 * and stored back via SignApplication.setUserinfo. The updated bean is then passed to mIMode cast
 * to IAuthGangAoStep3Model.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IAuthGangAoStep3Model;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthGangAoStep3Model extends BaseModel {

    public AuthGangAoStep3Model(IBaseModel iModel) {
        super(iModel);
    }

//-----------------setuser-info:
    public void setUserInfo(final UserBean usr) {

        JSONObject obj = new JSONObject();
        try {
            JSONObject personObj = new JSONObject();
            // The body holds only person.idPhotoPro, taken from getPhotopro.
            personObj.put("idPhotoPro",usr.getPhotopro());
            obj.put("person", personObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TESealNetwork.setUserinfo(obj.toString(), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                // A thrown exception here is printed and skips OnSetUserInfo, leaving the receiver
                // with neither a success nor an error callback.
                try {
                    UserBean user = SignApplication.getInstance().getUserinfo();
                    user.setPhotopro(usr.getPhotopro());
                    SignApplication.getInstance().setUserinfo(user);

                    ((IAuthGangAoStep3Model)mIMode).OnSetUserInfo(user);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
            }

            // Cancellation notifies nobody.
            @Override
            public void onCancel(JSONObject param) {

            }
        });
    }

    //----------------oss send pic:
    public void SendPicToOSS(String picName, String filePath, SaveCallback callback){
        // The result is delivered only through the supplied SaveCallback.
        SignApplication.ossDoUploadFile(picName, filePath, callback);
    }

}
