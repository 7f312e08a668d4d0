package cn.talreno.network.enums;

/**
 * Who pays for the signatures of a document ("payMethod"): each signer for his own (Each), or
 * the sender for all signers (SignerPay).
 */
public enum EnumPayMethod {
    /**
     * Numbers are explicit, so reordering constants keeps 0 and 1 as sent.
     */
    Each(0),
    SignerPay(1);

    private int value;

    EnumPayMethod(int value) {
        this.value = value;
    }

    /**
     * An unknown value gives Each.
     */
    public static EnumPayMethod parseToEnum(int value) {
        // For example 1 gives SignerPay, while 0, -1 and 5 all give Each.
        return value == SignerPay.value ? SignerPay : Each;
    }

    public int value() {
        return this.value;
    }
}
