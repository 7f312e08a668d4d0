/*
 * Requests verification codes by email or mobile and checks a submitted code, forwarding each
 * server reply to the listener. Every typed callback casts the listener to
 * ICheckMobileOrEmailModel, so a listener that does not implement it raises a ClassCastException.
 * Error replies are unpacked into code, message and display flag before they are passed on.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.ICheckMobileOrEmailModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class CheckMobileOrEmailModel extends BaseModel{
	
	public CheckMobileOrEmailModel(IBaseModel iModel) {
		super(iModel);
	}

	/**
	 * 忘记密码时获取激活码
	 * 
	 * @param email
	 */
	public void getCheckCodeByEmail(String email) {
		// Passes 0 as the second argument; DoBindModel calls the same endpoint with 1.
		TESealNetwork.forgetPasswordGetCheckCodeByEmail(email, 0,
				new TSealNetworkListener() {
					@Override
					public void onComplete(JSONObject json) {
						((ICheckMobileOrEmailModel) mIMode).onGetCheckCodeByEmailSuccess(json);
					}

					@Override
					public void onError(JSONObject json) {
						mIMode.onError(json);

						// Missing fields fall back to defaults: a reply holding only msg yields
						// errCode -1 and errShow true, so the message is still flagged for
						// display.
						Boolean errShow	= JSONUtils.getBoolean(json,"errShow", true);
	                    String msg	= JSONUtils.getString(json,"msg", "");
	                    int errCode	= JSONUtils.getInt(json,"errCode", -1);

						((ICheckMobileOrEmailModel) mIMode).onGetCheckCodeByEmailError(errCode,msg,
	                            errShow);
				}

					@Override
					public void onCancel(JSONObject json) {
						mIMode.onError(null);
					}
				});
	}

	/**
	 * 获取手机激活码
	 * 
	 * @param mobile
	 */
	public void getCheckCodeByMobile(String mobile) {
		TESealNetwork.sendCodeMsg(mobile, 0, new TSealNetworkListener() {
			@Override
			public void onComplete(JSONObject json) {
				((ICheckMobileOrEmailModel) mIMode).OnGetCheckCodeByMobileSuccess(json);
			}

			@Override
			public void onError(JSONObject json) {
                // Unlike the email variant, the generic onError is not called here and a cancel is
                // ignored, so only the typed error callback reaches the listener.
                Boolean errShow	= JSONUtils.getBoolean(json,"errShow", true);
                String msg	= JSONUtils.getString(json,"msg", "");
                int errCode	= JSONUtils.getInt(json,"errCode", -1);

				((ICheckMobileOrEmailModel) mIMode).onGetCheckCodeByMobileError(errCode,msg,
                        errShow);
			}

			@Override
			public void onCancel(JSONObject json) {

			}
		});
	}
	
	/**
	 * 激活码验证
	 * 
	 * @param email
	 * @param mobile
	 * @param checkCode
	 */
	public void authCheckCode(String email, String mobile, String checkCode) {
		TESealNetwork.authCheckCode(email, mobile, checkCode,
				new TSealNetworkListener() {
					@Override
					public void onComplete(JSONObject json) {
						((ICheckMobileOrEmailModel) mIMode).onAuthCheckCode(json);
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
}
