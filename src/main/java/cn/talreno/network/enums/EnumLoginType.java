package cn.talreno.network.enums;

/**
 * value() is sent as "loginType" of the login: "0" user name + password, "1" mobile + SMS code.
 */
public enum EnumLoginType {
    /**
     * The codes are given explicitly, so reordering constants does not change what is sent.
     */
    UserName_Password("0"),
    Mobile_Check("1");

    private String value;

    EnumLoginType(String value_) {
        this.value = value_;
    }

    public String value() {
        return this.value;
    }
}
