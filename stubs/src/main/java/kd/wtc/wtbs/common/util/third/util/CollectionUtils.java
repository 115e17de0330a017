/*
 * Stand-in for the work-time platform's collection utilities.
 */
package kd.wtc.wtbs.common.util.third.util;

import java.util.Collection;

public class CollectionUtils extends kd.bos.util.CollectionUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
