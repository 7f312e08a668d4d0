/*
 * Wraps a response whose data object is parsed into an AccountPosition after BaseResponse reads
 * the common fields.
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public class RespAccountPosition extends BaseResponse {

	public static final String DATA = "data";
	public AccountPosition data;

	public RespAccountPosition(JSONObject object) {
		super(object);
		// An AccountPosition is built even when data is absent, so this field is never null.
		data = new AccountPosition(JSONUtils.getJSONObject(object, DATA, null));
	}
}
