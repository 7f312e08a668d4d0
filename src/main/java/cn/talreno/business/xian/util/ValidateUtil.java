/*
 * Format-only whole-string regex checks; each returns false for null, and none verifies a check
 * digit.
 */
package cn.talreno.business.xian.util;

/**
 * 证件号、邮箱、手机号格式校验
 */
public class ValidateUtil {

	/** 港澳居民来往内地通行证(香港)：H加8位或10位数字 */
	public static boolean HKPassValid(String no) {
		return no != null && no.matches("[Hh]\\d{8}(\\d{2})?");
	}

	/** 港澳居民来往内地通行证(澳门)：M加8位或10位数字 */
	public static boolean AMPassValid(String no) {
		return no != null && no.matches("[Mm]\\d{8}(\\d{2})?");
	}

	/** 台湾居民来往大陆通行证：8位数字，或10位数字后可带(英文字母) */
	public static boolean TWPassValid(String no) {
		// Either exactly 8 digits, or 10 digits with an optional letter in parentheses, e.g.
		// 1234567890(B).
		return no != null && no.matches("\\d{8}|\\d{10}(\\([A-Za-z]\\))?");
	}

	/** 外籍护照：5-17位字母或数字 */
	public static boolean ForeignPassValid(String no) {
		return no != null && no.matches("[A-Za-z0-9]{5,17}");
	}

	public static boolean emailValid(String email) {
		// Needs a dot after the @, so user@localhost fails.
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 大陆手机号：1开头的11位数字 */
	public static boolean mobileValid(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}
}
