package cn.talreno.network.enums.Enterprise;

/**
 * Position of an enterprise account, as the server writes it in "position".
 */
public enum EnumAccountPosition {
    partner_organ,
    partner_person,
    chairman;

    /**
     * null for an empty or unknown position.
     */
    public static EnumAccountPosition parseToEnum(String value) {
        // The match is exact and case-sensitive against constant names. A null value matches
        // nothing and returns null without throwing.
        for (EnumAccountPosition position : values()) {
            if (position.name().equals(value)) {
                return position;
            }
        }
        return null;
    }
}
