/*
 * Stand-in for the work-time platform's set factories: Guava's.
 */
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashSet;

public final class Sets {
    private Sets() {
    }

    public static <E> HashSet<E> newHashSetWithExpectedSize(int expectedSize) {
        return com.google.common.collect.Sets.newHashSetWithExpectedSize(expectedSize);
    }
}
