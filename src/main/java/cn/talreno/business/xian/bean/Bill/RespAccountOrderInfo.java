/*
 * Wraps the account's signing-count summary response. The chain from data to sumInfo is built
 * unconditionally, so both are present after parsing even when the keys are missing.
 */
package cn.talreno.business.xian.bean.Bill;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.bean.BaseResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 账户的签署次数汇总，data保存在UserBean中
 */
public class RespAccountOrderInfo extends BaseResponse {
	public AccountOrderInfo data;

	public RespAccountOrderInfo(JSONObject object) {
		super(object);
		data = new AccountOrderInfo(JSONUtils.getJSONObject(object, "data", null));
	}

	public static class AccountOrderInfo implements Serializable {
		public SumInfo sumInfo;

		public AccountOrderInfo(JSONObject object) {
			sumInfo = new SumInfo(JSONUtils.getJSONObject(object, "sumInfo", null));
		}
	}

	public static class SumInfo implements Serializable {
		/** 总次数，大于2100000000表示无限 */
		public long total;
		/** 剩余次数 */
		public long remain;

		/**
		 * Both counts default to 0 when absent. A total above the unlimited threshold is shown as
		 * unlimited by Common.formatSignCount.
		 */
		public SumInfo(JSONObject object) {
			total = JSONUtils.getLong(object, "total", 0L);
			remain = JSONUtils.getLong(object, "remain", 0L);
		}
	}
}
