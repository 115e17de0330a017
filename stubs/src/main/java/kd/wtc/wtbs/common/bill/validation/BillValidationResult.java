/*
 * Stand-in for the work-time platform's bill validation result: its messages.
 */
package kd.wtc.wtbs.common.bill.validation;

import java.util.List;

public class BillValidationResult {
    private final List<BillValidationMessage> messages;

    public BillValidationResult(List<BillValidationMessage> messages) {
        this.messages = messages;
    }

    public List<BillValidationMessage> getMessages() {
        return messages;
    }
}
