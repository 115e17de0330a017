/*
 * Declares two queries that return batch leave bills as DynamicObjects, selected through the
 * single-bill filter nested in the param.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.bill.VaBatchBillQueryParam;

/**
 * 批量请假单据查询微服务
 */
public interface IVaBatchBillService {

    List<DynamicObject> defaultQuery(VaBatchBillQueryParam param);

    List<DynamicObject> queryRealTimeByDutyDate(VaBatchBillQueryParam batchBillQueryParam);
}
