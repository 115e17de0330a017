/*
 * Stand-in for the work-time platform's string utilities: commons-lang3's.
 */
package kd.wtc.wtbs.common.util;

import org.apache.commons.lang3.StringUtils;

public class WTCStringUtils extends StringUtils {
}
