/*
 * Stand-in for the platform SDK's bill calculation result.
 */
package kd.sdk.wtc.wtbs.business.bill;

import kd.bos.dataentity.entity.DynamicObject;

public class BillUnifyResult {
    private final boolean success;
    private DynamicObject billDyn;
    private final String message;

    public BillUnifyResult(boolean success, DynamicObject billDyn, String message) {
        this.success = success;
        this.billDyn = billDyn;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public DynamicObject getBillDyn() {
        return billDyn;
    }

    public void setBillDyn(DynamicObject billDyn) {
        this.billDyn = billDyn;
    }
}
