/*
 * Holds one user's notification settings: a comma-separated string of weekday numbers, a time
 * string, three channel switches and a master switch. It also turns the weekday string into a
 * display label. Translate first checks the numbers against three fixed patterns: 1 to 5 only, 6
 * and 7 only, or all seven. If none matches, it maps each number to its day name, and
 * getAlertDateAndTime puts that label in front of the raw alertTime.
 */
package cn.talreno.business.xian.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 消息通知 设置
 */
public class AlertSet implements Serializable {

	/**
	 *String类型字段 
	 */
	String alertDate = "";
	/**
	 *String类型字段 
	 */
    String alertTime = "";
    /**
     *APP消息 开关 
     */
    Boolean app_switch = true;
    /**
     *邮箱消息 开关 
     */
    Boolean email_switch = true;
    /**
     *手机通知 开关
     */
    Boolean msg_switch= true;
    /**
     *总开关 
     */
    Boolean timeAlert_switch;


    /**
    * 是否是每天  ,工作日 , 周末
    * @param days 以 ',' 分隔的星期数字
     */
    public static String Translate(String days){
    	// Stays empty when days is null, so null input gives an empty string instead of an
    	// exception.
    	String str="";
    	String[] arr=null;
    	if(days != null){
    		// The three pattern checks below only record which of the numbers 1 to 7 appear, so
    		// repeated numbers and entries outside 1–7 do not change their result.
    		arr = days.split(",");
	    	// The three patterns cannot overlap, so the order of these checks does not change the
	    	// result; "5,4,3,2,1" returns 工作日 and "6,7" returns 周末.
	    	if(isWorkday(arr))
	    		return "工作日";
	    	if(isHoliday(arr))
	    		return "周末";
	    	if(isEveryDay(arr))
	    		return "每天";
	    	
	    	// Reuses the split array in place, swapping each number for its day name; an entry
	    	// outside 1–7 becomes an empty string and leaves a doubled space after joining.
	    	// Example: "1,3,5" gives "周一 周三 周五".
	    	for (int i = 0; i < arr.length; i++) {
	    		arr[i] = getDayOfWeek(arr[i]);
			}
	    	str = TextUtils.join(" ", arr);
    	}
    	return str;
    }
    
    /**
     * True only when every number from 1 to 5 appears and neither 6 nor 7 does, whatever the order
     * or repeats.
     */
    private static boolean isWorkday(String[] arr){
    	 boolean workday1 = false;
         boolean workday2 = false;
         boolean workday3 = false;
         boolean workday4 = false;
         boolean workday5 = false;
         boolean workday6 = false;
         boolean workday7 = false;
         
         for (int i = 0; i < arr.length; i++) {
				if("1".equals(arr[i])){
					workday1 = true;
				}else if("2".equals(arr[i])){
					workday2 = true;
				}else if("3".equals(arr[i])){
					workday3 = true;
				}else if("4".equals(arr[i])){
					workday4 = true;
				}else if("5".equals(arr[i])){
					workday5 = true;
				}else if("6".equals(arr[i])){
					workday6 = true;
				}else if("7".equals(arr[i])){
					workday7 = true;
				}
			}
         if(workday1 && workday2 && workday3 && workday4 && workday5 &&
        		 !workday6 && !workday7)
        	 return true;
         return false;
    }
    
    /**
     * True only when 6 and 7 both appear and none of 1 to 5 does; any of 1–5, or a missing 6 or 7,
     * returns false.
     */
    private static boolean isHoliday(String[] arr){
    	 boolean workday1 = false;
         boolean workday2 = false;
         boolean workday3 = false;
         boolean workday4 = false;
         boolean workday5 = false;
         boolean workday6 = false;
         boolean workday7 = false;
         
         for (int i = 0; i < arr.length; i++) {
				if("1".equals(arr[i])){
					workday1 = true;
				}else if("2".equals(arr[i])){
					workday2 = true;
				}else if("3".equals(arr[i])){
					workday3 = true;
				}else if("4".equals(arr[i])){
					workday4 = true;
				}else if("5".equals(arr[i])){
					workday5 = true;
				}else if("6".equals(arr[i])){
					workday6 = true;
				}else if("7".equals(arr[i])){
					workday7 = true;
				}
			}
         if(workday1 || workday2 || workday3 || workday4 || workday5 ||
        		 !workday6 || !workday7)
        	 return false;
         return true;
    }
    
    /**
     * True only when all seven numbers 1 to 7 appear at least once.
     */
    private static boolean isEveryDay(String[] arr){
    	 boolean workday1 = false;
         boolean workday2 = false;
         boolean workday3 = false;
         boolean workday4 = false;
         boolean workday5 = false;
         boolean workday6 = false;
         boolean workday7 = false;
         
         for (int i = 0; i < arr.length; i++) {
				if("1".equals(arr[i])){
					workday1 = true;
				}else if("2".equals(arr[i])){
					workday2 = true;
				}else if("3".equals(arr[i])){
					workday3 = true;
				}else if("4".equals(arr[i])){
					workday4 = true;
				}else if("5".equals(arr[i])){
					workday5 = true;
				}else if("6".equals(arr[i])){
					workday6 = true;
				}else if("7".equals(arr[i])){
					workday7 = true;
				}
			}
         if(workday1 && workday2 && workday3 && workday4 && workday5 &&
        		 workday6 && workday7)
        	 return true;
         return false;
    }
    
    /**
     * Maps one number string to its day name and returns an empty string for anything else,
     * including null.
     */
    private static String getDayOfWeek(String num){
    	if("1".equals(num))
    		return "周一";
    	if("2".equals(num))
    		return "周二";
    	if("3".equals(num))
    		return "周三";
    	if("4".equals(num))
    		return "周四";
    	if("5".equals(num))
    		return "周五";
    	if("6".equals(num))
    		return "周六";
    	if("7".equals(num))
    		return "周日";
    	return "";
    }
    
    public String getAlertDate() {
        return alertDate;
    }

    /**
     * 返回 分割符 ' ' 的日期
     */
    public String getAlertDateTranslate() {
        return Translate(alertDate);
    }

    public void setAlertDate(String alertDate) {
        this.alertDate = alertDate;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    /**
     * Joins the translated date and the raw time with two spaces; alertDate "1,2,3,4,5" and
     * alertTime "08:30" give "工作日  08:30".
     */
    public String getAlertDateAndTime(){
        return getAlertDateTranslate()+"  "+getAlertTime();
    }

	public Boolean getApp_switch() {
		return app_switch;
	}

	public void setApp_switch(Boolean app_switch) {
		this.app_switch = app_switch;
	}

	public Boolean getEmail_switch() {
		return email_switch;
	}

	public void setEmail_switch(Boolean email_switch) {
		this.email_switch = email_switch;
	}

	public Boolean getMsg_switch() {
		return msg_switch;
	}

	public void setMsg_switch(Boolean msg_switch) {
		this.msg_switch = msg_switch;
	}

	/**
	 * The three channel switches start true, but this field has no initializer and is null until
	 * set, so callers that unbox it need a null check.
	 */
	public Boolean getTimeAlert_switch() {
		return timeAlert_switch;
	}

	public void setTimeAlert_switch(Boolean timeAlert_switch) {
		this.timeAlert_switch = timeAlert_switch;
	}

    
}
