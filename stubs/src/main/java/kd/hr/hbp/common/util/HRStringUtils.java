/*
 * Stand-in for the HR platform's string utilities: commons-lang3's.
 */
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.StringUtils;

public class HRStringUtils extends StringUtils {
}
