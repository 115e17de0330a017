/*
 * Stand-in for the application's batch leave checks over the batch's single leave bills: the
 * bill information, the leave time (from the leave calculator) and the changed bill.
 */
package kd.wtc.wtabm.business.vaapply.batch;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtabm.business.vaapply.VaApplyServiceHelper;
import kd.wtc.wtabm.business.vaapply.VaLeaveCalculator;
import kd.wtc.wtabm.common.batch.BatchVaCheckVo;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;

public class BatchVaCheckService {

    /** Each check reads the request it is given. */
    public BatchVaCheckService(BatchVaCheckVo batchVaCheckVo) {
    }

    /** Each bill has an attendance file, and entries with a leave type and a start not after the end. */
    public BatchBillCheckResult checkBatchVaInfo(BatchVaCheckVo batchVaCheckVo) {
        return check(batchVaCheckVo, bill -> {
            if (bill.get("attfile") == null) {
                return "no attendance file";
            }
            if (bill.getDynamicObjectCollection("entryentity").isEmpty()) {
                return "no leave entry";
            }
            for (DynamicObject entry : bill.getDynamicObjectCollection("entryentity")) {
                Date startDate = entry.getDate("entrystartdate");
                Date endDate = entry.getDate("entryenddate");
                if (entry.get("entryvacationtype") == null || startDate == null || endDate == null
                        || startDate.after(endDate)) {
                    return "an entry lacks a leave type or a start not after its end";
                }
            }
            return null;
        });
    }

    /** Each bill's leave time is above zero. */
    public BatchBillCheckResult checkBatchApply(BatchVaCheckVo batchVaCheckVo) {
        return check(batchVaCheckVo, bill -> {
            try {
                return VaLeaveCalculator.calculate(bill.copy()).signum() > 0 ? null : "no leave time";
            } catch (KDBizException e) {
                return e.getMessage();
            }
        });
    }

    /** Each bill changes a stored, audited leave bill. */
    public BatchBillCheckResult checkChange(BatchVaCheckVo batchVaCheckVo) {
        return check(batchVaCheckVo, bill -> {
            QFilter parentFilter = new QFilter("id", "=", bill.getLong("parentid"))
                    .and("billstatus", "=", "C").and("isnotleave", "=", Boolean.FALSE);
            return new VaApplyServiceHelper().loadDynamicObjectArray(new QFilter[] {parentFilter}).length > 0 ? null
                    : "the changed bill is not an audited leave bill";
        });
    }

    /** One message per bill that the rule fails, led by its bill number or its place in the batch. */
    private static BatchBillCheckResult check(BatchVaCheckVo batchVaCheckVo, Function<DynamicObject, String> rule) {
        List<String> messages = new ArrayList<>();
        List<DynamicObject> bills = batchVaCheckVo.getBillDys();
        for (int index = 0; index < bills.size(); index++) {
            String failure = rule.apply(bills.get(index));
            if (failure != null) {
                String billNo = bills.get(index).getString("billno");
                messages.add((billNo == null ? "#" + (index + 1) : billNo) + ": " + failure);
            }
        }
        return new BatchBillCheckResult(messages);
    }
}
