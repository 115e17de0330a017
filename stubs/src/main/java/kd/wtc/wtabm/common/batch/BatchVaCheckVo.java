/*
 * Stand-in for the application's batch leave check request: a trace id and the batch's single
 * leave bills, one a person.
 */
package kd.wtc.wtabm.common.batch;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class BatchVaCheckVo {
    private String traceId;
    private List<DynamicObject> billDys;

    public String getTraceId() {
        return traceId;
    }

    public List<DynamicObject> getBillDys() {
        return billDys;
    }
}
