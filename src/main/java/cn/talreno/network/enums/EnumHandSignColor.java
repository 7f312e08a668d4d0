package cn.talreno.network.enums;

/**
 * Colour of a merged hand signature; value() is sent as "color". No colour is named anywhere in
 * the app yet (TechMergeSeal has no caller).
 */
public enum EnumHandSignColor {
    /**
     * No constants, so no instance exists and value() can never be called.
     */
    ;

    private int value;

    EnumHandSignColor(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
