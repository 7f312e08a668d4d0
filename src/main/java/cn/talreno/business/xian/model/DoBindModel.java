/*
 * Binds an email address or mobile number to the signed-in user: it requests a verification code,
 * checks it, then saves the new contact detail. Every typed callback casts the listener to
 * IDoBindModel. After a successful save, the user cached in the application is updated in place,
 * so later reads of the cached user see the new value without refetching.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.IDoBindModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONException;
import org.json.JSONObject;

public class DoBindModel extends BaseModel{
	
	public DoBindModel(IBaseModel iModel) {
		super(iModel);
	}

	public void getCheckCodeByEmail(String email) {
		// Sends 1 as the second argument, where CheckMobileOrEmailModel sends 0 to the same
		// endpoint.
		TESealNetwork.forgetPasswordGetCheckCodeByEmail(email,1, new TSealNetworkListener() {
			@Override
			public void onComplete(JSONObject json) {
				((IDoBindModel) mIMode).onGetCheckCodeByEmailSuccess(json);
			}

			@Override
			public void onError(JSONObject json) {
				mIMode.onError(json);

				// Defaults apply per field: an empty reply produces errCode -1, msg "" and errShow
				// true.
				Boolean errShow	= JSONUtils.getBoolean(json,"errShow", true);
				String msg	= JSONUtils.getString(json,"msg", "");
				int errCode	= JSONUtils.getInt(json,"errCode", -1);

				((IDoBindModel) mIMode).onGetCheckCodeByEmailError(errCode,msg,
						errShow);
			}

			@Override
			public void onCancel(JSONObject json) {
				mIMode.onError(null);
			}
		});
	}

	public void getCheckCodeByMobile(String mobile) {
		TESealNetwork.sendCodeMsg(mobile, 1, new TSealNetworkListener() {
			@Override
			public void onComplete(JSONObject json) {
				((IDoBindModel) mIMode).OnGetCheckCodeByMobileSuccess(json);
			}

			// The generic onError is skipped here, and onCancel below does nothing, so a cancelled
			// request produces no callback at all.
			@Override
			public void onError(JSONObject json) {
				Boolean errShow	= JSONUtils.getBoolean(json,"errShow", true);
				String msg	= JSONUtils.getString(json,"msg", "");
				int errCode	= JSONUtils.getInt(json,"errCode", -1);

				((IDoBindModel) mIMode).onGetCheckCodeByMobileError(errCode,msg,
						errShow);
			}

			@Override
			public void onCancel(JSONObject json) {

			}
		});
	}

	public void authCheckCode(String email, String mobile, String checkCode) {
		TESealNetwork.authCheckCode(email, mobile, checkCode,
				new TSealNetworkListener() {
					@Override
					public void onComplete(JSONObject json) {
						((IDoBindModel) mIMode).onAuthCheckCode(json);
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
	
	/***
	 * 设置用户邮箱
	 * 
	 * @param usr
	 */
	public void setUserEmail(final UserBean usr) {
		// The request body carries only the email field, serialised to a string for setUserinfo.
		JSONObject obj = new JSONObject();
		try {
			obj.put("email", usr.getEmail());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TESealNetwork.setUserinfo(obj.toString(), new TSealNetworkListener() {
			@Override
			public void onComplete(JSONObject json) {
                // Any exception while updating the cache, for instance a NullPointerException when
                // no user is cached, is printed and swallowed so the listener callback below still
                // runs.
                try {
					UserBean bean = SignApplication.getInstance().getUserinfo();
					bean.setEmail(usr.getEmail());
					SignApplication.getInstance().setUserinfo(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

				// The typed callback fires only for a non-null reply; the cache is updated either
				// way.
				if (json != null) {
					((IDoBindModel) mIMode).onSetUserEmail(json);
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

	/***
	 * 设置用户手机号码
	 * 
	 * @param usr
	 */
	public void setUserMobile(final UserBean usr) {
		JSONObject obj = new JSONObject();
		try {
			// Mirrors setUserEmail but sends and caches only the mobile field.
			obj.put("mobile", usr.getMobile());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TESealNetwork.setUserinfo(obj.toString(), new TSealNetworkListener() {
			@Override
			public void onComplete(JSONObject json) {
                try {
					UserBean bean = SignApplication.getInstance().getUserinfo();
					bean.setMobile(usr.getMobile());
					SignApplication.getInstance().setUserinfo(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
				if (json != null) {
					((IDoBindModel) mIMode).onSetUserMobile(json);
				}
			}

			@Override
			public void onError(JSONObject json) {
				mIMode.onError(json);
			}

			// Cancellation is silent: the listener hears nothing.
			@Override
			public void onCancel(JSONObject json) {
			}
		});
	}
}
