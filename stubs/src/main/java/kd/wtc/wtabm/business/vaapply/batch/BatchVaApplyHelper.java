/*
 * Stand-in for the application's batch leave bill helper (wtabm_batchvaapply).
 */
package kd.wtc.wtabm.business.vaapply.batch;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public enum BatchVaApplyHelper {
    INSTANCE;

    /** Batch bill id -> batch bill, for the ids that are stored. */
    public Map<Long, DynamicObject> queryBatchVaBillByIds(Collection<Long> ids, String properties) {
        DynamicObject[] batchBills = new HRBaseServiceHelper("wtabm_batchvaapply")
                .queryOriginalArray(properties, new QFilter[] {new QFilter("id", "in", ids)});
        return Arrays.stream(batchBills).collect(Collectors.toMap(batchBill -> batchBill.getLong("id"), batchBill -> batchBill));
    }
}
