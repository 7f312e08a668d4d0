/*
 * Trims before parsing or testing; IsNum maps null, non-numeric or out-of-range text to 0, the
 * same as a real "0".
 */
package cn.talreno.business.xian.util.jun_yu.util;

/**
 * 字符串检查
 */
public class Check {
	/** 转为整数，不是数字时返回0 */
	public static int IsNum(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** null或空串 */
	public static boolean IsStringNULL(String str) {
		return str == null || str.trim().length() == 0;
	}
}
