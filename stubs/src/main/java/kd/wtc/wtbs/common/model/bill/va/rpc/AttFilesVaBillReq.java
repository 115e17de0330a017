/*
 * Stand-in for the work-time platform's request for the leave bills of attendance files.
 */
package kd.wtc.wtbs.common.model.bill.va.rpc;

import java.util.Date;
import java.util.List;

public class AttFilesVaBillReq {
    private List<Long> attFileBoIds;
    private Date startDate;
    private Date endDate;
    private BILL_STATE billStateEnum;

    public List<Long> getAttFileBoIds() {
        return attFileBoIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public BILL_STATE getBillStateEnum() {
        return billStateEnum;
    }

    public enum BILL_STATE {
        /** Audited bills. */
        VALIDATED,
        /** Submitted, audited and in-audit bills. */
        IN_PROCESS
    }
}
