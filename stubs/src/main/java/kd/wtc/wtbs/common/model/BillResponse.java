/*
 * Stand-in for the work-time platform's bill check response.
 */
package kd.wtc.wtbs.common.model;

import kd.wtc.wtbs.common.bill.validation.BillValidationResult;

public class BillResponse {
    private final boolean success;
    private final BillValidationResult billValidationResult;

    public BillResponse(boolean success, BillValidationResult billValidationResult) {
        this.success = success;
        this.billValidationResult = billValidationResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public BillValidationResult getBillValidationResult() {
        return billValidationResult;
    }
}
