/*
 * Stand-in for the platform SDK's leave bill validation response.
 */
package kd.sdk.wtc.wtabm.business.helper.validate;

import kd.bos.dataentity.entity.DynamicObject;

public class VaBillValidateResp {
    private DynamicObject billDy;
    private final boolean success;
    private final String message;

    public VaBillValidateResp(DynamicObject billDy, boolean success, String message) {
        this.billDy = billDy;
        this.success = success;
        this.message = message;
    }

    public DynamicObject getBillDy() {
        return billDy;
    }

    public void setBillDy(DynamicObject billDy) {
        this.billDy = billDy;
    }
}
