/*
 * Stand-in for the work-time platform's leave time units.
 */
package kd.wtc.wtbs.wtp.enums.vaplan;

public enum BaseSetTimeUnitEnum {
    DATE("day");

    public final String code;

    BaseSetTimeUnitEnum(String code) {
        this.code = code;
    }
}
