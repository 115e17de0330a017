/*
 * Stand-in for the application's leave bill check service: validates and computes bills with the
 * leave calculator.
 */
package kd.wtc.wtabm.business.vaapply;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;

public class VaApplyCheckService {
    private static final AtomicLong NEXT_ID = new AtomicLong(1_000_000_000L);

    /** One response per bill, in input order, each holding a computed copy of the bill. */
    public List<VaBillValidateResp> validateVaDy(List<DynamicObject> bills, String appId) {
        return bills.stream().map(bill -> {
            DynamicObject checkedBill = bill.copy();
            String failure = VaLeaveCalculator.failureOf(checkedBill);
            return new VaBillValidateResp(checkedBill, failure == null, failure);
        }).collect(Collectors.toList());
    }

    /** Gives bills and entries without an id a fresh one. */
    public void resetBillIds(List<DynamicObject> bills) {
        for (DynamicObject bill : bills) {
            resetId(bill);
            bill.getDynamicObjectCollection("entryentity").forEach(VaApplyCheckService::resetId);
        }
    }

    /** One result per bill, computed on the given objects. */
    public List<BillUnifyResult> getVaApplyTime(List<DynamicObject> bills) {
        return bills.stream().map(bill -> {
            String failure = VaLeaveCalculator.failureOf(bill);
            return new BillUnifyResult(failure == null, bill, failure);
        }).collect(Collectors.toList());
    }

    private static void resetId(DynamicObject dynamicObject) {
        if (dynamicObject.getLong("id") == 0L) {
            dynamicObject.set("id", NEXT_ID.incrementAndGet());
        }
    }
}
