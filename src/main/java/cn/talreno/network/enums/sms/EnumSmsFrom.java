package cn.talreno.network.enums.sms;

/**
 * Which app asks for the SMS code; getValue() is sent as the "from" query.
 */
public enum EnumSmsFrom {
    biz_xian;

    /**
     * name() is sent, so biz_xian must keep its exact spelling.
     */
    public String getValue() {
        return name();
    }
}
