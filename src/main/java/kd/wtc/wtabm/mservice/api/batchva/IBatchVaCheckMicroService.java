/*
 * Declares three checks over one BatchVaCheckVo, each giving a BatchBillCheckResult whose messages
 * name the bills that failed.
 */
package kd.wtc.wtabm.mservice.api.batchva;

import kd.wtc.wtabm.common.batch.BatchVaCheckVo;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;

/**
 * 批量请假校验微服务
 */
public interface IBatchVaCheckMicroService {

    BatchBillCheckResult checkBatchVaInfo(BatchVaCheckVo batchVaCheckVo);

    BatchBillCheckResult checkBatchApply(BatchVaCheckVo batchVaCheckVo);

    BatchBillCheckResult checkChange(BatchVaCheckVo batchVaCheckVo);
}
