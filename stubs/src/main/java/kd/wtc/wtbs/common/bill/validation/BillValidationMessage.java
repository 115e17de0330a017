/*
 * Stand-in for the work-time platform's bill validation message: which bill failed, and why.
 */
package kd.wtc.wtbs.common.bill.validation;

public class BillValidationMessage {
    private final long billId;
    private final BillValidFailEnum billValidFailEnum;

    public BillValidationMessage(long billId, BillValidFailEnum billValidFailEnum) {
        this.billId = billId;
        this.billValidFailEnum = billValidFailEnum;
    }

    public long getBillId() {
        return billId;
    }

    public BillValidFailEnum getBillValidFailEnum() {
        return billValidFailEnum;
    }
}
