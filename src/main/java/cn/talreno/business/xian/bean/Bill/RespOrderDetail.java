/*
 * Wraps a single-order response; data is always built, even when "data" is missing.
 */
package cn.talreno.business.xian.bean.Bill;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public class RespOrderDetail extends BaseResponse {
	public Order data;

	public RespOrderDetail(JSONObject object) {
		super(object);
		data = new Order(JSONUtils.getJSONObject(object, "data", null));
	}
}
