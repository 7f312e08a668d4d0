/*
 * Holds a daily failure counter that can be reloaded from preferences via SavePreferencesBean.
 * getInstance falls back to a new object dated today with count 0 when nothing stored can be read.
 * addCount and arriveMaxFailureCount only change or inspect this in-memory copy, and the limit is
 * 3 failures on the current day.
 */
package cn.talreno.business.xian.bean.LocalStorage;

import cn.talreno.business.xian.bean.SavePreferencesBean;
import cn.talreno.business.xian.util.DateUtil;

import java.sql.Date;

public class JunYuStatistics extends SavePreferencesBean{
    private JunYuStatistics(){}

    private Date date = new Date(System.currentTimeMillis());
    private int count = 0;

    /**
     * Exceptions from the read are ignored, so callers get a non-null instance in every case.
     */
    public static JunYuStatistics getInstance(){
        JunYuStatistics result = null;

        result = new JunYuStatistics();
        try {
            JunYuStatistics temp = (JunYuStatistics)result.ReadFromPreferences();
            if (temp != null){
                result = temp;
            }
        }catch (Exception e){
        }

        return result;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 增加错误计数
     */
    public void addCount(){
        // A different stored day restarts the count: date two days ago with count 4 becomes today
        // with count 1 after one call.
        if (DateUtil.isSameDate(this.date, DateUtil.getNow())){
            this.count++;
        }else {
            this.date = new Date(System.currentTimeMillis());
            this.count = 1;
        }
    }

    public boolean arriveMaxFailureCount(){
        // For example, count 2 today gives false, one addCount makes it 3, and the method then
        // returns true until the day changes.
        return DateUtil.isSameDate(this.date, DateUtil.getNow()) && this.count >= 3;
    }
}
