/*
 * Stand-in for the work-time platform's request for one person's leave bills in a range.
 */
package kd.wtc.wtbs.common.model.bill.va.rpc;

import java.util.Date;

public class AttPersonVaBillReq {
    private Long employeeId;
    private Date startDate;
    private Date endDate;

    public Long getEmployeeId() {
        return employeeId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
