/*
 * Stand-in for the application's leave bill time service: submitted, audited and in-audit leave
 * bills of the given files whose head range overlaps, with their total leave hours.
 */
package kd.wtc.wtabm.business.vaapply;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.sdk.wtc.wtabm.business.helper.VaBillDto;
import kd.sdk.wtc.wtabm.business.helper.VaBillsWithTimeInfoParam;
import kd.wtc.wtbs.common.constants.WTCBillConstans;

public class VaBillTimeService {

    public List<VaBillDto> getVaBills(VaBillsWithTimeInfoParam param) {
        QFilter filter = new QFilter("attfile", "in", param.getAttFileBoIds())
                .and("billstatus", "in", WTCBillConstans.AUDIT_IN_WAY_STATUS)
                .and("isnotleave", "=", Boolean.FALSE)
                .and("enddate", ">=", param.getStartDate())
                .and("startdate", "<=", param.getEndDate());
        return Arrays.stream(new VaApplyServiceHelper().loadDynamicObjectArray(new QFilter[] {filter}))
                .map(bill -> new VaBillDto(bill.getLong("id"), bill.getString("billno"), bill.getLong("attfile.id"),
                        bill.getDate("startdate"), bill.getDate("enddate"),
                        bill.getDynamicObjectCollection("entryentity").stream()
                                .map(entry -> entry.getBigDecimal("entryvatimehour"))
                                .reduce(BigDecimal.ZERO, BigDecimal::add)))
                .collect(Collectors.toList());
    }
}
