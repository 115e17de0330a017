/*
 * Stand-in for the work-time platform's bill constants.
 */
package kd.wtc.wtbs.common.constants;

import java.util.List;

import com.google.common.collect.ImmutableList;

public final class WTCBillConstans {
    /** Submitted, audited, in audit. */
    public static final List<String> AUDIT_IN_WAY_STATUS = ImmutableList.of("B", "C", "D");

    private WTCBillConstans() {
    }
}
