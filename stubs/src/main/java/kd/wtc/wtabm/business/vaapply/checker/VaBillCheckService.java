/*
 * Stand-in for the application's bill checker: the apply time check computes each bill with the
 * leave calculator.
 */
package kd.wtc.wtabm.business.vaapply.checker;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtabm.business.vaapply.VaLeaveCalculator;
import kd.wtc.wtbs.business.web.applybill.operatecore.va.VaAutoOperator;
import kd.wtc.wtbs.common.bill.validation.BillValidFailEnum;
import kd.wtc.wtbs.common.bill.validation.BillValidationMessage;
import kd.wtc.wtbs.common.bill.validation.BillValidationResult;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;

public class VaBillCheckService {
    private final List<DynamicObject> bills;

    public VaBillCheckService(ApplyBillCheckEnum checkEnum, UnifyBillEnum billEnum, List<DynamicObject> bills,
                              VaAutoOperator operator, UnifyBillApplyAttr applyAttr) {
        this.bills = bills;
    }

    /** Success when every bill computes; else one message per failing bill. */
    public BillResponse getApplyTime() {
        List<BillValidationMessage> messages = new ArrayList<>();
        for (DynamicObject bill : bills) {
            if (VaLeaveCalculator.failureOf(bill) != null) {
                messages.add(new BillValidationMessage(bill.getLong("id"), BillValidFailEnum.APPLY_TIME_ERROR));
            }
        }
        return messages.isEmpty() ? new BillResponse(true, null)
                : new BillResponse(false, new BillValidationResult(messages));
    }
}
