/*
 * A model for the signing screen that checks the sign password, compresses and adds seals, uploads
 * to OSS and fetches an OSS token. It keeps its own typed ISignModel reference, so callbacks call
 * OnValidateSignPwd, OnCompressSeal, OnAddSeal and OnError without casting mIMode. Cancellations
 * are ignored or only logged.
 */
package cn.talreno.business.xian.model;

import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.model.Interface.ISignModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import org.json.JSONObject;

public class SignModel extends BaseModel {

	/**
	 * The tag is built per instance from the runtime class name, so a subclass logs under its own
	 * name.
	 */
	protected final String TAG = getClass().getSimpleName();

	public SignModel(ISignModel model) {
		super(model);
		mModel = model;
	}

	/**
	 * Holds the same object that is passed to super, kept with its ISignModel type; it is assigned
	 * in the constructor after super returns.
	 */
	private ISignModel mModel;

	public void SendSignPicToOSS(String docName, String filePath,
			SaveCallback callbackb) {
		SignApplication.ossDoUploadFile(docName, filePath, callbackb);
	}

	/**
	 * Only success and error are reported; a cancelled validation produces no callback.
	 */
	public void validateSignPasswd(String passwd) {
		TESealNetwork.validateSignPwd(passwd, new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject values) {
				mModel.OnValidateSignPwd();
			}

			@Override
			public void onError(JSONObject values) {
				mModel.OnError(values);
			}

			@Override
			public void onCancel(JSONObject values) {

			}
		});
	}

	/**
	 * Only bucket is forwarded, while objectKey and fileName are not used, and the token string
	 * goes straight back to the caller.
	 */
	public String getOssTokenSync(String bucket, String objectKey,
			String fileName) {
		return TESealNetwork.getOSSTokenSync(bucket);
	}

	public void getOssToken(String bucket, String objectKey, String fileName) {
	}

	/**
	 * On success the raw response JSON goes to OnCompressSeal without being parsed here.
	 */
	public void compressSeal(String orginSeal, final int color, int isUpload) {
		TESealNetwork.compressSeal(orginSeal, color, isUpload,
				new TSealNetworkListener() {

					@Override
					public void onComplete(JSONObject values) {
						mModel.OnCompressSeal(values);
					}

					@Override
					public void onError(JSONObject values) {
						mModel.OnError(values);
					}

					@Override
					public void onCancel(JSONObject values) {
						Log.i(TAG, "response222");
					}
				});
	}

	/**
	 * This overload passes sealWay as an int, and the overload below passes an email String; Java
	 * chooses between them by the type of the fourth argument.
	 */
	public void addSeal(final String url, final int isDefault,final int type,final int sealWay) {
		TESealNetwork.addSeal(url,isDefault, type, sealWay,new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject values) {
				System.out.println("response==="+ values.toString());
				// A missing "sesealId" key gives id 0 on the returned SealBean.
				int sealId = JSONUtils.getInt(values, "sesealId", 0);
				SealBean sb = new SealBean();
				sb.setDefaultflag(isDefault);
				sb.setSealurl(url);
				sb.setId(sealId);
				mModel.OnAddSeal(sb);
			}

			@Override
			public void onError(JSONObject values) {
				System.out.println("values==="+ values.toString());
				mModel.OnError(values);
			}

			@Override
			public void onCancel(JSONObject values) {

			}
		});
	}

	/**
	 * The response is handled the same way as in the int overload; only the fourth value sent to
	 * TESealNetwork.addSeal differs.
	 */
	public void addSeal(final String url, final int isDefault,final int type,String email) {
		TESealNetwork.addSeal(url,isDefault, type, email,new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject values) {
				System.out.println("response==="+ values.toString());
				int sealId = JSONUtils.getInt(values, "sesealId", 0);
				SealBean sb = new SealBean();
				sb.setDefaultflag(isDefault);
				sb.setSealurl(url);
				sb.setId(sealId);
				mModel.OnAddSeal(sb);
			}

			@Override
			public void onError(JSONObject values) {
				System.out.println("values==="+ values.toString());
				mModel.OnError(values);
			}

			@Override
			public void onCancel(JSONObject values) {

			}

		});
	}
}
