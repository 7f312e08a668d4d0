package cn.talreno.network.enums.Bill;

/**
 * Kind of a billing menu (package); value() is sent as the "type" query of the menus list.
 */
public enum EnumBillType {
    Trial,
    Standard,
    Recharge;

    /**
     * The constant name is sent as is, so renaming a constant changes the query value.
     */
    public String value() {
        return name();
    }
}
