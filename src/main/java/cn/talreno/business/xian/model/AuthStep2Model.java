/*
 * Sets the signing password, sent as an MD5 digest, and submits the two security question/answer
 * pairs. Both calls report success to mIMode cast to IAuthStep2Model, but their errors go only to
 * the generic onError, with no call-specific error method. setUserInfo also writes the pairs into
 * the application-wide UserBean and saves it to preferences before notifying.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.DigestUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IAuthStep2Model;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthStep2Model extends BaseModel {

    public AuthStep2Model(IBaseModel iModel) {
        super(iModel);
    }

    //-----------------set-sign-pwd:
    public void setSignPwd(final String passwd) {
        TESealNetwork.setSignPwd(DigestUtils.md5(passwd), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                ((IAuthStep2Model)mIMode).onSetSignPwdSuccess(callbackJson);
            }

            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
            }

            // A cancelled password request reports onError(null), while a cancelled setUserInfo
            // reports nothing.
            @Override
            public void onCancel(JSONObject param) {
                mIMode.onError(null);
            }
        });
    }


    //-----------------setuser-info:
    public void setUserInfo(final UserBean usr) {

        JSONObject obj = new JSONObject();
        try {
            // The body has no person object, only the four top-level question and answer keys.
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
                // Questions and answers are stored locally and persisted first, and OnSetUserInfo
                // then receives that cached bean. If anything in the try throws, the exception is
                // only printed and OnSetUserInfo is skipped.
                try {
                    UserBean bean = SignApplication.getInstance().getUserinfo();
                    bean.setQuestion1(usr.getQuestion1());
                    bean.setAnswer1(usr.getAnswer1());
                    bean.setQuestion2(usr.getQuestion2());
                    bean.setAnswer2(usr.getAnswer2());
                    bean.save2Preferences();

                    ((IAuthStep2Model) mIMode).OnSetUserInfo(bean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
            }

            @Override
            public void onCancel(JSONObject param) {

            }
        });
    }
}
