/*
 * Manages the user's seals on the server: setting the default, compressing an image, adding,
 * deleting and saving a file, plus a direct OSS upload. Each network call takes a listener whose
 * onComplete may first update the cached UserBean held by SignApplication, then notify mIMode,
 * cast to ISignMgrPassModel for the specific callbacks. Error payloads go to mIMode.onError,
 * sometimes followed by a specific error callback, and some cancellations are ignored.
 */
package cn.talreno.business.xian.model;

import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.ISignMgrPassModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.aliyun.mbaas.oss.callback.SaveCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignMgrPassModel extends BaseModel {

	public SignMgrPassModel(IBaseModel model) {
		super(model);
	}

	/**
	 * position is never sent to the server; it is only echoed back to OnSetDefalultSeal so the
	 * caller gets the same index it passed in.
	 */
	public void setDefaultSeal(final int position, final int sealId) {
		TESealNetwork.saveDefaultSeal(sealId, new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject values) {
				UserBean bean = SignApplication.getInstance().getUserinfo();
				List<SealBean> sealList = bean.getSeals();
				List<SealBean> tmpsealList = new ArrayList<SealBean>();
				// Clears every flag and then sets 1 on each seal whose id matches. For example,
				// ids 3, 7, 9 with sealId 7 give flags 0, 1, 0. If no id matches, every seal ends
				// with flag 0.
				for (int i = 0; i < sealList.size(); i++) {
					SealBean seal = sealList.get(i);
					seal.setDefaultflag(0);
						if(seal.getId()==sealId){
							seal.setDefaultflag(1);
						}
					tmpsealList.add(seal);
				}
				bean.setSeals(tmpsealList);
				
				//更新本地的用户数据
				bean.save2Preferences();
				
				SignApplication.getInstance().setUserinfo(bean);
				((ISignMgrPassModel) mIMode).OnSetDefalultSeal(position, sealId);
			}

			@Override
			public void onError(JSONObject values) {
				mIMode.onError(values);
			}

			@Override
			public void onCancel(JSONObject values) {
				mIMode.onError(null);
			}
		});
	}
	
	/**
	 * Uploads straight through SignApplication.ossDoUploadFile; the result arrives on callbackb,
	 * not on mIMode.
	 */
	public void SendSignPicToOSS(String docName, String filePath,
			SaveCallback callbackb) {
		SignApplication.ossDoUploadFile(docName, filePath, callbackb);
	}
	
	/**
	 * sealWay is not sent to the server; it only travels back to onCompressSeal along with the
	 * response.
	 */
	public void compressSeal(final String orginSeal,final  int color, int isUpload,final int sealWay){
		TESealNetwork.compressSeal(orginSeal,color, isUpload,new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject values) {
				((ISignMgrPassModel) mIMode).onCompressSeal(values,sealWay);
			}

			@Override
			public void onError(JSONObject values) {
				// Both handlers run on failure: the generic one with the payload first, then
				// onCompressSealError.
				mIMode.onError(values);
				((ISignMgrPassModel) mIMode).onCompressSealError();
			}

			@Override
			public void onCancel(JSONObject values) {
				Log.i(TAG, "response222");
			}
		});
	}

	/**
	 * The SealBean built from the response goes only to OnAddSeal; the cached seal list on
	 * SignApplication is not changed here.
	 */
	public void addSeal(final String url, final int isDefault,final int type,final int sealWay) {
		TESealNetwork.addSeal(url,isDefault, type, sealWay,new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject values) {
				System.out.println("response==="+ values.toString());
				// The new id is read from the "sesealId" key and falls back to 0 if that key is
				// absent.
				int sealId = JSONUtils.getInt(values, "sesealId", 0);
				SealBean sb = new SealBean();
				sb.setDefaultflag(isDefault);
				sb.setSealurl(url);
				sb.setId(sealId);
				((ISignMgrPassModel) mIMode).OnAddSeal(sb);
			}

			@Override
			public void onError(JSONObject values) {
				System.out.println("values==="+ values.toString());
				mIMode.onError(values);
				((ISignMgrPassModel) mIMode).OnAddSealError();
			}

			@Override
			public void onCancel(JSONObject values) {

			}
		});
	}
	
	public void deleteSeal(final int id) {
		TESealNetwork.deleteSeal(id, new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject values) {
				UserBean bean = SignApplication.getInstance().getUserinfo();
				List<SealBean> sealList = bean.getSeals();
				List<SealBean> tmpsealList = new ArrayList<SealBean>();
				// Keeps every seal whose id differs, so all entries with the deleted id are
				// dropped. For example, ids 3, 7, 9 with id 7 leave 3, 9, and that same list goes
				// to OnDeleteSeal.
				for (int i = 0; i < sealList.size(); i++) {
					SealBean seal = sealList.get(i);
					if (seal.getId() != id) {
						tmpsealList.add(seal);
					}
				}
				bean.setSeals(tmpsealList);
				SignApplication.getInstance().setUserinfo(bean);
				((ISignMgrPassModel) mIMode).OnDeleteSeal(tmpsealList);
			}

			@Override
			public void onError(JSONObject values) {
				mIMode.onError(values);
			}

			@Override
			public void onCancel(JSONObject values) {
				mIMode.onError(null);
			}
		});
	}
	/**
	 * The pen color and sealWay are not uploaded; they are passed back unchanged to onFileSave
	 * with the download URL.
	 */
	public void fileSave(final String photoPath,final  int mPenColor, final int sealWay){
		TESealNetwork.fileSave(photoPath,new TSealNetworkListener() {
			
			@Override
			public void onError(JSONObject values) {
				mIMode.onError(values);
				// The generic handler gets the raw JSON first; the same payload is then wrapped in
				// a BaseResponse for onFileSaveError.
				BaseResponse baseResponse = new BaseResponse(values);
				mIMode.onFileSaveError(baseResponse);
			}
			
			@Override
			public void onComplete(JSONObject values) {
				// A response without downUrl yields an empty string, and onFileSave is still
				// called with it.
				String downUrl = JSONUtils.getString(values, "downUrl", "");
				((ISignMgrPassModel) mIMode).onFileSave(downUrl,mPenColor,sealWay);
			}
			
			@Override
			public void onCancel(JSONObject values) {
				
			}
		});
	}
	
}
