/*
 * Wraps a single-document response. The data object is parsed into an EntDoc after BaseResponse
 * reads the common fields.
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import org.json.JSONObject;

public class RespDocDetail extends BaseResponse {

	public EntDoc data;

	public RespDocDetail(JSONObject object) {
		super(object);
		// The EntDoc is built even when data is missing. total is read from the top level, not
		// from inside data.
		data = new EntDoc(JSONUtils.getJSONObject(object, RESP_DATA, null));
		total = JSONUtils.getInt(object, RESP_TOTAL, 0);
	}

	public static final String RESP_TOTAL = "total";
	public static final String RESP_DATA = "data";
	public int total;
}
