/*
 * Wraps two settings actions for a screen-side listener: a message-alarm toggle that reports
 * success straight away, and a logout request whose network result is forwarded to the listener.
 * Every callback casts mIMode to ISettingModel, so the model given to the constructor must
 * implement it.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.ISettingModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class SettingModel extends BaseModel {

	public SettingModel(IBaseModel model) {
		super(model);
	}


	/**
	 * Calls onSaveSuccess at once, with no network request.
	 */
	public void changeSettingMessageAlalm(boolean isChecked) {
		((ISettingModel) mIMode).onSaveSuccess();
	}
	
	public void Logout(){
		TESealNetwork.logout(new TSealNetworkListener() {
		
			@Override
			public void onComplete(JSONObject values) {
				((ISettingModel) mIMode).onLogout();
			}
		
			@Override
			public void onError(JSONObject values) { 
				((ISettingModel) mIMode).onLogoutError();
			}
		
			@Override
			public void onCancel(JSONObject values) {
			}
		});
	}
}
