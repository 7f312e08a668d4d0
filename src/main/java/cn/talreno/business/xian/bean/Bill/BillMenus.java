/*
 * Parses one billing package from a JSON object, with empty strings and zeros for missing fields
 * and the type matched against EnumBillType values.
 */
package cn.talreno.business.xian.bean.Bill;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.network.enums.Bill.EnumBillType;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 计费套餐
 */
public class BillMenus implements Serializable {
	public String id;
	public String name;
	public String discription;
	public double price;
	public double rawPrice;
	public long totalSignNum;
	public EnumBillType type;

	public BillMenus(JSONObject object) {
		id = JSONUtils.getString(object, "id", "");
		name = JSONUtils.getString(object, "name", "");
		discription = JSONUtils.getString(object, "discription", "");
		price = JSONUtils.getDouble(object, "price", 0d);
		rawPrice = JSONUtils.getDouble(object, "rawPrice", 0d);
		totalSignNum = JSONUtils.getLong(object, "totalSignNum", 0L);
		String strType = JSONUtils.getString(object, "type", "");
		// Compares every constant's value with the raw text. When none matches, type stays null;
		// if two constants shared a value, the later one would win.
		for (EnumBillType billType : EnumBillType.values()) {
			if (billType.value().equals(strType)) {
				type = billType;
			}
		}
	}

	public EnumBillType getType() {
		return type;
	}
}
