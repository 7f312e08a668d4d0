/*
 * Parses a page of enterprises after BaseResponse has read the common fields. Each object in the
 * data array becomes an Enterprise.
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseList extends BaseResponse {

	private static final String RESP_DATA = "data";
	private static final String RESP_TOTAL = "total";
	public List<Enterprise> data;
	public int total;

	public EnterpriseList(JSONObject object) {
		super(object);
		// data is never null. A missing array leaves it empty, and elements that are not objects
		// are logged and skipped.
		data = new ArrayList<Enterprise>();

		JSONArray array = JSONUtils.getJSONArray(object, RESP_DATA, null);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					Enterprise enterprise = new Enterprise(array.getJSONObject(i));
					if (enterprise != null) data.add(enterprise);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// total comes from the response, not from the parsed list, so the two may differ.
		total = JSONUtils.getInt(object, RESP_TOTAL, 0);
	}

}
