/*
 * Stand-in for the HR platform's map utilities.
 */
package kd.hr.hbp.common.util;

import java.util.Map;

import com.google.common.collect.Maps;

public final class HRMapUtils {
    private HRMapUtils() {
    }

    public static <K, V> Map<K, V> newHashMap(int expectedSize) {
        return Maps.newHashMapWithExpectedSize(expectedSize);
    }
}
