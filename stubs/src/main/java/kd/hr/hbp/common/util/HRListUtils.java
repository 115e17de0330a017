/*
 * Stand-in for the HR platform's list utilities.
 */
package kd.hr.hbp.common.util;

import java.util.List;

import com.google.common.collect.Lists;

public final class HRListUtils {
    private HRListUtils() {
    }

    /** A modifiable list of the array's elements. */
    public static <T> List<T> toList(T[] array) {
        return Lists.newArrayList(array);
    }
}
