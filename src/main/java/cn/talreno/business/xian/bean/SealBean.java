/*
 * A signature or seal image entry with its name, URL, review status, type, default flag and
 * rejection reason. It also has local file path, file name and pen color fields. ReadFromJson
 * turns the server's seal array into a list and moves the default entry to the front.
 */
package cn.talreno.business.xian.bean;

import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SealBean implements Serializable {
    public String filePath = "";
    public String fileName = "";
    public int penColor = 3;

    private String sealname = "";
    private String sealurl = "";
    private boolean defaultflag = false;
    private Integer status = 0;// 0-审核中 1-审核通过 2-审核不通过
    private Integer type = 0;//0：签名， 1：印章
    private String rejReason;
    private int id; //印章Id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSealurl() {
        return sealurl;
    }

    public void setSealurl(String sealurl) {
        this.sealurl = sealurl;
    }

    public boolean getDefaultflag() {
        return defaultflag;
    }

    /**
     * Takes the server's integer flag; any non-zero value marks the seal as default.
     */
    public void setDefaultflag(int isDefault) {
        this.defaultflag = (isDefault != 0);
    }

    public String getSealname() {
        return sealname;
    }

    public void setSealname(String sealname) {
        this.sealname = sealname;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRejReason() {
        return rejReason;
    }

    public void setRejReason(String rejReason) {
        this.rejReason = rejReason;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Returns an empty list for null input. An entry flagged default is held aside and added
     * first, and the rest keep their array order. Example: A (isDefault 0), B (isDefault 1), C (0)
     * give [B, A, C]. A JSONException while reading an element goes to the caller, as declared.
     */
    public static List<SealBean> ReadFromJson(JSONArray jsonObj) throws JSONException {
        List<SealBean> list = null;
        //默认签名放在首位
        if (jsonObj != null) {
            List<SealBean> list_addLast = new ArrayList<>();
            list = new ArrayList<>();
            SealBean sealBean_default = null;
            Log.i("SealBean" , "seals="+jsonObj.toString());

            for (int i = 0; i < jsonObj.length(); i++) {
                JSONObject jsonObjSeal = (JSONObject) jsonObj.get(i);
                SealBean sealBean = new SealBean();
                // Absent keys fall back to 0 or an empty string, so a seal without isDefault
                // counts as not default; filePath, fileName and penColor are not read from JSON.
                sealBean.setId(JSONUtils.getInt(jsonObjSeal, "id", 0));
                sealBean.setSealname(JSONUtils.getString(jsonObjSeal, "sealName", ""));
                sealBean.setSealurl(JSONUtils.getString(jsonObjSeal, "imgUrl", ""));
                sealBean.setStatus(JSONUtils.getInt(jsonObjSeal, "status", 0));
                sealBean.setDefaultflag(JSONUtils.getInt(jsonObjSeal, "isDefault", 0));
                sealBean.setRejReason(JSONUtils.getString(jsonObjSeal, "rejReason",""));
                sealBean.setType(JSONUtils.getInt(jsonObjSeal,"type",0));
                if (sealBean.getDefaultflag())
                    sealBean_default = sealBean;
                else
                    list_addLast.add(sealBean);
            }
            if (sealBean_default != null) {
                list.add(sealBean_default);
            }
            list.addAll(list_addLast);
        } else
            list = new ArrayList<>();
        return list;
    }
}
