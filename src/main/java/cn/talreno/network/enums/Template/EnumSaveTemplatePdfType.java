package cn.talreno.network.enums.Template;

/**
 * What the filled template becomes; value() is sent as "type" of savepdf.
 */
public enum EnumSaveTemplatePdfType {
    StandardToDraft,
    VIP;

    /**
     * The name is sent as is, so the constants must keep the server's spelling.
     */
    public String value() {
        return name();
    }
}
