/*
 * Submits identity and bank details for this verification step, and uploads pictures to OSS
 * storage through SignApplication. After the server accepts the details, the application-wide
 * UserBean is updated and stored back via SignApplication.setUserinfo. The bean is then passed to
 * mIMode cast to IAuthGangAoStep1Model.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IAuthGangAoStep1Model;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthGangAoStep1Model extends BaseModel {

    public AuthGangAoStep1Model(IBaseModel iModel) {
        super(iModel);
    }

//-----------------setuser-info:
    public void setUserInfo(final UserBean usr) {

        JSONObject obj = new JSONObject();
        try {
            JSONObject personObj = new JSONObject();
            personObj.put("personArea",usr.getPersonArea());
            personObj.put("name", usr.getRealname());
            personObj.put("idNo", usr.getIdnumber());
            obj.put("person", personObj);
            // Bank and branch are joined with a hyphen into one field, so bank "A" and subBank "B"
            // are sent as "A-B". Locally they stay in separate fields.
            obj.put("bank", usr.getBank()+"-"+usr.getSubBank());
            obj.put("bankNum", usr.getBankNum());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TESealNetwork.setUserinfo(obj.toString(), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                // OnSetUserInfo sits inside the try, so any exception while updating the cached
                // user is printed and the receiver is not notified.
                try {
                    UserBean user = SignApplication.getInstance().getUserinfo();

                    user.setRealname(usr.getRealname());
                    user.setIdnumber(usr.getIdnumber());
                    user.setPersonArea(usr.getPersonArea());

                    user.setBank(usr.getBank());
                    user.setSubBank(usr.getSubBank());
                    user.setBankNum(usr.getBankNum());
                    SignApplication.getInstance().setUserinfo(user);

                    ((IAuthGangAoStep1Model)mIMode).OnSetUserInfo(user);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Only the generic onError is called, with no step-specific error method, and
            // cancellation is ignored.
            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
            }

            @Override
            public void onCancel(JSONObject param) {

            }
        });
    }

//----------------oss send pic:
    public void SendPicToOSS(String picName, String filePath, SaveCallback callback){
        // The upload runs independently of setUserInfo, and its result goes only to the given
        // SaveCallback.
        SignApplication.ossDoUploadFile(picName, filePath, callback);
    }
}
