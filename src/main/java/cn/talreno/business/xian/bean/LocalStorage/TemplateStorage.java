package cn.talreno.business.xian.bean.LocalStorage;

import cn.talreno.business.xian.bean.SavePreferencesBean;
import cn.talreno.business.xian.bean.Template.Template;

/**
 * 本地缓存的标准合同模板；每个子类按自己的类名单独保存
 */
public abstract class TemplateStorage extends SavePreferencesBean {
    /**
     * Null until set, and also when nothing was stored.
     */
    private Template template;

    /**
     * Returns the stored copy when one can be read, otherwise the fresh instance without a template;
     * read errors are swallowed. Changes persist only when saved.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends TemplateStorage> T read(T fresh) {
        try {
            // Returns the stored copy only when reading succeeds and yields an object; otherwise
            // the caller gets the fresh instance.
            T stored = (T) fresh.ReadFromPreferences();
            if (stored != null) {
                return stored;
            }
        } catch (Exception e) {
        }
        return fresh;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }
}
