/*
 * Stand-in for the work-time platform's special leave types.
 */
package kd.wtc.wtbs.common.enums.bill.va;

public enum SpecialVaTypeEnum {
    LACTATION_TYPE("lactation");

    public final String vaType;

    SpecialVaTypeEnum(String vaType) {
        this.vaType = vaType;
    }
}
