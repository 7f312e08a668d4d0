package cn.talreno.network.enums;

/**
 * Which enterprise documents to list; value() is sent as the "type" query.
 */
public enum EnumEntDocType {
    iSign("待我签署"),
    otherSign("待他人签署"),
    signed("已签署");

    private String text;

    EnumEntDocType(String text) {
        this.text = text;
    }

    /**
     * The constant's own name is sent, so renaming a constant changes the request.
     */
    public String value() {
        return name();
    }

    public String getText() {
        return this.text;
    }
}
