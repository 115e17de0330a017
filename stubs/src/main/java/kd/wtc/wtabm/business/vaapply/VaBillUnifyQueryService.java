/*
 * Stand-in for the application's leave bill query: leave bills whose head range overlaps the
 * param's range, of its attendance files when given, within the permission parameters when held;
 * and the filter that keeps bills by the duty date (owndate) of their entries.
 */
package kd.wtc.wtabm.business.vaapply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class VaBillUnifyQueryService {
    private final VaBillQueryParam param;

    public VaBillUnifyQueryService(VaBillQueryParam param) {
        this.param = param;
    }

    public List<DynamicObject> getBillOfDefault() {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("isnotleave", "=", Boolean.FALSE));
        if (param.getStartDate() != null && param.getEndDate() != null) {
            filters.add(new QFilter("enddate", ">=", param.getStartDate()).and("startdate", "<=", param.getEndDate()));
        }
        if (param.getAttFileBoIds() != null) {
            filters.add(new QFilter("attfile", "in", param.getAttFileBoIds()));
        }
        BillPermQueryParam perm = param.getBillPermQueryParam();
        if (perm != null) {
            filters.add(BillCommonService.getInstance().getBillPermQFilter(perm.getUserId(), perm.getAppNumber(),
                    perm.getEntityNumber(), perm.getOrgKey(), perm.getPerm(), perm.getCustomParam()));
        }
        return Arrays.asList(new VaApplyServiceHelper().loadDynamicObjectArray(filters.toArray(new QFilter[0])));
    }

    /** The bills with an entry whose owndate lies in the param's duty-date range, whole days. */
    public List<DynamicObject> filterRealTimeByDutyDate(List<DynamicObject> bills, VaBillQueryParam queryParam) {
        Date from = WTCDateUtils.getDayStartTime(queryParam.getDutyStartDate());
        Date to = WTCDateUtils.getDayEndTime(queryParam.getDutyEndDate());
        return bills.stream().filter(bill -> bill.getDynamicObjectCollection("entryentity").stream().anyMatch(entry -> {
            Date ownDate = entry.getDate("owndate");
            return ownDate != null && !ownDate.before(from) && !ownDate.after(to);
        })).collect(Collectors.toList());
    }
}
