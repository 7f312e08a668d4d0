/*
 * Sends the user's alert preferences to the server through TESealNetwork.setAlert and relays the
 * outcome to mIMode. The success and error callbacks cast mIMode to ISettingNotificationModel, so
 * the model given to the constructor must implement it.
 */
package cn.talreno.business.xian.model;

import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.ISettingNotificationModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class SettingNotificationModel extends BaseModel {

	public SettingNotificationModel(IBaseModel model) {
		super(model);
	}


	/**
	 * The three flags, the in-time push setting and the two time strings go to the server
	 * unchanged and in the same order; the times are not checked here.
	 */
	public void SetAlert(int reveice_sms, int reveice_email, int reveice_push, int in_time_push, String in_time_push_starttime, String in_time_push_endtime) {
		
		TESealNetwork.setAlert(reveice_sms, reveice_email,  reveice_push,  in_time_push,  in_time_push_starttime,  in_time_push_endtime,  new TSealNetworkListener() {
			@Override
			public void onComplete(JSONObject values) {
				((ISettingNotificationModel) mIMode).onSetAlertSuccess();
			}
		
			@Override
			public void onError(JSONObject values) {
				((ISettingNotificationModel) mIMode).onSetAlertError();
			}
		
			@Override
			public void onCancel(JSONObject values) {
				// A cancelled request goes to the generic error handler with a null payload, not
				// to onSetAlertError.
				mIMode.onError(null);
			}
		});
	}
 
}
