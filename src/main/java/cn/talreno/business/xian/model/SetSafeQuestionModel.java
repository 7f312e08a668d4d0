/*
 * Saves two security questions and their answers. The UserBean passed in is turned into a JSON
 * body for setUserinfo. Only after the server accepts it are the four fields copied onto the
 * cached session user, which is then persisted. The receiver is cast to ISetSafeQuestionModel for
 * the specific callbacks.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.ISetSafeQuestionModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONException;
import org.json.JSONObject;

/* 设置密保问题 */
public class SetSafeQuestionModel extends BaseModel {
    public SetSafeQuestionModel(IBaseModel iModel) {
        super(iModel);
    }

    /* 设置用户信息 */
    public void setUserInfo(final UserBean usr) {
        // Only the four question and answer fields are sent. A JSONException is only printed, and
        // the request is still made.
        JSONObject obj = new JSONObject();
        try {
            /* 安全问题1 */
            obj.put("pwdRequest", usr.getQuestion1());
            /* 安全问题1答案 */
            obj.put("pwdAnswer", usr.getAnswer1());
            /* 安全问题2 */
            obj.put("pwdRequest2", usr.getQuestion2());
            /* 安全问题2答案 */
            obj.put("pwdAnswer2", usr.getAnswer2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TESealNetwork.setUserinfo(obj.toString(), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // Copies the fields onto the cached bean instead of replacing it, so the rest of
                // the cached profile stays as it was. The receiver gets the cached bean, not usr.
                // Any exception is printed, and the callback is then skipped.
                try {
                    UserBean bean = SignApplication.getInstance().getUserinfo();
                    bean.setQuestion1(usr.getQuestion1());
                    bean.setAnswer1(usr.getAnswer1());
                    bean.setQuestion2(usr.getQuestion2());
                    bean.setAnswer2(usr.getAnswer2());
                    bean.save2Preferences();
                    ((ISetSafeQuestionModel) mIMode).OnSetUserInfo(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject json) {
                // The generic handler gets the raw JSON and the specific handler gets the wrapped
                // BaseResponse.
                BaseResponse baseResponse = new BaseResponse(json);
                mIMode.onError(json);
                ((ISetSafeQuestionModel) mIMode).OnSetUserInfoError(baseResponse);
            }

            // A cancel produces no callback.
            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
