package cn.talreno.business.xian.bean.LocalStorage;

import cn.talreno.business.xian.bean.SavePreferencesBean;
import cn.talreno.business.xian.bean.Template.Template;

/**
 * 本地缓存的租房合同模板
 */
public class RentHouseStorage extends SavePreferencesBean {
    private Template template;

    /**
     * Returns the stored copy when one can be read, otherwise a fresh instance without a template;
     * read errors are swallowed. Changes persist only when saved.
     */
    public static RentHouseStorage getInstance() {
        RentHouseStorage result = new RentHouseStorage();
        try {
            RentHouseStorage temp = (RentHouseStorage) result.ReadFromPreferences();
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
