/*
 * Queries single leave bills (wtabm_vaapply) through VaBillUnifyQueryService and attaches the
 * default permission parameters when the param asks for an auth check; it can also mark bills as
 * discarded. The duty-date real-time query widens the param's date range by two days on each side
 * and runs the default query. It then filters the results by duty date and writes the caller's own
 * dates back onto the same param object.
 */
package kd.wtc.wtabm.mservice;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtabm.business.vaapply.VaBillUnifyQueryService;
import kd.wtc.wtabm.mservice.api.IVaBillService;
import kd.wtc.wtbs.business.bill.BillDiscardService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class VaBillService implements IVaBillService {
    private static final Log LOG = LogFactory.getLog(VaBillService.class);

    @Override
    public List<DynamicObject> defaultQuery(VaBillQueryParam param) {
        // Runs first so the param is re-initialised before the permission parameters are attached
        // and the query is built from it.
        param.reInitBillQueryParam();
        if (param.isCheckAuth()) {
            param.setBillPermQueryParam(getDefaultPerm());
        }
        return new VaBillUnifyQueryService(param).getBillOfDefault();
    }

    /**
     *
     * @param attFileIdList 假勤业务对象数据id
     */
    public void discardBill(List<Long> attFileIdList) {
        // 修改假勤单据状态为已作废
        BillDiscardService.getInstance().discardBill(attFileIdList, "wtabm_vaapply");
    }

    @Override
    public List<DynamicObject> queryRealTimeByDutyDate(VaBillQueryParam param) {
        param.reInitBillQueryParam();
        // 没有日期范围时，实时查询就是根据权限查询
        if (param.getStartDate() == null || param.getEndDate() == null) {
            // When either date is missing, the call falls back to defaultQuery, which runs
            // reInitBillQueryParam again on the same param.
            return defaultQuery(param);
        }
        boolean unPassDateCheck = (param.getStartDate() != null && param.getEndDate() == null) ||
                (param.getEndDate() != null && param.getStartDate() == null);
        if (unPassDateCheck) {
            throw new KDBizException(
                    ResManager.loadKDString("“开始时间”与“结束时间”不能为空。", "VaBillService_0", "wtc-wtabm-mservice"));
        }

        Date startDate = param.getStartDate();
        Date endDate = param.getEndDate();

        // 查询范围前后各扩展两天，再按出勤日期过滤
        param.setStartDate(WTCDateUtils.addDays(startDate, -2));
        param.setEndDate(WTCDateUtils.addDays(endDate, 2));
        if (param.isCheckAuth()) {
            param.setBillPermQueryParam(getDefaultPerm());
        }
        VaBillUnifyQueryService vaBillUnifyQueryService = new VaBillUnifyQueryService(param);
        List<DynamicObject> billOfDefault = vaBillUnifyQueryService.getBillOfDefault();
        LOG.info("VaBillService_queryRealTimeByDutyDate default.size = {}", billOfDefault.size());
        // The filter receives the param that still holds the widened range.
        List<DynamicObject> afterFilterDy = vaBillUnifyQueryService.filterRealTimeByDutyDate(billOfDefault, param);
        LOG.info("VaBillService_queryRealTimeByDutyDate afterFilterDy.size = {}", afterFilterDy.size());
        // The param belongs to the caller (VaBatchBillService passes its nested param straight
        // through), so the original dates are restored and the widened range does not carry over.
        param.setStartDate(startDate);
        param.setEndDate(endDate);
        return afterFilterDy;
    }

    /**
     * Same shape as the batch permission parameters, but for entity wtabm_vaapply.
     */
    public BillPermQueryParam getDefaultPerm() {
        // 请假单据的默认权限查询参数
        return new BillPermQueryParam(RequestContext.get().getCurrUserId(), "wtam",
                "wtabm_vaapply", "org",
                "47150e89000000ac", Collections.emptyMap());
    }
}
