/*
 * Stand-in for the work-time platform's date utilities, in the JVM's time zone.
 */
package kd.wtc.wtbs.common.util;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;

public final class WTCDateUtils {
    private WTCDateUtils() {
    }

    public static Date addDays(Date date, int days) {
        return DateUtils.addDays(date, days);
    }

    public static Date getDayStartTime(Date date) {
        return DateUtils.truncate(date, Calendar.DATE);
    }

    /** The last millisecond of the date's day. */
    public static Date getDayEndTime(Date date) {
        return new Date(addDays(getDayStartTime(date), 1).getTime() - 1);
    }

    public static Date getMinDate(Date first, Date second) {
        return first.after(second) ? second : first;
    }

    public static Date getMaxDate(Date first, Date second) {
        return first.before(second) ? second : first;
    }
}
