/*
 * Models one contract template and builds it from JSON. getTemplatesFromJson walks an array and
 * hands each element to getTemplateFromJson. That method reads the scalar fields, delegates the
 * "info" array to TemplateInputInfo to build the input field tree, and takes the VIP account id
 * from a nested object. The public constants are the JSON keys used for this parsing.
 */
package cn.talreno.business.xian.bean.Template;

import cn.trinea.android.common.util.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Template implements Serializable {
    public static final String ID = "id";
    public int id;

    public static final String NAME = "name";
    public String name;

    public static final String URL = "url";
    public String url;

    public static final String ORIGIN_URL = "originUrl";
    public String originUrl;

    public static final String XML_RUL = "xmlUrl";
    public String xmlUrl;

    public static final String STATUS = "status";
    public int status;

    public static final String CREATE_DATE = "createDate";
    public String createDate;

    public static final String MODIFY_DATE = "modifyDate";
    public String modifyDate;

    public static final String INFO = "info";
    public List<TemplateInputInfo> infos;

    public static final String VIP_ACCOUNT = "vipAccount";
    /**
     * This key is looked up inside the nested vipAccount object, not at the top level of the
     * template.
     */
    public static final String VIP_ACCOUNT_ID = "accountUid";
    public String vipAccountId;

    public static List<Template> getTemplatesFromJson(JSONArray arrTemplate) {
        List<Template> list = new ArrayList<>();
        // A null array yields an empty list. An element that cannot be read as an object is logged
        // and skipped, so the result can be shorter than the array.
        if (arrTemplate != null){
            for (int i = 0; i < arrTemplate.length(); i++) {
                JSONObject objTemplate = null;
                try {
                    objTemplate = arrTemplate.getJSONObject(i);
                    Template template = Template.getTemplateFromJson(objTemplate);
                    list.add(template);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public static Template getTemplateFromJson(JSONObject obj) {
        Template template = new Template();
        // Missing keys fall back to 0 for numbers and to an empty string for text.
        template.id = JSONUtils.getInt(obj, Template.ID, 0);
        template.name = JSONUtils.getString(obj, Template.NAME, "");
        template.url = JSONUtils.getString(obj, Template.URL, "");
        template.originUrl = JSONUtils.getString(obj, Template.ORIGIN_URL, "");
        template.xmlUrl = JSONUtils.getString(obj, Template.XML_RUL, "");
        template.status = JSONUtils.getInt(obj, Template.STATUS, 0);
        template.createDate = JSONUtils.getString(obj, Template.CREATE_DATE, "");
        template.modifyDate = JSONUtils.getString(obj, Template.MODIFY_DATE, "");
        JSONArray arrInfos = JSONUtils.getJSONArray(obj, Template.INFO, null);
        // A missing info array still gives an empty list here, not null.
        template.infos = TemplateInputInfo.getListTemplateInputInfoFromJSON(arrInfos);


        JSONObject jsonVipAccount = JSONUtils.getJSONObject(obj, VIP_ACCOUNT, null);
        // Without a vipAccount object, vipAccountId stays null rather than empty.
        if (jsonVipAccount != null){
            template.vipAccountId = JSONUtils.getString(jsonVipAccount, VIP_ACCOUNT_ID, "");
        }
        return template;
    }
}
