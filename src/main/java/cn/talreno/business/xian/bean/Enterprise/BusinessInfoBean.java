/*
 * Holds an account's type, email and mobile from the business system, read once from JSON. The
 * type is person unless the raw value is exactly "2".
 */
package cn.talreno.business.xian.bean.Enterprise;

import cn.trinea.android.common.util.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 业务系统中的账号信息，保存在UserBean中
 */
public class BusinessInfoBean implements Serializable {

	/** 账号类型 */
	public enum EnumBusinessType {
		/**
		 * These string values are compared with the raw "type" field in the constructor.
		 */
		person("1"), organize("2");

		private String value;

		EnumBusinessType(String value) {
			this.value = value;
		}

		public String value() {
			return value;
		}
	}

	public EnumBusinessType type = EnumBusinessType.person;
	private String email;
	private String mobile;

	/**
	 * 缺少"type"或不认识的值按个人账号处理
	 */
	public BusinessInfoBean(JSONObject object) {
		String strType = JSONUtils.getString(object, "type", "");
		// Only the organize value is checked. Everything else, including a missing key, keeps the
		// person default set by the field initialiser.
		if (EnumBusinessType.organize.value().equals(strType)) {
			type = EnumBusinessType.organize;
		}
		email = JSONUtils.getString(object, "email", "");
		mobile = JSONUtils.getString(object, "mobile", "");
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}
}
