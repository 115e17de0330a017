/*
 * Stand-in for the work-time platform's shift lookup: every attendance file works every day on
 * the shift 09:00-18:00.
 */
package kd.wtc.wtbs.business.util;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

import kd.bos.util.CollectionUtils;
import kd.wtc.wtbs.common.model.evaluation.DutyShiftResponse;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public final class ApplyUtil {
    public static final int SHIFT_START_HOUR = 9;
    public static final int SHIFT_END_HOUR = 18;

    private ApplyUtil() {
    }

    /** The shift of each file on each day from start to end; empty without files or dates. */
    public static DutyShiftResponse getShift(List<Long> attFileBoIds, Date startDate, Date endDate) {
        DutyShiftResponse response = new DutyShiftResponse();
        if (CollectionUtils.isEmpty(attFileBoIds) || startDate == null || endDate == null) {
            return response;
        }
        for (Date day = WTCDateUtils.getDayStartTime(startDate); !day.after(endDate); day = WTCDateUtils.addDays(day, 1)) {
            for (Long attFileBoId : attFileBoIds) {
                response.addShift(attFileBoId, day, DateUtils.addHours(day, SHIFT_START_HOUR),
                        DateUtils.addHours(day, SHIFT_END_HOUR));
            }
        }
        return response;
    }
}
