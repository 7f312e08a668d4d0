package cn.talreno.network.enums.Template;

/**
 * Kind of template listed; value() is sent as "type" of the template page.
 */
public enum EnumTemplateType {
    standrad,
    vip;

    /**
     * The constant's name is sent verbatim, so renaming a constant changes the request.
     */
    public String value() {
        return name();
    }
}
