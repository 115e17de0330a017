/*
 * Stand-in for the work-time platform's breastfeeding leave methods (base data ids).
 */
package kd.wtc.wtbs.wtp.enums.vaplan;

public enum BaseSetTimeBreastDayTypeEnum {
    COME_LATE(1L),
    GO_EARLY(2L);

    public final long id;

    BaseSetTimeBreastDayTypeEnum(long id) {
        this.id = id;
    }
}
