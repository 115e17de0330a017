/*
 * Stand-in for the work-time platform's collection utilities.
 */
package kd.wtc.wtbs.common.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.wtc.wtbs.common.util.third.util.CollectionUtils;

public class WTCCollections extends CollectionUtils {

    public static <T> List<T> modifiableEmptyList() {
        return new ArrayList<>();
    }

    public static <T> Set<T> modifiableEmptySet() {
        return new HashSet<>();
    }
}
