/*
 * Models one page of the template list and routes known templates to local storage.
 * getTemplatePageFromJsonObject reads the paging numbers and hands the templates array to
 * Template.getTemplatesFromJson. saveContract then scans that list. It stores each template whose
 * name marks it as a labour or rental contract in its own preferences-backed storage object.
 */
package cn.talreno.business.xian.bean.Template;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.bean.LocalStorage.RentHouseStorage;
import cn.talreno.business.xian.bean.LocalStorage.WorkContractStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplatePage {
    /**
     * These constants are the JSON keys read by getTemplatePageFromJsonObject.
     */
    public static final String LAST_INDEX = "lastIndex";
    public static final String NEXT_INDEX = "nextIndex";
    public static final String PREVIOUS_INDEX = "previousIndex";
    public static final String INDEXES = "indexes";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String TEMPLATES = "templates";
    public static final String START_INDEX = "startIndex";
    public static final String CUR_PAGE = "curPage";


    public int lastIndex;
    public int nextIndex;
    public int previousIndex;
    public int startIndex;
    public int indexes[];  //page index
    public long totalCount;
    public int curPage;
    public List<Template> templates = new ArrayList<>();


    public static TemplatePage getTemplatePageFromJsonObject(JSONObject obj) {
        TemplatePage templatePage = new TemplatePage();
        // Every paging value defaults to 0 when its key is missing.
        templatePage.lastIndex = JSONUtils.getInt(obj, LAST_INDEX, 0);
        templatePage.nextIndex = JSONUtils.getInt(obj, NEXT_INDEX, 0);
        templatePage.previousIndex = JSONUtils.getInt(obj, PREVIOUS_INDEX, 0);
        templatePage.startIndex = JSONUtils.getInt(obj, START_INDEX, 0);
        // The value is read as an int and widened to long, so it stays within int range.
        templatePage.totalCount = JSONUtils.getInt(obj, TOTAL_COUNT, 0);
        templatePage.curPage = JSONUtils.getInt(obj, CUR_PAGE, 0);

        templatePage.templates = new ArrayList<>();
        JSONArray arrTemplate = JSONUtils.getJSONArray(obj, TEMPLATES, null);
        // A missing templates array still ends as an empty list, not null.
        templatePage.templates = Template.getTemplatesFromJson(arrTemplate);

        return templatePage;
    }


    public static void saveContract(TemplatePage templatePage) {
        // A null page or list does nothing. Names must match exactly, and any other template name
        // is ignored.
        if (templatePage != null && templatePage.templates != null) {
            for (int i = 0; i < templatePage.templates.size(); i++) {
                Template template = templatePage.templates.get(i);
                if (StringUtils.isEquals(template.name, "劳动合同")) {
                    // The storage from getInstance is reused when present; otherwise a new one is
                    // made. Either way its template is replaced and written to preferences. If a
                    // page holds two templates with the same matched name, the later one is what
                    // stays stored.
                    WorkContractStorage workContractStorage = WorkContractStorage.getInstance();
                    if (workContractStorage == null) {
                        workContractStorage = new WorkContractStorage();
                    }
                    workContractStorage.setTemplate(template);
                    workContractStorage.save2Preferences();
                } else if (StringUtils.isEquals(template.name, "租房合同")) {
                    // Same pattern for the rental contract: reuse or create the storage, replace
                    // its template, then persist it.
                    RentHouseStorage rentHouseStorage = RentHouseStorage.getInstance();
                    if (rentHouseStorage == null) {
                        rentHouseStorage = new RentHouseStorage();
                    }
                    rentHouseStorage.setTemplate(template);
                    rentHouseStorage.save2Preferences();
                }
            }
        }
    }
}
