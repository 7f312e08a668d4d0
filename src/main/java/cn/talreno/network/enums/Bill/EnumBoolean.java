/*
 * Single constant; value() returns the lowercase text true, not the constant's name.
 */
package cn.talreno.network.enums.Bill;

public enum EnumBoolean {
    True("true");

    private String value;

    EnumBoolean(String value_) {
        this.value = value_;
    }

    public String value() {
        return this.value;
    }
}
