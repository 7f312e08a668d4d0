/*
 * Remembers the API generation found for one middleware address and project pair, and resets it
 * when either of them changes.
 */
package cn.talreno.business.xian.bean;

import cn.trinea.android.common.util.StringUtils;

public class ApiVersionBean extends SavePreferencesBean {
    public int apiVersion = -1;// 第几代
    public String itsmUrl; //代表的是 中间件地址
    public String projectId;

    /**
     * Returns true and sets apiVersion to -1 when projectId or itsmUrl differs from the stored
     * value; the stored pair itself is not updated here.
     */
    public boolean judgeItsmAndProjectChange(String itsmUrl,String projectId){
       boolean isChange = true;
       if(!StringUtils.isEquals(this.projectId,projectId)){
           apiVersion = -1;
       }else if(!StringUtils.isEquals(this.itsmUrl,itsmUrl)){
           apiVersion = -1;
       }else {
           isChange = false;
       }
       return isChange;
    }
}
