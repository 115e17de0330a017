/*
 * Stand-in for the work-time platform's leave bill operator: carries the apply attributes in its
 * info context.
 */
package kd.wtc.wtbs.business.web.applybill.operatecore.va;

import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;

public class VaAutoOperator {
    private final InfoContext infoContext;

    public VaAutoOperator(UnifyBillApplyAttr applyAttr) {
        this.infoContext = new InfoContext(applyAttr);
    }

    public InfoContext getInfoContext() {
        return infoContext;
    }

    public static class InfoContext {
        private final UnifyBillApplyAttr applyAttr;

        InfoContext(UnifyBillApplyAttr applyAttr) {
            this.applyAttr = applyAttr;
        }

        public UnifyBillApplyAttr getApplyAttr() {
            return applyAttr;
        }
    }
}
