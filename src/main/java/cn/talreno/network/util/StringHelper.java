package cn.talreno.network.util;

public class StringHelper {

	public static boolean isEmpty(String str) {
		// A string of spaces is not empty here; only null or length 0 is.
		return str == null || str.length() == 0;
	}

	/**
	 * Removes every space, tab and line break, e.g. " a@b.c;\r\n" gives "a@b.c;".
	 */
	public static String replaceBlankAndBreakLine(String str) {
		return str == null ? null : str.replaceAll("\\s", "");
	}
}
