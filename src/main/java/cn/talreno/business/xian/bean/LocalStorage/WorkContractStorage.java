package cn.talreno.business.xian.bean.LocalStorage;

import cn.talreno.business.xian.bean.SavePreferencesBean;
import cn.talreno.business.xian.bean.Template.Template;

/**
 * 本地缓存的劳动合同模板
 */
public class WorkContractStorage extends SavePreferencesBean {
    private Template template;

    /**
     * Returns the stored copy when one can be read, otherwise a fresh instance without a template;
     * read errors are swallowed. Changes persist only when saved.
     */
    public static WorkContractStorage getInstance() {
        WorkContractStorage result = new WorkContractStorage();
        try {
            WorkContractStorage temp = (WorkContractStorage) result.ReadFromPreferences();
            if (temp != null) {
                result = temp;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }
}
