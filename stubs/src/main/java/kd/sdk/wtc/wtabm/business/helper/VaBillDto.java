/*
 * Stand-in for the platform SDK's leave bill with its range and total leave hours.
 */
package kd.sdk.wtc.wtabm.business.helper;

import java.math.BigDecimal;
import java.util.Date;

public class VaBillDto {
    private final long billId;
    private final String billNo;
    private final long attFileBoId;
    private final Date startDate;
    private final Date endDate;
    private final BigDecimal vaTimeHour;

    public VaBillDto(long billId, String billNo, long attFileBoId, Date startDate, Date endDate, BigDecimal vaTimeHour) {
        this.billId = billId;
        this.billNo = billNo;
        this.attFileBoId = attFileBoId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.vaTimeHour = vaTimeHour;
    }
}
