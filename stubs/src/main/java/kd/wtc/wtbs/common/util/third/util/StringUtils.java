/*
 * Stand-in for the work-time platform's string utilities: commons-lang3's.
 */
package kd.wtc.wtbs.common.util.third.util;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
