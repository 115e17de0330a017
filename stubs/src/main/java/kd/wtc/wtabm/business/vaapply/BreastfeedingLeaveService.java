/*
 * Stand-in for the application's breastfeeding leave service: one hour a day from the entry's
 * start to its end (not past storageTo), on days the file has a shift; the shift's first hour for
 * the come-late method, its last for go-early.
 */
package kd.wtc.wtabm.business.vaapply;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;

import kd.wtc.wtbs.common.model.bill.va.VaBillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillSubEntryVo;
import kd.wtc.wtbs.common.model.evaluation.DutyShiftResponse;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.wtp.enums.vaplan.BaseSetTimeBreastDayTypeEnum;

public final class BreastfeedingLeaveService {
    private BreastfeedingLeaveService() {
    }

    /** Without a shift, the entry's sub-entries as they are. */
    public static List<VaBillSubEntryVo> generateBreastfeedingTimeRange(VaBillEntryEntityVo entryVo, DutyShiftResponse shiftResponse) {
        if (shiftResponse == null) {
            return entryVo.getVaSubEntryVoList();
        }
        Date lastDay = entryVo.getStorageTo() == null ? entryVo.getEndDate()
                : WTCDateUtils.getMinDate(entryVo.getEndDate(), entryVo.getStorageTo());
        boolean comeLate = entryVo.getSpVaMethodId() == BaseSetTimeBreastDayTypeEnum.COME_LATE.id;
        List<VaBillSubEntryVo> subEntryVos = new ArrayList<>();
        for (Date day = WTCDateUtils.getDayStartTime(entryVo.getStartDate()); !day.after(lastDay); day = WTCDateUtils.addDays(day, 1)) {
            Date[] shift = shiftResponse.getShift(entryVo.getAttFileBoid(), day);
            if (shift != null) {
                Date start = comeLate ? shift[0] : DateUtils.addHours(shift[1], -1);
                subEntryVos.add(new VaBillSubEntryVo().setEntryId(entryVo.getId()).setVaEntryDate(day)
                        .setStartDateTime(start).setEndDateTime(DateUtils.addHours(start, 1)));
            }
        }
        return subEntryVos;
    }
}
