package cn.talreno.network.enums.Bill;

/**
 * State of a billing menu; value() is sent as the "state" query of the menus list.
 */
public enum EnumState {
    Open;

    /**
     * The constant name is sent as is, so renaming Open changes the query value.
     */
    public String value() {
        return name();
    }
}
