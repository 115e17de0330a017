/*
 * Stand-in for the work-time platform's "does this person have a bill in this range" item.
 */
package kd.wtc.wtbs.business.model;

import java.util.Date;

public class PersonHasBillVo {
    private Long id;
    private long employeeId;
    private Date startDate;
    private Date endDate;

    public Long getId() {
        return id;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
