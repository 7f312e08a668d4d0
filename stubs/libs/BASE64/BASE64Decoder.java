// Stand-in for the sun.misc-style BASE64Decoder (package BASE64), backed by java.util.Base64.
package BASE64;

import java.util.Base64;

public class BASE64Decoder {

    /** Decodes Base64 text; line breaks and other non-alphabet characters are skipped. */
    public byte[] decodeBuffer(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
