// Stand-in for Trinea android-common's RandomUtils (only the members this app calls).
package cn.trinea.android.common.util;

import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** A random int in [0, max); 0 when max is not positive. */
    public static int getRandom(int max) {
        return max <= 0 ? 0 : RANDOM.nextInt(max);
    }
}
