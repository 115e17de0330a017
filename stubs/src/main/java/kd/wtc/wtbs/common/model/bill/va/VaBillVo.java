/*
 * Stand-in for the work-time platform's leave bill value object.
 */
package kd.wtc.wtbs.common.model.bill.va;

import java.util.List;

public class VaBillVo {
    private Long id;
    private String billNo;
    private Long employeeId;
    private Long parentId;
    private Long attFileBoId;
    private Long attFileVid;
    private List<VaBillEntryEntityVo> entryEntities;

    public void setId(Long id) {
        this.id = id;
    }

    public String getBillNo() {
        return billNo;
    }

    public VaBillVo setBillNo(String billNo) {
        this.billNo = billNo;
        return this;
    }

    public VaBillVo setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
        return this;
    }

    public VaBillVo setParentId(Long parentId) {
        this.parentId = parentId;
        return this;
    }

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public VaBillVo setAttFileBoId(Long attFileBoId) {
        this.attFileBoId = attFileBoId;
        return this;
    }

    public VaBillVo setAttFileVid(Long attFileVid) {
        this.attFileVid = attFileVid;
        return this;
    }

    public void setEntryEntities(List<VaBillEntryEntityVo> entryEntities) {
        this.entryEntities = entryEntities;
    }
}
