/*
 * Describes another party's account as returned by a lookup. getBeanFrom builds it from one JSON
 * object plus the name the lookup used.
 */
package cn.talreno.business.xian.bean;

import cn.trinea.android.common.util.JSONUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 他人(签署方)的账号信息
 */
public class UserTABean implements Serializable {
    /**
     * Taken from the caller, not from the JSON, so it records what was searched for.
     */
    private String username;
    public String accountUUID;
    public String realName;
    public String email;
    public String mobile;
    public String logoOssKey;
    public int sealId;
    public String sealOSSKey;
    public String type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * username为查询时使用的邮箱或手机号
     */
    public static UserTABean getBeanFrom(JSONObject json, String username) {
        // Missing keys give empty strings, and a missing sealId gives 0.
        UserTABean bean = new UserTABean();
        bean.username = username;
        bean.accountUUID = JSONUtils.getString(json, "accountUUID", "");
        bean.realName = JSONUtils.getString(json, "realName", "");
        bean.email = JSONUtils.getString(json, "email", "");
        bean.mobile = JSONUtils.getString(json, "mobile", "");
        // The JSON key "logo" fills logoOssKey, and "seal" fills sealOSSKey.
        bean.logoOssKey = JSONUtils.getString(json, "logo", "");
        bean.sealId = JSONUtils.getInt(json, "sealId", 0);
        bean.sealOSSKey = JSONUtils.getString(json, "seal", "");
        bean.type = JSONUtils.getString(json, "type", "");
        return bean;
    }
}
