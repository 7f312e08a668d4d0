/*
 * Manages the signed-in user's profile: deleting seals, choosing the default seal, changing the
 * avatar, refreshing the profile and looking up an OSS token. Each asynchronous call changes the
 * UserBean cached in SignApplication only after the server confirms, and then notifies the
 * receiver. The receiver is cast to IMineModel for the specific callbacks. Errors go to the
 * generic onError, and cancels are reported as onError(null), except in setHead, where a cancel
 * does nothing.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IMineModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MineModel extends BaseModel {
    public MineModel(IMineModel model) {
        super(model);
    }

    /* 删除印章 */
    public void deleteSeal(final int id) {
        // On success the local seal list is rebuilt without the deleted id instead of being
        // fetched again. For example, seals with ids 3, 7 and 9, deleted with id 7, leave 3 and 9.
        // If several seals share the id, all of them are removed.
        TESealNetwork.deleteSeal(id, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                UserBean bean = SignApplication.getInstance().getUserinfo();
                List<SealBean> sealList = bean.getSeals();
                List<SealBean> tmpsealList = new ArrayList<SealBean>();

                for (int i = 0; i < sealList.size(); i++) {
                    SealBean seal = sealList.get(i);
                    if (seal.getId() != id) {
                        tmpsealList.add(seal);
                    }
                }
                // The filtered list is set only on the in-memory user. Unlike setDefaultSeal, this
                // path does not call save2Preferences.
                bean.setSeals(tmpsealList);
                SignApplication.getInstance().setUserinfo(bean);
                ((IMineModel) mIMode).OnDeleteSeal(tmpsealList);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    /* 设置默认印章 */
    public void setDefaultSeal(final int position, final int sealId) {
        // Only sealId is sent to the server. position is just echoed back to the receiver with the
        // result.
        TESealNetwork.saveDefaultSeal(sealId, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                UserBean bean = SignApplication.getInstance().getUserinfo();
                List<SealBean> sealList = bean.getSeals();
                List<SealBean> tmpsealList = new ArrayList<SealBean>();

                for (int i = 0; i < sealList.size(); i++) {
                    SealBean seal = sealList.get(i);
                    // Each flag is reset before the match is checked, so only seals whose id
                    // equals sealId end with flag 1. For example, ids 3, 7 and 9 with sealId 9
                    // give flags 0, 0 and 1. The existing SealBean objects are changed in place.
                    seal.setDefaultflag(0);
                    if (seal.getId() == sealId) {
                        seal.setDefaultflag(1);
                    }
                    tmpsealList.add(seal);
                }
                bean.setSeals(tmpsealList);
                bean.save2Preferences();
                SignApplication.getInstance().setUserinfo(bean);
                ((IMineModel) mIMode).OnSetDefalultSeal(position, sealId);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    /**
     * Returns the token directly instead of through a listener, so the result comes back on the
     * calling thread.
     */
    public String getOssToken(String content){
        return TESealNetwork.getOSSTokenSync(content);
    }

    /*获取用户信息*/
    @Override
    public void getUserInfo() {
        TESealNetwork.getSelfUserInfo(new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // The profile is parsed with the session's current username, so a refresh keeps
                // the same username on the new bean.
                UserBean user = UserBean.ReadFromJson(json, SignApplication.getInstance().getUsername());
                SignApplication.getInstance().setUserinfo(user);
                mIMode.onCheckUserInfoValid(user);
                ((IMineModel) mIMode).OnGetUserInfo(user);
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                BaseResponse baseResponse = new BaseResponse(json);
                ((IMineModel) mIMode).OnGetUserInfoError(baseResponse);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    /* 更改头像 */
    public void setHead(final UserBean usr) {
        // Only the head field is sent. A JSONException is only printed, and the request is still
        // made with whatever obj holds.
        JSONObject obj = new JSONObject();
        try {
            obj.put("head", usr.getLogo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TESealNetwork.setUserinfo(obj.toString(), new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                try {
                    // The given bean replaces the cached user as a whole and is then persisted.
                    // Any exception in this block is printed, and OnSetHead is then skipped.
                    SignApplication.getInstance().setUserinfo(usr);
                    SignApplication.getInstance().getUserinfo().save2Preferences();
                    ((IMineModel) mIMode).OnSetHead(usr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
