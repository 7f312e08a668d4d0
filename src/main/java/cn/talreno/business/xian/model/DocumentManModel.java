/*
 * Loads and deletes signed documents and fetches their download links, turning server replies into
 * DocumentBean objects for an IDocumentManModel listener. List requests send the application's
 * token, its MD5 value and paging values, and each returned document is tagged with the requested
 * type. Failures call the generic onError first and then any matching typed callback; every
 * cancellation reports a null error.
 */
package cn.talreno.business.xian.model;

import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.model.Interface.IDocumentManModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentManModel extends BaseModel{
	
	/**
	 * Taking IDocumentManModel here checks the listener's type at compile time rather than only at
	 * each cast below.
	 */
	public DocumentManModel(IDocumentManModel iModel) {
		super(iModel);
	}
	
	public void delDocument(int docId) {
		TESealNetwork.deleteDocument(docId, new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject json) {
				// A fixed success message is shown before the typed callback, so the listener gets
				// both.
				mIMode.onShowMessage("删除文档成功!");
				((IDocumentManModel) mIMode).onDelDocumentSuccess();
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
	 * type is final because the callback uses it both to tag each parsed document and to tell the
	 * listener which list arrived.
	 */
	public void getDocList(final int type, int startIndex, int pageSize) {
		TESealNetwork.getCompleteSignDocList(SignApplication.getInstance()
				.getToken(), SignApplication.getInstance().getMd5ForToken(),
				type, startIndex, pageSize, new TSealNetworkListener() {
					@Override
					public void onComplete(JSONObject json) {
						((IDocumentManModel) mIMode).onGetDocList(getBeanListFromJSON(json,
								type), type);
						
					}

					@Override
					public void onError(JSONObject json) {
						mIMode.onError(json);
						
						((IDocumentManModel) mIMode).onGetDocListError(json);
					}

					@Override
					public void onCancel(JSONObject json) {
						mIMode.onError(null);
					}
				});
	}
	
	public void getDocByDocId(int docId, int startIndex, int pageSize) {
		TESealNetwork.getDocByDocId(docId,
				startIndex, pageSize, new TSealNetworkListener() {
					@Override
					public void onComplete(JSONObject json) {
						// Only the first entry of docs is used; an empty array, a missing key or a
						// malformed entry leaves doc null, and the exception is logged under TAG.
						JSONObject doc = null;
						try {
							JSONArray jsonArray = (JSONArray) json.get("docs");				
							if(jsonArray.length() > 0)
								doc = (JSONObject) jsonArray.get(0);
						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}
						// A null result is still delivered through onGetDocByDocId, so listeners
						// must accept null.
						if(doc == null){
							((IDocumentManModel) mIMode).onGetDocByDocId(null);
						}else{
							((IDocumentManModel) mIMode).onGetDocByDocId(DocumentBean.getBeanFromJSON(doc));
						}
					}

					@Override
					public void onError(JSONObject json) {
						mIMode.onError(json);
						((IDocumentManModel) mIMode).onGetDocByDocIdError(json);
					}

					@Override
					public void onCancel(JSONObject json) {
						mIMode.onError(null);
					}
				});
	}
	
	/**
	 * Builds one DocumentBean per entry of docs and sets each docType via
	 * EnumDocumentType.parseToEnum. A null response or a missing docs key yields an empty list; if
	 * reading the third of three entries throws a JSONException, the two beans already added are
	 * returned.
	 */
	private List<DocumentBean> getBeanListFromJSON(JSONObject response, int type) {
		List<DocumentBean> list = new ArrayList<DocumentBean>();

		if (response != null) {
			try {
				JSONArray jsonArray = (JSONArray) response.get("docs");				
				if (jsonArray != null && jsonArray.length()>0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.get(i);
						DocumentBean doc = DocumentBean.getBeanFromJSON(obj);
						doc.docType = EnumDocumentType.parseToEnum(type);
						list.add(doc);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Same parsing as the overload above, but docType is left as DocumentBean.getBeanFromJSON sets
	 * it.
	 */
	private List<DocumentBean> getBeanListFromJSON(JSONObject response) {
		List<DocumentBean> list = new ArrayList<DocumentBean>();

		if (response != null) {
			try {
				JSONArray jsonArray = (JSONArray) response.get("docs");				
				if (jsonArray != null && jsonArray.length()>0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.get(i);
						DocumentBean doc = DocumentBean.getBeanFromJSON(obj);
						list.add(doc);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public void getDocDownLoadUrl(int docId, final String docName, String email) {
		TESealNetwork.getDocDownLoadUrl(docId, email, new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject json) {
				// A reply without downUrl gives the listener an empty URL together with the
				// docName captured from the caller.
				String url = JSONUtils.getString(json, "downUrl", "");
				((IDocumentManModel) mIMode).onGetDocDownLoadUrlSuccess(url, docName);
			}

			@Override
			public void onError(JSONObject json) {
				mIMode.onError(json);
				((IDocumentManModel) mIMode).onGetDocDownLoadUrlError();
			}

			@Override
			public void onCancel(JSONObject json) {
				mIMode.onError(null);
			}
		});
	}
}
