/*
 * Stand-in's own reasons a bill fails validation.
 */
package kd.wtc.wtbs.common.bill.validation;

public enum BillValidFailEnum {
    /** The leave time could not be calculated from the entries. */
    APPLY_TIME_ERROR
}
