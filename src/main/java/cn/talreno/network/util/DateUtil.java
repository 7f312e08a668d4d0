/*
 * Static helpers that parse, format and shift dates with SimpleDateFormat and Calendar, using the
 * yyyy-MM-dd pattern when none is given. Parsing and formatting use the JVM's default locale and
 * time zone. Each call builds its own formatter, so no formatter is shared between threads. Shifts
 * go through a Calendar, so month and day rollover follow Calendar's rules.
 */
package cn.talreno.network.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	
	/**
	 * Returns null when dateStr does not match formatStr, and the parse error is only printed. The
	 * formatter is lenient, so out-of-range fields roll over: "2020-13-01" becomes 2021-01-01.
	 */
	public static Date StringToDate(String dateStr, String formatStr) {
        DateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date StringToDate(String dateStr) {
        return StringToDate(dateStr, "yyyy-MM-dd");
    }

    public static Calendar StringToCalendar(String dateStr, String formatStr) {
        Date date = StringToDate(dateStr,formatStr);
        Calendar ca = Calendar.getInstance();
        try {
            // If parsing failed, date is null and setTime throws; the catch then leaves ca holding
            // the current time.
            ca.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ca;
    }

    public static Calendar StringToCalendar(String dateStr) {
        return StringToCalendar(dateStr, "yyyy-MM-dd");
    }

    public static Date AddMonths(Date date, int month) {
        Calendar ce = Calendar.getInstance();
        ce.setTime(date);
        // Calendar clamps the day to the target month's last day, so 2021-01-31 plus 1 month gives
        // 2021-02-28.
        ce.add(Calendar.MONTH, month);
        return ce.getTime();
    }

    public static Date AddDays(Date date, int day) {
        Calendar ce = Calendar.getInstance();
        ce.setTime(date);
        // Rolls across month and year ends, so 2021-12-31 plus 1 gives 2022-01-01, and negative
        // values go back.
        ce.add(Calendar.DAY_OF_MONTH, day);
        return ce.getTime();
    }
    
    public static Date AddHours(Date date, int day) {
        Calendar ce = Calendar.getInstance();
        ce.setTime(date);
        // Adds day as a number of hours, so 22:00 plus 3 gives 01:00 on the next day.
        ce.add(Calendar.HOUR_OF_DAY, day);
        return ce.getTime();
    }

    public static String DateToString(Date date, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(date);
    }

    public static String DateToString(Date date) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String CalendarToString(Calendar ca, String formatStr) {
        return DateToString(ca.getTime(), formatStr);
    }

    public static String CalendarToString(Calendar ca) {
        return DateToString(ca.getTime(), "yyyy-MM-dd");
    }
    
    public static Date getNow(){
    	return new Date(System.currentTimeMillis());
    }

	/**
	 * Compares year, month and day of month in the default time zone and ignores the time of day;
	 * for example, 09:00 and 23:59 on the same day give true.
	 */
	public static boolean isSameDate(java.util.Date date1, java.util.Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);
		return isSameDate;
	}
    
    
    /**
     * Prints the time 15 hours ahead, then -1, because date comes before date2.
     */
    public static void main(String[] args){
    	Date date =  new Date();
    	Date date2 = DateUtil.AddHours(date, 15);
    	System.out.println(DateUtil.DateToString(date2, "yyyy-MM-dd HH:mm:ss"));
    	System.out.println(date.compareTo(date2));
    }
	
}
