/*
 * Wraps asynchronous calls to the seal network client and relays each outcome to the one listener
 * passed to the constructor. Subclasses reuse the shared listener field and cast it to their own
 * narrower callback interface. A completed user-info request also refreshes the user cached in the
 * application singleton before any callback fires.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class BaseModel {

	/**
	 * Resolved at runtime, so a subclass instance logs under the subclass name, for example
	 * DocumentManModel.
	 */
	protected final String TAG = this.getClass().getSimpleName();
	protected IBaseModel mIMode;

	public BaseModel(IBaseModel iModel){
		mIMode = iModel;
	}
	
	public void getUserInfo() {
		TESealNetwork.getSelfUserInfo(new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject json) {
				// The user is built from the response plus the username held by the application,
				// and it is cached before either callback so listeners read the updated value.
				UserBean user = UserBean.ReadFromJson(json,
						SignApplication.getInstance().getUsername());
				SignApplication.getInstance().setUserinfo(user);
				
				mIMode.onCheckUserInfoValid(user);
				
				mIMode.OnGetUserInfo(user);
			}

			@Override
			public void onError(JSONObject json) {
				mIMode.onError(json);
				
				BaseResponse base = new BaseResponse(json);
				mIMode.OnGetUserInfoError(base);
			}

			@Override
			public void onCancel(JSONObject json) {
				mIMode.onError(null);
			}
		});
	}

    public void fileSave(String filePath){
        TESealNetwork.fileSave(filePath, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                String downUrl = JSONUtils.getString(json, "downUrl", "");
                mIMode.onFileSave(downUrl);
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
