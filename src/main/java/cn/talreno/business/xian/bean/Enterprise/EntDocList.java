/*
 * Parses a page of documents after BaseResponse has read the common fields. Each object in the
 * data array becomes an EntDoc, which sorts its own account entries.
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntDocList extends BaseResponse {

	private static final String RESP_DATA = "data";
	private static final String RESP_TOTAL = "total";
	public List<EntDoc> data;
	public int total;

	public EntDocList(JSONObject object) {
		super(object);
		// data is never null, even when the array is missing.
		data = new ArrayList<EntDoc>();

		JSONArray array = JSONUtils.getJSONArray(object, RESP_DATA, null);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					EntDoc entDoc = new EntDoc(array.getJSONObject(i));
					if (entDoc != null) data.add(entDoc);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// total is the server's count and is read independently of how many entries parsed, so it
		// can differ from data.size().
		total = JSONUtils.getInt(object, RESP_TOTAL, 0);
	}

}
