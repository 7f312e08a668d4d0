/*
 * Validates an 18-character ID number in order, format then birth date then check character,
 * returning the first failing message or an empty string.
 */
package cn.talreno.business.xian.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 大陆居民身份证号(18位)校验
 */
public class IDNumberValidate {
	private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * @return 有效时返回""，否则返回错误提示
	 */
	public String IsValidate(String idNo) {
		if (idNo == null || !idNo.trim().matches("\\d{17}[0-9Xx]")) {
			return "身份证号码应为18位，最后一位可以是数字或X";
		}
		String id = idNo.trim().toUpperCase();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			// Strict parsing rejects dates like 19990230 rather than rolling them over.
			format.setLenient(false);
			Date birthday = format.parse(id.substring(6, 14));
			if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
				return "身份证号码中的出生日期无效";
			}
		} catch (ParseException e) {
			return "身份证号码中的出生日期无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHT[i];
		}
		// Weighted digit sum mod 11 indexes the expected final character; remainder 2 expects 'X',
		// hence the upper-casing.
		if (CHECK_CODE[sum % 11] != id.charAt(17)) {
			return "身份证号码校验位不正确";
		}
		return "";
	}
}
