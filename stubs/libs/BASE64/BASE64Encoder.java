// Stand-in for the sun.misc-style BASE64Encoder (package BASE64), backed by java.util.Base64.
package BASE64;

import java.util.Base64;

public class BASE64Encoder {

    /** Standard Base64 of data, on one line. */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
