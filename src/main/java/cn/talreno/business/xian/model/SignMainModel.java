/*
 * Fetches the signed-in user's profile and stores it on the SignApplication singleton before
 * telling mIMode. Errors go to the ISignMainModel callback with the raw payload, and cancellation
 * goes to the generic handler with null.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.ISignMainModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class SignMainModel extends BaseModel {

	public SignMainModel(IBaseModel model) {
		super(model);
	}
	@Override
	public void getUserInfo() {
		TESealNetwork.getSelfUserInfo(new TSealNetworkListener() {
			@Override
			public void onComplete(JSONObject values) {
				// The username comes from the application, not the response, and the user is
				// stored before the listener runs, so a listener that reads getUserinfo sees the
				// new data.
				UserBean user = UserBean.ReadFromJson(values,SignApplication.getInstance().getUsername());
				SignApplication.getInstance().setUserinfo(user);
				// The validity check runs before OnGetUserInfo, and both receive the same
				// UserBean.
				mIMode.onCheckUserInfoValid(user);
				mIMode.OnGetUserInfo(user);
			}

			@Override
			public void onError(JSONObject values) {
				((ISignMainModel) mIMode).OnGetUserInfoError(values);
			}

			@Override
			public void onCancel(JSONObject values) {
				mIMode.onError(null);
			}
		});
	}
	
}
