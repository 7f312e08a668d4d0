/*
 * Parses a page-image listing for a document on top of the common BaseResponse fields. It reads
 * the page count and page size, plus one Key per object in the keys array.
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntDocImages extends BaseResponse {
	public class Key {
		public Key(JSONObject object) {
			page = JSONUtils.getInt(object, "page", 0);
			// The imageUrl field is read from the imageKey key, not a key named imageUrl.
			imageUrl = JSONUtils.getString(object, "imageKey", "");
			ossKey = JSONUtils.getString(object, "ossKey", "");
		}

		public int page;
		public String imageUrl;
		public String ossKey;
	}

	public int pageTotalNum;
	public List<Key> keys;
	public double pageWidth; //宽度
	public double pageHeight; //高度

	public EntDocImages(JSONObject object) {
		super(object);

		// The page count is read from pageNum and is 0 when absent. Width and height default to
		// 0.0.
		pageTotalNum = JSONUtils.getInt(object, "pageNum", 0);
		pageWidth = JSONUtils.getDouble(object, "pageWidth", 0.0);
		pageHeight = JSONUtils.getDouble(object, "pageHeight", 0.0);

		JSONArray array = JSONUtils.getJSONArray(object, "keys", null);
		// keys is never null. Elements that are not objects are logged and skipped.
		keys = new ArrayList<Key>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					Key key = new Key(array.getJSONObject(i));
					keys.add(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
