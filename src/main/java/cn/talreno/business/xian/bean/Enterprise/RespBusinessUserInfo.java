/*
 * Wraps a response whose data object is handed to BusinessInfoBean. The bean is constructed even
 * when data is absent, so the field is never null.
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public class RespBusinessUserInfo extends BaseResponse {

	public BusinessInfoBean data;

	public RespBusinessUserInfo(JSONObject object) {
		super(object);
		data = new BusinessInfoBean(JSONUtils.getJSONObject(object, "data", null));
	}

}
