/*
 * Stand-in for the work-time platform's leave bill query parameters: the head date range, an
 * optional attendance file scope, the auth check flag and the permission parameters, plus the
 * duty-date range kept by reInitBillQueryParam.
 */
package kd.wtc.wtbs.common.bill;

import java.util.Date;
import java.util.List;

public class VaBillQueryParam {
    private Date startDate;
    private Date endDate;
    private List<Long> attFileBoIds;
    private boolean checkAuth;
    private BillPermQueryParam billPermQueryParam;
    private Date dutyStartDate;
    private Date dutyEndDate;

    /** Keeps the current range as the duty-date range and drops permission parameters of an earlier call. */
    public void reInitBillQueryParam() {
        dutyStartDate = startDate;
        dutyEndDate = endDate;
        billPermQueryParam = null;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public List<Long> getAttFileBoIds() {
        return attFileBoIds;
    }

    public boolean isCheckAuth() {
        return checkAuth;
    }

    public BillPermQueryParam getBillPermQueryParam() {
        return billPermQueryParam;
    }

    public void setBillPermQueryParam(BillPermQueryParam billPermQueryParam) {
        this.billPermQueryParam = billPermQueryParam;
    }

    public Date getDutyStartDate() {
        return dutyStartDate;
    }

    public Date getDutyEndDate() {
        return dutyEndDate;
    }
}
