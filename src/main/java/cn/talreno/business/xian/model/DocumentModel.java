/*
 * Wraps the document endpoints of TESealNetwork: fetching another user's information, updating a
 * document, resolving per-page image storage keys and reading a document's signing log. Each
 * method starts an asynchronous request and hands a listener that turns the JSON reply into beans
 * and forwards it to the view interface held by BaseModel, cast to IDocumentModel. Every cancel
 * reaches the generic onError with null, while failures go to the method-specific error callback.
 * The page-image path also decides, from the server setting, which scheme prefix each storage key
 * gets.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.bean.DocumentPageBean;
import cn.talreno.business.xian.bean.DocumentSignLog;
import cn.talreno.business.xian.bean.UserTABean;
import cn.talreno.business.xian.model.Interface.IDocumentModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.EnumDocumentOpt;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentModel extends BaseModel {

	public DocumentModel(IDocumentModel iDocumentModel) {
		super(iDocumentModel);
	}

	/**
	 * The username is passed to the network call and kept by the listener, because the reply alone
	 * is not used to identify the user: the bean is built from the response together with this
	 * name, and error callbacks also report it.
	 */
	public void getTAInfo(final String username) {
		TESealNetwork.getUserInfoTA(username, new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject response) {
				UserTABean bean = UserTABean.getBeanFrom(response, username);
				((IDocumentModel) mIMode).onGetTAInfo(bean);
			}

			@Override
			public void onError(JSONObject response) {
				BaseResponse baseResponse = new BaseResponse(response);
				((IDocumentModel) mIMode).onGetTAInfoError(username,
						baseResponse);
				// Besides notifying the view, the failure is sent to Umeng analytics with the
				// username and the raw reply text, so a server-side error can be traced to the
				// account that hit it.
				MobclickAgent.reportError(
						SignApplication.getInstance().getApplicationContext(),
						"getTAInfo Username:" + username + " - "
								+ response.toString());
			}

			@Override
			public void onCancel(JSONObject response) {
				mIMode.onError(null);
			}
		});
	}

	/**
	 * The opt value is handed back to both success and error callbacks, so one view can run
	 * several kinds of update and still tell which one finished.
	 */
	public void updateDocumentInfo(int docId, String docName, String osskey,
			String reason, EnumDocumentOpt opt) {
		TESealNetwork.UpdateDocumentInfo(docId, docName, osskey, reason, opt,
				new TSealNetworkListener() {

					@Override
					public void onComplete(JSONObject response) {
						((IDocumentModel) mIMode).onUpdateDocumentInfoSuccess(
								response, opt);
					}

					@Override
					public void onError(JSONObject response) {
						// The generic handler runs first, then the update-specific one, so the
						// view can show the shared error handling and also undo state for this
						// operation.
						mIMode.onError(response);
						((IDocumentModel) mIMode)
								.onUpdateDocumentInfoError(response, opt);
					}

					@Override
					public void onCancel(JSONObject response) {
						mIMode.onError(null);
					}
				});
	}

	/**
	 * A pageNum of "0" asks for every page and sends the result to onGetPdfImageAll; any other
	 * value is treated as a single page and goes to onGetPdfImageForPageNumber along with docId
	 * and pageNum.
	 */
	public void getPdfImageForPageNumber(final int docId,
			final String pageNum, String email, boolean bLargeImage) {
		TESealNetwork.getPdfImageForPageNumber(docId, pageNum, email,
				new TSealNetworkListener() {

					@Override
					public void onComplete(JSONObject response) {
						DocumentPageBean documentPageBean = new DocumentPageBean();
						// Missing size fields fall back to 842 by 595 and a page count of 1, so a
						// sparse reply still yields a bean with a one-slot key list.
						documentPageBean.fPageHeight = JSONUtils.getInt(
								response, "pageHeight", 842);
						documentPageBean.fPageWidth = JSONUtils.getInt(
								response, "pageWidth", 595);
						documentPageBean.totalPages = JSONUtils.getInt(
								response, "pageNum", 1);
						if (documentPageBean.totalPages > 0) {
							// The key list is presized with empty strings, one per page, so keys
							// can be set by page index in any order and pages with no key stay
							// empty.
							documentPageBean.pageImageOSSKeys = new ArrayList<String>(
									Collections.nCopies(
											documentPageBean.totalPages, ""));
						}

						JSONArray jsonArray;
						jsonArray = JSONUtils.getJSONArray(response, "keys",
								null);
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								try {
									String ossKey = JSONUtils.getString(
											(JSONObject) jsonArray.get(i),
											"ossKey", "");
									if (!StringUtils.isEmpty(ossKey)) {
										if (SignApplication.getInstance()
												.getServer().isExtranet())
											ossKey = "oss://" + ossKey;
										else
											ossKey = "server://" + ossKey;
									}
									String imageKey = JSONUtils.getString(
											(JSONObject) jsonArray.get(i),
											"imageKey", "");
									int pageNumber = JSONUtils.getInt(
											(JSONObject) jsonArray.get(i),
											"page", -1);
									// page numbers are 1-based
									if (pageNumber >= 1
											&& pageNumber <= documentPageBean.pageImageOSSKeys
													.size()) {
										// Page numbers outside 1 to the list size are dropped
										// silently; with three pages, an entry for page 2 fills
										// index 1 and an entry for page 4 is ignored.
										documentPageBean.pageImageOSSKeys.set(
												pageNumber - 1, ossKey);
									}
								} catch (JSONException e) {
									// A malformed entry only skips itself; the loop goes on with
									// the remaining keys.
									e.printStackTrace();
								}
							}
						}
						if (StringUtils.isEquals(pageNum, "0")) {
							// 获取所有页OSS key
							((IDocumentModel) mIMode)
									.onGetPdfImageAll(documentPageBean);
						} else {
							// 获取指定页OSS key
							((IDocumentModel) mIMode)
									.onGetPdfImageForPageNumber(docId,
											documentPageBean, pageNum);
						}
					}

					@Override
					public void onError(JSONObject response) {
						BaseResponse baseResp = new BaseResponse(response);
						((IDocumentModel) mIMode)
								.onGetPdfImageForPageNumberError(baseResp);
					}

					@Override
					public void onCancel(JSONObject response) {
						mIMode.onError(null);
					}
				});
	}

	public void getSignLog(int docId) {
		TESealNetwork.getSignLog(docId, new TSealNetworkListener() {

			@Override
			public void onComplete(JSONObject response) {
				((IDocumentModel) mIMode).onGetSignLog(DocumentSignLog
						.readFromJson(response));
			}

			@Override
			public void onError(JSONObject response) {
				BaseResponse resp = new BaseResponse(response);
				((IDocumentModel) mIMode).onGetSignLogError(resp);
			}

			@Override
			public void onCancel(JSONObject response) {
				mIMode.onError(null);
			}
		});
	}
}
