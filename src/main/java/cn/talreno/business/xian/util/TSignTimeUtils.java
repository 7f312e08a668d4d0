/*
 * Labels an elapsed duration by the largest unit reached; anything under a minute, negatives
 * included, reads 刚刚.
 */
package cn.talreno.business.xian.util;

/**
 * 时间显示
 */
public class TSignTimeUtils {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;
	/**
	 * Months are fixed 30-day blocks and years 365 days, so 360 days gives 12个月前.
	 */
	private static final long MONTH = 30 * DAY;
	private static final long YEAR = 365 * DAY;

	/**
	 * 把经过的毫秒数显示为"刚刚"、"5分钟前"、"3天前"等
	 */
	public static String getTimeFormatText(long elapsed) {
		if (elapsed < MINUTE) {
			return "刚刚";
		} else if (elapsed < HOUR) {
			return elapsed / MINUTE + "分钟前";
		} else if (elapsed < DAY) {
			return elapsed / HOUR + "小时前";
		} else if (elapsed < MONTH) {
			return elapsed / DAY + "天前";
		} else if (elapsed < YEAR) {
			return elapsed / MONTH + "个月前";
		}
		return elapsed / YEAR + "年前";
	}
}
