/*
 * Stand-in for the work-time platform's shift lookup result: per attendance file and day, the
 * shift's start and end.
 */
package kd.wtc.wtbs.common.model.evaluation;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DutyShiftResponse {
    private final Map<Long, Map<Date, Date[]>> shifts = new HashMap<>();

    public void addShift(long attFileBoId, Date day, Date shiftStart, Date shiftEnd) {
        shifts.computeIfAbsent(attFileBoId, fileId -> new HashMap<>()).put(day, new Date[] {shiftStart, shiftEnd});
    }

    /** The shift's start and end on that file's day; null when the file has no shift that day. */
    public Date[] getShift(long attFileBoId, Date day) {
        return shifts.getOrDefault(attFileBoId, new HashMap<>()).get(day);
    }
}
