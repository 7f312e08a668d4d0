/*
 * Parses a document's operation log from the "optlogs" array of a JSON object. Each entry becomes
 * an object with a name, head, operation type and creation date and time. The public constants are
 * the JSON keys that readFromJson uses.
 */
package cn.talreno.business.xian.bean;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.network.enums.EnumDocumentOpt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentSignLog {
    public static final String OPTLOGS = "optlogs";
    public static final String OPTLOGS_NAME = "name";
    public static final String OPTLOGS_HEAD = "head";
    public static final String OPTLOGS_OPT = "opt";
    public static final String OPTLOGS_CREATE_DATE = "createDate";
    public static final String OPTLOGS_CREATE_TIME = "createTime";


    public String name;
    public String head;
    public EnumDocumentOpt opt;
    public String createDate;
    public Long createTime;


    /**
     * Always returns a list: null input or a missing "optlogs" array gives an empty one. An
     * element that is not a JSON object makes getJSONObject throw JSONException, which is printed
     * and the element skipped. Missing keys fall back to empty strings, 0 and 0L.
     */
    public static List<DocumentSignLog> readFromJson(JSONObject jsonObject) {
        List<DocumentSignLog> list = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, OPTLOGS, null);
            if (jsonArray == null) {
                return list;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmp;
                try {
                    tmp = jsonArray.getJSONObject(i);
                    DocumentSignLog log = new DocumentSignLog();
                    log.name = JSONUtils.getString(tmp, OPTLOGS_NAME, "");
                    log.head = JSONUtils.getString(tmp, OPTLOGS_HEAD, "");
                    log.opt = EnumDocumentOpt.parseToEnum(JSONUtils.getInt(tmp, OPTLOGS_OPT, 0));
                    log.createDate = JSONUtils.getString(tmp, OPTLOGS_CREATE_DATE, "");
                    log.createTime = JSONUtils.getLong(tmp, OPTLOGS_CREATE_TIME, 0L);
                    list.add(log);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}
