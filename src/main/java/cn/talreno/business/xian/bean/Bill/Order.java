/*
 * Parses one purchased package order, including its nested BillMenus, which must also be
 * Serializable for an Order to serialise.
 */
package cn.talreno.business.xian.bean.Bill;

import cn.trinea.android.common.util.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 套餐订单(已订购的套餐)
 */
public class Order implements Serializable {
	public String id;
	public String orderId;
	public double price;
	public long totalSignNum;
	public long used;
	public long createTime;
	public long validTime;
	public long duration;
	public BillMenus menu;

	public Order(JSONObject object) {
		id = JSONUtils.getString(object, "id", "");
		orderId = JSONUtils.getString(object, "orderId", "");
		price = JSONUtils.getDouble(object, "price", 0d);
		totalSignNum = JSONUtils.getLong(object, "totalSignNum", 0L);
		used = JSONUtils.getLong(object, "used", 0L);
		createTime = JSONUtils.getLong(object, "createTime", 0L);
		validTime = JSONUtils.getLong(object, "validTime", 0L);
		duration = JSONUtils.getLong(object, "duration", 0L);
		// A missing "menu" still yields a BillMenus instance built from null, so menu itself is
		// never null after construction.
		menu = new BillMenus(JSONUtils.getJSONObject(object, "menu", null));
	}
}
