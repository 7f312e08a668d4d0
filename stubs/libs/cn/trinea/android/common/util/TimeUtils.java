// Stand-in for Trinea android-common's TimeUtils (only the members this app calls).
package cn.trinea.android.common.util;

public class TimeUtils {

    /** Current time in milliseconds. */
    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }
}
