/*
 * Stand-in for the work-time platform's leave bill entry value object.
 */
package kd.wtc.wtbs.common.model.bill.va;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class VaBillEntryEntityVo {
    private Long id;
    private String billNo;
    private Long attFileBoid;
    private String startMethod;
    private String endMethod;
    private Date startDate;
    private Date endDate;
    private boolean cancelStatus;
    private long spVaMethodId;
    private String specialVaType;
    private String specialExtJson;
    private Date storageTo;
    private DynamicObject batchBillDy;
    private List<VaBillSubEntryVo> vaSubEntryVoList = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public Long getAttFileBoid() {
        return attFileBoid;
    }

    public void setAttFileBoid(Long attFileBoid) {
        this.attFileBoid = attFileBoid;
    }

    public void setStartMethod(String startMethod) {
        this.startMethod = startMethod;
    }

    public void setEndMethod(String endMethod) {
        this.endMethod = endMethod;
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

    public void setCancelStatus(boolean cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public long getSpVaMethodId() {
        return spVaMethodId;
    }

    public void setSpVaMethodId(long spVaMethodId) {
        this.spVaMethodId = spVaMethodId;
    }

    public String getSpecialVaType() {
        return specialVaType;
    }

    public void setSpecialVaType(String specialVaType) {
        this.specialVaType = specialVaType;
    }

    public void setSpecialExtJson(String specialExtJson) {
        this.specialExtJson = specialExtJson;
    }

    public Date getStorageTo() {
        return storageTo;
    }

    public void setStorageTo(Date storageTo) {
        this.storageTo = storageTo;
    }

    public void setBatchBillDy(DynamicObject batchBillDy) {
        this.batchBillDy = batchBillDy;
    }

    public List<VaBillSubEntryVo> getVaSubEntryVoList() {
        return vaSubEntryVoList;
    }

    public void setVaSubEntryVoList(List<VaBillSubEntryVo> vaSubEntryVoList) {
        this.vaSubEntryVoList = vaSubEntryVoList;
    }
}
