/*
 * Stand-in for the work-time platform's batch bill check result: success, and one message per
 * failing bill.
 */
package kd.wtc.wtbs.common.bill.batchbill;

import java.util.List;

public class BatchBillCheckResult {
    private final boolean success;
    private final List<String> messages;

    public BatchBillCheckResult(List<String> messages) {
        this.success = messages.isEmpty();
        this.messages = messages;
    }
}
