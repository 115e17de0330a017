/*
 * Stand-in for the work-time platform's object utilities: commons-lang3's.
 */
package kd.wtc.wtbs.common.util.third.util;

public class ObjectUtils extends org.apache.commons.lang3.ObjectUtils {
}
