/*
 * Stand-in for the application's leave time calculation: each calendar day of an entry is a work
 * day of 8 hours on the shift 09:00-18:00. It writes one detail row a day and the entry's totals.
 */
package kd.wtc.wtabm.business.vaapply;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.wtc.wtbs.business.util.ApplyUtil;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.wtp.enums.vaplan.BaseSetTimeUnitEnum;

public final class VaLeaveCalculator {
    private static final BigDecimal DAY_HOURS = BigDecimal.valueOf(8);
    private static final long WORK_DAY_TYPE_ID = 1L;

    private VaLeaveCalculator() {
    }

    /** Computes every entry of the bill in place and returns the bill's leave hours. */
    public static BigDecimal calculate(DynamicObject bill) {
        BigDecimal billHours = BigDecimal.ZERO;
        for (DynamicObject entry : bill.getDynamicObjectCollection("entryentity")) {
            Date startDate = entry.getDate("entrystartdate");
            Date endDate = entry.getDate("entryenddate");
            if (startDate == null || endDate == null || endDate.before(startDate)) {
                throw new KDBizException("The leave entry needs a start date and an end date not before it.");
            }
            DynamicObjectCollection details = entry.getDynamicObjectCollection("vadetailentry");
            details.clear();
            for (Date day = WTCDateUtils.getDayStartTime(startDate); !day.after(endDate); day = WTCDateUtils.addDays(day, 1)) {
                DynamicObject dateType = new DynamicObject();
                dateType.set("id", WORK_DAY_TYPE_ID);
                DynamicObject detail = new DynamicObject();
                detail.set("vaentrydate", day);
                detail.set("vaentrystarttime", DateUtils.addHours(day, ApplyUtil.SHIFT_START_HOUR));
                detail.set("vaentryendtime", DateUtils.addHours(day, ApplyUtil.SHIFT_END_HOUR));
                detail.set("vaentrydatetype", dateType);
                detail.set("vaentryapplytimehour", DAY_HOURS);
                detail.set("vaentryapplytimeday", BigDecimal.ONE);
                details.add(detail);
            }
            BigDecimal days = BigDecimal.valueOf(details.size());
            entry.set("entryvatimeday", days);
            entry.set("entryvatimehour", days.multiply(DAY_HOURS));
            if (StringUtils.isEmpty(entry.getString("entryunit"))) {
                entry.set("entryunit", BaseSetTimeUnitEnum.DATE.code);
            }
            entry.set("owndate", WTCDateUtils.getDayStartTime(startDate));
            entry.set("isdisposable", Boolean.FALSE);
            billHours = billHours.add(days.multiply(DAY_HOURS));
        }
        return billHours;
    }

    /** Computes the bill in place; the failure message, or null when it computes. */
    public static String failureOf(DynamicObject bill) {
        try {
            calculate(bill);
            return null;
        } catch (KDBizException e) {
            return e.getMessage();
        }
    }
}
