/*
 * Keeps a per-day failure counter that can be restored from preferences through
 * SavePreferencesBean. getInstance returns the stored copy when one can be read, otherwise a fresh
 * object dated today with count 0. addCount counts failures within the current day, and
 * arriveMaxFailureCount reports when today's count has reached 3. Neither method writes the object
 * back.
 */
package cn.talreno.business.xian.bean.LocalStorage;

import cn.talreno.business.xian.bean.SavePreferencesBean;
import cn.talreno.business.xian.util.DateUtil;

import java.sql.Date;

public class AuthBankStatistics extends SavePreferencesBean {
    private AuthBankStatistics(){}

    private Date date = new Date(System.currentTimeMillis());
    private int count = 0;

    /**
     * Any exception while reading is swallowed, so the result is never null; at worst it is a
     * fresh instance.
     */
    public static AuthBankStatistics getInstance(){
        AuthBankStatistics result = null;

        result = new AuthBankStatistics();
        try {
            AuthBankStatistics temp = (AuthBankStatistics)result.ReadFromPreferences();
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
        // A count from an earlier day is discarded: with a stored date of yesterday and count 5,
        // one call leaves today's date and count 1.
        if (DateUtil.isSameDate(this.date, DateUtil.getNow())){
            this.count++;
        }else {
            this.date = new Date(System.currentTimeMillis());
            this.count = 1;
        }
    }

    public boolean arriveMaxFailureCount(){
        // Only today's failures count: count 3 dated today gives true, while count 7 dated
        // yesterday gives false.
        return DateUtil.isSameDate(this.date, DateUtil.getNow()) && this.count >= 3;
    }
}
