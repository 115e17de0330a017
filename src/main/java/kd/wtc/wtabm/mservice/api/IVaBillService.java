/*
 * Declares queries that return leave bills as DynamicObjects, by range or by duty date, and an
 * operation that discards bills by id.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;

/**
 * 请假单据查询微服务
 */
public interface IVaBillService {

    List<DynamicObject> defaultQuery(VaBillQueryParam param);

    void discardBill(List<Long> attFileIdList);

    List<DynamicObject> queryRealTimeByDutyDate(VaBillQueryParam param);
}
