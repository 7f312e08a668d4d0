/*
 * Computes the next reminder time from an hour and minute and an optional weekday list. It steps a
 * calendar forward day by day until a slot lies in the future and falls on an allowed day.
 */
package cn.talreno.business.xian.util;

import java.util.Calendar;

/**
 * 计算下一次提醒的时间
 */
public class AlarmTime {

	/**
	 * @param flag      2:按星期重复(weekDays中的日子)，其他:每天
	 * @param weekDays  以','分隔的星期数字，1为周一…7为周日
	 * @param time      "HH:mm"，无法解析时按00:00
	 * @return 下一次提醒的时间(毫秒)，总是晚于现在
	 */
	public static long getNextAlarmTime(int flag, String weekDays, String time) {
		Calendar now = Calendar.getInstance();
		Calendar alarm = Calendar.getInstance();
		int hour = 0, minute = 0;
		// The hour is parsed first. A value such as "9" keeps hour 9 and fails on the missing
		// minute, giving 09:00; null or non-numeric text gives 00:00.
		try {
			String[] hm = time.split(":");
			hour = Integer.parseInt(hm[0].trim());
			minute = Integer.parseInt(hm[1].trim());
		} catch (Exception e) {
		}
		alarm.set(Calendar.HOUR_OF_DAY, hour);
		alarm.set(Calendar.MINUTE, minute);
		alarm.set(Calendar.SECOND, 0);
		alarm.set(Calendar.MILLISECOND, 0);

		// Today plus seven more days covers every weekday even when today's slot has passed.
		// Example: weekDays "3", today Wednesday 10:00 and time "09:00" match only at i = 7, next
		// Wednesday. After eight misses the method calls itself with flag 1, which finds today or
		// tomorrow.
		for (int i = 0; i <= 7; i++) {
			if (alarm.after(now) && (flag != 2 || isAlarmDay(alarm, weekDays))) {
				return alarm.getTimeInMillis();
			}
			alarm.add(Calendar.DAY_OF_MONTH, 1);
		}
		// 没有有效的星期设置时按每天提醒
		return getNextAlarmTime(1, weekDays, time);
	}

	/**
	 * Example: Calendar's Sunday 1 gives (1 + 5) % 7 + 1 = 7, and Monday 2 gives 1. Entries are
	 * trimmed, so "1, 3" matches Monday and Wednesday; a null list matches no day.
	 */
	private static boolean isAlarmDay(Calendar calendar, String weekDays) {
		// Calendar中周日为1，转换为1(周一)…7(周日)
		int day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		if (weekDays != null) {
			for (String d : weekDays.split(",")) {
				if (d.trim().equals(String.valueOf(day))) {
					return true;
				}
			}
		}
		return false;
	}
}
