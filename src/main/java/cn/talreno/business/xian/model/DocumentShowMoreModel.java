/*
 * Drives the cloud-signing steps: creating a file seal, signing a PDF stored by key and saving the
 * signed file. Each call goes through TESealNetwork, and its listener pulls one or two fields from
 * the reply and passes them to IDocumentShowMoreModel. A missing field is logged and still
 * reported as success with an empty or zero value, so callers must check what they receive.
 */
package cn.talreno.business.xian.model;

import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.model.Interface.IDocumentShowMoreModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.handler.TechSaveSignedFileHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentShowMoreModel extends BaseModel {

	/**
	 * Holds the same view as the base class, but with the narrower type, so the callbacks need no
	 * cast.
	 */
	IDocumentShowMoreModel mModel;
	public DocumentShowMoreModel(IDocumentShowMoreModel iDocumentShowMoreModel) {
		super(iDocumentShowMoreModel);
		mModel = iDocumentShowMoreModel;
	}
	
	public void addFileSealTech(String accountId, String imgB64, String color) {
		TESealNetwork.addFileSealTech(accountId, imgB64, color, new TSealNetworkListener(){

			@Override
			public void onComplete(JSONObject response) {
				JSONObject sealDataJSON = JSONUtils.getJSONObject(response, "sealData", null);
				String certB64 = "";
				int certId = 0;
				String sealData = "";
				// Without a sealData object, the view still gets a success call with an empty
				// certificate, certId 0 and empty data.
				if(null != sealDataJSON){
					certB64 = JSONUtils.getString(sealDataJSON, "certB64", "");
					certId = JSONUtils.getInt(sealDataJSON, "certId", 0);
					sealData = JSONUtils.getString(sealDataJSON, "data", "");
				}
				if(StringUtils.isEmpty(certB64)){
					Log.v(TAG, "创建文件印章接口返回结果中 sealData为空");
				}
				mModel.onAddFileSealTechSuccess(certB64, certId, sealData);
			}

			@Override
			public void onError(JSONObject response) {
				mIMode.onError(response);
				mModel.onAddFileSealTechError(response);
			}

			@Override
			public void onCancel(JSONObject response) {
				mIMode.onError(null);
			}
			
		});
	}
	
	public void signPdfTech(String accountId, String ossKey, String project_id, String deyUid, JSONArray jsonArray) {
		TESealNetwork.signPdfTech(accountId, ossKey, project_id, deyUid,
				jsonArray, new TSealNetworkListener(){

					@Override
					public void onComplete(JSONObject response) {
						String respOssKey = JSONUtils.getString(response, "osskey", "");
						if(StringUtils.isEmpty(respOssKey)){
							Log.v(TAG, "技术版文档签署（云签）接口返回osskey为空");
						}
						mModel.onSignPdfTechSuccess(respOssKey);
					}

					@Override
					public void onError(JSONObject response) {
						// Here only the signing-specific error callback runs; the generic onError
						// is not called on failure, unlike the other two requests.
						mModel.onSignPdfTechError(response);
					}

					@Override
					public void onCancel(JSONObject response) {
						mIMode.onError(null);
					}
			
		});
	}
	
	public void saveSignedFileTech(String docName, String signer, String filePath, String osskey, String devUid) {
		TESealNetwork.saveSignedFileTech(docName, signer, filePath, osskey, devUid,
				new TSealNetworkListener(){

					@Override
					public void onComplete(JSONObject response) {
						// An absent document id reads as 0, which is logged but still passed on as
						// a success.
						int docId = JSONUtils.getInt(response, TechSaveSignedFileHandler.RESP_DOC_ID, 0);
						if(0 == docId){
							Log.v(TAG, "技术版文档保全接口返回docId为空");
						}
						mModel.onSaveSignedFileTechSuccess(docId);
					}

					@Override
					public void onError(JSONObject response) {
						mIMode.onError(response);
						mModel.onSaveSignedFileTechError(response);
					}

					@Override
					public void onCancel(JSONObject response) {
						mIMode.onError(null);
					}
			
		});
	}
}
