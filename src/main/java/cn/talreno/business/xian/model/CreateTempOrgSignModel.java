/*
 * Asks the server to generate a seal image from a template and reports the result to a listener
 * that must implement ICreateTempOrgSignModel.
 */
package cn.talreno.business.xian.model;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;
import cn.talreno.business.xian.model.Interface.IBaseModel;
import cn.talreno.business.xian.model.Interface.ICreateTempOrgSignModel;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import org.json.JSONObject;

public class CreateTempOrgSignModel extends BaseModel{
	
	public CreateTempOrgSignModel(IBaseModel iModel) {
		super(iModel);
	}

	/**
	 * isSave is final so the completion callback can hand the caller's own value back alongside
	 * the result.
	 */
	public void createTempSeal(String email, String templateName,
			final int isSave, String typeName, String rune,
			int color, int isDefault) {
		TESealNetwork.AutoCreateTempSeal(email, templateName, isSave, typeName, rune,
				color, isDefault, new TSealNetworkListener() {

					@Override
					public void onComplete(JSONObject json) {
						// Absent fields become an empty key and seal id 0 rather than failing.
						String key = JSONUtils.getString(json, "img1", "");
						int sealId = JSONUtils.getInt(json, "sealId", 0);

						((ICreateTempOrgSignModel) mIMode).onCreateTempSealSuccess(key, isSave, sealId);
					}

					@Override
					public void onError(JSONObject json) {
						// The generic error hook runs before the typed one.
						mIMode.onError(json);

						BaseResponse baseResponse = new BaseResponse(json);
						((ICreateTempOrgSignModel) mIMode).onCreateTempSealError(baseResponse);
					}

					@Override
					public void onCancel(JSONObject json) {
						mIMode.onError(null);
					}

				});
	}
}
