/*
 * Stand-in for the platform SDK's leave bill time query: attendance files and a date range.
 */
package kd.sdk.wtc.wtabm.business.helper;

import java.util.Date;
import java.util.List;

public class VaBillsWithTimeInfoParam {
    private List<Long> attFileBoIds;
    private Date startDate;
    private Date endDate;

    public List<Long> getAttFileBoIds() {
        return attFileBoIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
