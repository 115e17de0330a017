/*
 * Stand-in for the work-time platform's bill check kinds.
 */
package kd.wtc.wtbs.common.enums;

public enum ApplyBillCheckEnum {
    VACATION
}
