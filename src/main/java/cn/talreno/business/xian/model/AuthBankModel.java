/*
 * Submits the user's identity, security questions and bank card number, sets a signing password,
 * and creates an order, each as one asynchronous server call. Results go to mIMode cast to
 * IAuthBankModel, and errors reach the generic onError first and then the specific error method.
 * After the server accepts the details, setUserInfo also copies the submitted fields into the
 * application-wide UserBean and saves it to preferences.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.DigestUtils;
import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IAuthBankModel;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthBankModel extends BaseModel {

    public AuthBankModel(IBaseModel iModel) {
        super(iModel);
    }

//-----------------setuser-info:
    public void setUserInfo(final UserBean usr) {

        // The request body is a nested person object with personArea, name and idNo, plus
        // top-level pwdRequest/pwdAnswer pairs and bankNum. A JSONException is only printed, and
        // the request still goes out with whatever keys were added before it.
        JSONObject obj = new JSONObject();
        try {
            JSONObject personObj = new JSONObject();
            personObj.put("personArea",usr.getPersonArea());
            personObj.put("name", usr.getRealname());
            personObj.put("idNo", usr.getIdnumber());
            obj.put("pwdRequest", usr.getQuestion1());
            obj.put("pwdAnswer", usr.getAnswer1());
            obj.put("pwdRequest2", usr.getQuestion2());
            obj.put("pwdAnswer2", usr.getAnswer2());
            obj.put("person", personObj);
            obj.put("bankNum", usr.getBankNum());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TESealNetwork.setUserinfo(obj.toString(), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                // The cached user is updated only after the server succeeds, so a failed request
                // leaves local data untouched. A failure while copying or saving is printed and
                // does not stop the callback below.
                try {
                    UserBean bean = SignApplication.getInstance().getUserinfo();
                    bean.setPersonArea(usr.getPersonArea());
                    bean.setRealname(usr.getRealname());
                    bean.setIdnumber(usr.getIdnumber());
                    bean.setQuestion1(usr.getQuestion1());
                    bean.setAnswer1(usr.getAnswer1());
                    bean.setQuestion2(usr.getQuestion2());
                    bean.setAnswer2(usr.getAnswer2());

                    bean.setBankNum(usr.getBankNum());
                    bean.save2Preferences();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A null success payload suppresses OnSetUserInfo, even though local data has
                // already been saved.
                if(callbackJson != null){
                    ((IAuthBankModel)mIMode).OnSetUserInfo(callbackJson);
                }
            }
            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
                ((IAuthBankModel)mIMode).OnSetUserInfoError(errorJson);
            }

            // A cancelled setUserInfo notifies nobody, whereas the other two calls report
            // onError(null).
            @Override
            public void onCancel(JSONObject param) {

            }
        });
    }

//-----------------set-sign-pwd:
    public void setSignPwd(final String passwd) {
        // Only the MD5 digest of the password is sent, not the plain text.
        TESealNetwork.setSignPwd(DigestUtils.md5(passwd), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                ((IAuthBankModel)mIMode).onSetSignPwdSuccess(callbackJson);
            }

            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
                ((IAuthBankModel)mIMode).onSetSignPwdError(errorJson);
            }

            @Override
            public void onCancel(JSONObject param) {
                mIMode.onError(null);
            }
        });
    }


//-----------------add-order:
    public void addOrder(int amount, int priceID){
        TESealNetwork.addOrder(amount, priceID, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject callbackJson) {
                // The order ID comes from the response's id field; an absent field yields an empty
                // string rather than null.
                String orderId = JSONUtils.getString(callbackJson, "id", "");
                ((IAuthBankModel)mIMode).onAddOrder(orderId);
            }
            @Override
            public void onError(JSONObject errorJson) {
                mIMode.onError(errorJson);
                ((IAuthBankModel)mIMode).onAddOrderError(errorJson);
            }

            @Override
            public void onCancel(JSONObject param) {
                mIMode.onError(null);
            }
        });
    }
}
