package cn.talreno.network.enums;

/**
 * Signing order of a document, from the receivers' "type": 0 each signer on his own, 2 in
 * sequence.
 */
public enum EnumSignType {
    /**
     * parseToEnum maps by number, not by position, so reordering these constants changes only
     * ordinal().
     */
    SignerSign,
    SequenceSign;

    /**
     * 2 gives SequenceSign, any other value SignerSign.
     */
    public static EnumSignType parseToEnum(int value) {
        return value == 2 ? SequenceSign : SignerSign;
    }
}
