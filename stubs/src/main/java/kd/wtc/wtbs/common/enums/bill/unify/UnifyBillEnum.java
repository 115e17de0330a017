/*
 * Stand-in for the work-time platform's bill kinds.
 */
package kd.wtc.wtbs.common.enums.bill.unify;

public enum UnifyBillEnum {
    VA
}
