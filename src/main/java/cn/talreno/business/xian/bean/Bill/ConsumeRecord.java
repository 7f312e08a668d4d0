/*
 * Parses one consumption record, together with the account that signed and the package order it
 * used up, each in a nested class built from its own sub-object.
 */
package cn.talreno.business.xian.bean.Bill;

import cn.trinea.android.common.util.JSONUtils;

import org.json.JSONObject;

/**
 * 消费(签署)记录
 */
public class ConsumeRecord {
	public int id;
	public long signDate;
	public String fileName;
	public String uploadUrl;
	public Account account;
	public MenuConsumeRecord menuConsumeRecord;

	public ConsumeRecord(JSONObject object) {
		id = JSONUtils.getInt(object, "id", 0);
		signDate = JSONUtils.getLong(object, "signDate", 0L);
		fileName = JSONUtils.getString(object, "fileName", "");
		uploadUrl = JSONUtils.getString(object, "uploadUrl", "");
		// The nested objects are always created, even when their key is missing; in that case null
		// is handed to their constructors.
		account = new Account(JSONUtils.getJSONObject(object, "account", null));
		menuConsumeRecord = new MenuConsumeRecord(JSONUtils.getJSONObject(object, "menuConsumeRecord", null));
	}

	public static class Account {
		public String name;

		public Account(JSONObject object) {
			name = JSONUtils.getString(object, "name", "");
		}
	}

	public static class MenuConsumeRecord {
		/** 消耗的套餐订单 */
		public Order accountMenu;

		public MenuConsumeRecord(JSONObject object) {
			accountMenu = new Order(JSONUtils.getJSONObject(object, "accountMenu", null));
		}
	}
}
