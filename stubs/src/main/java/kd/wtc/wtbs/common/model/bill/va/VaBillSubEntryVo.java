/*
 * Stand-in for the work-time platform's leave time sub-entry (one day's time range).
 */
package kd.wtc.wtbs.common.model.bill.va;

import java.util.Date;

public class VaBillSubEntryVo {
    private Long detailId;
    private Long entryId;
    private Date vaEntryDate;
    private Date startDateTime;
    private Date endDateTime;

    public VaBillSubEntryVo setDetailId(Long detailId) {
        this.detailId = detailId;
        return this;
    }

    public VaBillSubEntryVo setEntryId(Long entryId) {
        this.entryId = entryId;
        return this;
    }

    public VaBillSubEntryVo setVaEntryDate(Date vaEntryDate) {
        this.vaEntryDate = vaEntryDate;
        return this;
    }

    public VaBillSubEntryVo setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
        return this;
    }

    public VaBillSubEntryVo setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
        return this;
    }
}
