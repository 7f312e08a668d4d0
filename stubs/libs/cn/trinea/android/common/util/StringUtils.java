// Stand-in for Trinea android-common's StringUtils (only the members this app calls).
package cn.trinea.android.common.util;

public class StringUtils {

    /** True for null or zero length (blank text is not empty). */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** Null-safe equality. */
    public static boolean isEquals(String actual, String expected) {
        return actual == null ? expected == null : actual.equals(expected);
    }
}
