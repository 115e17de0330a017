/*
 * Stand-in for the application's leave base service: builds the bill operator and freezes or
 * unfreezes the leave quota of stored bills (their "quotafrozen" flag).
 */
package kd.wtc.wtabm.business.vaapply;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.InMemoryStore;
import kd.wtc.wtbs.business.web.applybill.operatecore.va.VaAutoOperator;
import kd.wtc.wtbs.common.deduction.frozen.FrozenResult;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;

public class VaBaseService {
    /** Error codes of this stand-in: the quota is already in the state asked for. */
    private static final String ALREADY_FROZEN = "QUOTA_ALREADY_FROZEN";
    private static final String NOT_FROZEN = "QUOTA_NOT_FROZEN";
    private static final VaBaseService INSTANCE = new VaBaseService();

    public static VaBaseService getInstance() {
        return INSTANCE;
    }

    public VaAutoOperator getVaAutoOperator(List<DynamicObject> bills, UnifyBillApplyAttr applyAttr) {
        return new VaAutoOperator(applyAttr);
    }

    /** FROZEN sets the stored bill's quota frozen, UNFROZEN clears it; one result per bill. */
    public List<FrozenResult> doFreezeVAQuota(List<DynamicObject> bills, String operateKey, VaAutoOperator operator) {
        boolean freeze = "FROZEN".equals(operateKey);
        List<FrozenResult> results = new ArrayList<>(bills.size());
        for (DynamicObject bill : bills) {
            long billId = bill.getLong("id");
            DynamicObject storedBill = InMemoryStore.stored("wtabm_vaapply", billId);
            if (storedBill.getBoolean("quotafrozen") == freeze) {
                results.add(new FrozenResult(billId, false, freeze ? ALREADY_FROZEN : NOT_FROZEN));
            } else {
                storedBill.set("quotafrozen", freeze);
                results.add(new FrozenResult(billId, true, null));
            }
        }
        return results;
    }
}
