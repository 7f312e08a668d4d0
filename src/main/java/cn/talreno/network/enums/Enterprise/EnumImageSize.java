package cn.talreno.network.enums.Enterprise;

/**
 * Size of the page images made from a PDF; value() is sent as "imageSize".
 */
public enum EnumImageSize {
    Review,
    Max,
    Thumb;

    /**
     * The constant name is sent as is, so renaming a constant changes the "imageSize" value.
     */
    public String value() {
        return name();
    }
}
