/*
 * Wraps a response whose "data" array holds billing packages, parsed in array order into BillMenus
 * entries.
 */
package cn.talreno.business.xian.bean.Bill;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RespBillMenus extends BaseResponse {
	/**
	 * Starts empty, so a missing array leaves an empty list rather than null.
	 */
	public List<BillMenus> datas = new ArrayList<BillMenus>();

	/**
	 * 列表在"data"数组中，非JSON对象的项被跳过
	 */
	public RespBillMenus(JSONObject object) {
		super(object);
		JSONArray array = JSONUtils.getJSONArray(object, "data", null);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					datas.add(new BillMenus(array.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
