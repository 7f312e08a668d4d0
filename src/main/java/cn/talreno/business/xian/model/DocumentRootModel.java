/*
 * Provides the document-root screen's data: one call just tells the view to load all document
 * info, and the other asks the server for the document list counts using the session token and its
 * MD5. The reply reaches IDocumentRootModel through the listener; failures and cancels also pass
 * through the generic onError.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.model.Interface.IDocumentRootModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class DocumentRootModel extends BaseModel {

	public DocumentRootModel(IDocumentRootModel iDocumentRootModel) {
		super(iDocumentRootModel);
	}

	/**
	 * No request is made here; the view callback runs synchronously on the caller's thread.
	 */
	public void getAllDocunentInfo() {
		((IDocumentRootModel) mIMode).onGetAllDocumentInfo();
		return;
	}

	public void getDocListTotalInfo() {
		TESealNetwork.getDocListTotalInfo(SignApplication.getInstance()
				.getToken(), SignApplication.getInstance().getMd5ForToken(),
				new TSealNetworkListener() {

					@Override
					public void onComplete(JSONObject response) {
						// Missing counts default to 0, so the view always gets numbers.
						int waitForMeCount = JSONUtils.getInt(response,
								"waitForMeCount", 0);
						int waitForTaCount = JSONUtils.getInt(response,
								"waitForTaCount", 0);
						// Only the two waiting counts come from the reply; these three are always
						// passed as 0.
						int finishForMeCount = 0;
						int totalContractCount = 0;
						int MyContractCount = 0;
						((IDocumentRootModel) mIMode).onDocListTotalInfo(
								waitForMeCount, waitForTaCount,
								finishForMeCount, totalContractCount,
								MyContractCount);
					}

					@Override
					public void onError(JSONObject response) {
						mIMode.onError(response);
						((IDocumentRootModel) mIMode)
								.onDocListTotalInfoError(response);
					}

					@Override
					public void onCancel(JSONObject response) {
						mIMode.onError(null);
					}
				});
	}
}
