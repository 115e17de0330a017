/*
 * Stand-in for the platform's query filter, evaluated in memory. and/or extend this filter in place
 * and are evaluated left to right. A property path runs through references and entry collections
 * (it holds when any entry holds); a reference compares by its id; numbers compare by value.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Predicate;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private Predicate<DynamicObject> predicate;

    public QFilter(String property, String cp, Object value) {
        String[] path = property.split("\\.");
        predicate = row -> holds(row, path, 0, cp, value);
    }

    public QFilter and(QFilter filter) {
        predicate = predicate.and(filter::test);
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        predicate = predicate.or(filter::test);
        return this;
    }

    public boolean test(DynamicObject row) {
        return predicate.test(row);
    }

    private static boolean holds(Object current, String[] path, int index, String cp, Object value) {
        if (current instanceof Collection && index < path.length) {
            return ((Collection<?>) current).stream().anyMatch(entry -> holds(entry, path, index, cp, value));
        }
        if (index < path.length) {
            Object next = current instanceof DynamicObject ? ((DynamicObject) current).get(path[index]) : null;
            return holds(next, path, index + 1, cp, value);
        }
        Object actual = current instanceof DynamicObject ? ((DynamicObject) current).getPkValue() : current;
        switch (cp) {
            case "=":
                return same(actual, value);
            case "!=":
                return !same(actual, value);
            case "in":
                return ((Collection<?>) value).stream().anyMatch(candidate -> same(actual, candidate));
            // An operator other than =, !=, in, >, >= and < falls into this branch and is applied
            // as <=, so "like" or "not in" quietly compares by order in this stub, while the
            // platform's filter handles them as operators of their own.
            default:
                if (actual == null || value == null) {
                    return false;
                }
                int compared = compare(actual, value);
                return ">".equals(cp) ? compared > 0 : ">=".equals(cp) ? compared >= 0
                        : "<".equals(cp) ? compared < 0 : compared <= 0;
        }
    }

    private static boolean same(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return compare(actual, expected) == 0;
        }
        return Objects.equals(actual, expected);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return new BigDecimal(actual.toString()).compareTo(new BigDecimal(expected.toString()));
        }
        return ((Comparable) actual).compareTo(expected);
    }
}
