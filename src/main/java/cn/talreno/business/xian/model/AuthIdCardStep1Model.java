/*
 * Submits name, ID number, area and two security question/answer pairs, and separately sets the
 * MD5-hashed signing password. Results go to mIMode cast to IAuthIdCardStep1Model, and in both
 * error handlers the generic onError runs before the specific error method. On a successful
 * setUserInfo, the application-wide UserBean is updated and saved to preferences before the
 * receiver is told.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.DigestUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IAuthIdCardStep1Model;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthIdCardStep1Model extends BaseModel {

    public AuthIdCardStep1Model(IBaseModel iModel) {
        super(iModel);
    }

//-----------------setuser-info:
    public void setUserInfo(final UserBean usr) {

        // A JSONException is only printed, and the request is still sent with the keys added so
        // far.
        JSONObject obj = new JSONObject();
        try {
            JSONObject personObj = new JSONObject();
            personObj.put("name", usr.getRealname());
            personObj.put("idNo", usr.getIdnumber());
            personObj.put("personArea", usr.getPersonArea());
            obj.put("person", personObj);
            obj.put("pwdRequest", usr.getQuestion1());
            obj.put("pwdAnswer", usr.getAnswer1());
            obj.put("pwdRequest2", usr.getQuestion2());
            obj.put("pwdAnswer2", usr.getAnswer2());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        TESealNetwork.setUserinfo(obj.toString(), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                // Identity fields and both questions are copied to the cached user, but the two
                // answers are not stored locally even though they were sent.
                try {
                    UserBean bean = SignApplication.getInstance().getUserinfo();
                    bean.setRealname(usr.getRealname());
                    bean.setIdnumber(usr.getIdnumber());
                    bean.setPersonArea(usr.getPersonArea());
                    bean.setQuestion1(usr.getQuestion1());
                    bean.setQuestion2(usr.getQuestion2());
                    bean.save2Preferences();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A null payload skips OnSetUserInfo, while the local save has already happened
                // either way.
                if(callbackJson != null){
                    ((IAuthIdCardStep1Model)mIMode).OnSetUserInfo(callbackJson);
                }
            }
            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
                ((IAuthIdCardStep1Model)mIMode).OnSetUserInfoError(errorJson);
            }

            // A cancelled setUserInfo notifies nobody, while a cancelled setSignPwd reports
            // onError(null).
            @Override
            public void onCancel(JSONObject param) {

            }
        });
    }


//-----------------set-sign-pwd:
    public void setSignPwd(final String passwd) {
        // Only the MD5 digest of passwd is sent.
        TESealNetwork.setSignPwd(DigestUtils.md5(passwd), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                ((IAuthIdCardStep1Model)mIMode).onSetSignPwdSuccess(callbackJson);
            }

            @Override
            public void onError(JSONObject errorJson) {
                // The specific error method receives the error JSON wrapped in a BaseResponse
                // rather than the raw object.
                mIMode.onError(errorJson);
                ((IAuthIdCardStep1Model)mIMode).onSetSignPwdError(new BaseResponse(errorJson));
            }

            @Override
            public void onCancel(JSONObject param) {
                mIMode.onError(null);
            }
        });
    }
}
