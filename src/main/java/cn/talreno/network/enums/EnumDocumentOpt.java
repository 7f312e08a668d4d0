package cn.talreno.network.enums;

/**
 * Operation on a document: sent as "opt" of updateDoc (Close to Invalid), and read back as "opt" of the
 * sign log, which also records signing and sending.
 */
public enum EnumDocumentOpt {
    /**
     * The numbers are the server's codes. Renumbering changes what is sent and how logs are read,
     * but reordering the constants does not.
     */
    Close(1, "关闭"),
    Remind(2, "提醒"),
    SendBack(3, "退回"),
    Invalid(4, "作废"),
    Sign(5, "签署"),
    Send(6, "发送");

    private int value;
    private String text;

    EnumDocumentOpt(int value, String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * An unknown value gives Close.
     */
    public static EnumDocumentOpt parseToEnum(int value) {
        for (EnumDocumentOpt opt : values()) {
            if (opt.value == value) {
                return opt;
            }
        }
        // Because an unknown code falls back to Close, callers cannot tell an unknown code from a
        // real Close.
        return Close;
    }

    /**
     * This is the code as a decimal string, so SendBack gives "3".
     */
    public String value() {
        return String.valueOf(this.value);
    }

    public String text() {
        return this.text;
    }
}
