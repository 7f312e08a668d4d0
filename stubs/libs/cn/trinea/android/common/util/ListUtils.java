// Stand-in for Trinea android-common's ListUtils (only the members this app calls).
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {

    public static <V> boolean isEmpty(List<V> sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }

    /** Appends entry unless the list already holds an equal one; true when it was added. */
    public static <V> boolean addDistinctEntry(List<V> sourceList, V entry) {
        return sourceList != null && !sourceList.contains(entry) && sourceList.add(entry);
    }
}
