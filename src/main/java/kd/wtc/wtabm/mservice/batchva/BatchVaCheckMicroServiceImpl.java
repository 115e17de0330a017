/*
 * Serves three batch Va check operations by delegating each to a BatchVaCheckService. Every entry
 * point logs a start line tagged with the request's trace id, builds a new service from the
 * request, and passes that same request to the matching check method. The logger is the only state
 * shared across calls.
 */
package kd.wtc.wtabm.mservice.batchva;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtabm.business.vaapply.batch.BatchVaCheckService;
import kd.wtc.wtabm.common.batch.BatchVaCheckVo;
import kd.wtc.wtabm.mservice.api.batchva.IBatchVaCheckMicroService;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;

/**
 * <p>
 *  批量请假校验微服务实现类
 * </p>
 */
public class BatchVaCheckMicroServiceImpl implements IBatchVaCheckMicroService {

    private static final Log LOG = LogFactory.getLog(BatchVaCheckMicroServiceImpl.class);

    @Override
    public BatchBillCheckResult checkBatchVaInfo(BatchVaCheckVo batchVaCheckVo) {
        // The trace id is read first, so a null request fails here with a NullPointerException
        // before any service is built.
        LOG.info("{}:BatchVaCheckMicroServiceImpl.checkBatchVaInfo begin", batchVaCheckVo.getTraceId());
        // A new service is built for every call, so no check state carries over between requests.
        BatchVaCheckService batchVaCheckService = this.createBatchVaCheckService(batchVaCheckVo);
        return batchVaCheckService.checkBatchVaInfo(batchVaCheckVo);
    }

    @Override
    public BatchBillCheckResult checkBatchApply(BatchVaCheckVo batchVaCheckVo) {
        LOG.info("{}:BatchVaCheckMicroServiceImpl.checkBatchApply begin", batchVaCheckVo.getTraceId());
        BatchVaCheckService batchVaCheckService = this.createBatchVaCheckService(batchVaCheckVo);
        return batchVaCheckService.checkBatchApply(batchVaCheckVo);
    }

    @Override
    public BatchBillCheckResult checkChange(BatchVaCheckVo batchVaCheckVo) {
        LOG.info("{}:BatchVaCheckMicroServiceImpl.checkChange begin", batchVaCheckVo.getTraceId());
        BatchVaCheckService batchVaCheckService = this.createBatchVaCheckService(batchVaCheckVo);
        return batchVaCheckService.checkChange(batchVaCheckVo);
    }

    /**
     * This is the single place where services are constructed for all three checks.
     */
    private BatchVaCheckService createBatchVaCheckService(BatchVaCheckVo batchVaCheckVo){
        return new BatchVaCheckService(batchVaCheckVo);
    }



}
