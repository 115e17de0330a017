/*
 * Finds batch leave bills by first running a single leave bill query through VaBillService, then
 * loading wtabm_batchvaapply records whose ids match the "mid" values of the single bills found.
 * Both public queries end in getBatchDyById. That method adds a permission filter built from
 * getDefaultPerm when the batch param asks for an auth check. The single-bill param nested inside
 * the batch param decides which batches are found. The batch param's properties decide whether
 * only those fields are read or whole objects are loaded.
 */
package kd.wtc.wtabm.mservice;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtabm.mservice.api.IVaBatchBillService;
import kd.wtc.wtabm.mservice.api.IVaBillService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.bill.BillPermQueryParam;
import kd.wtc.wtbs.common.bill.VaBatchBillQueryParam;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCStringUtils;

public class VaBatchBillService implements IVaBatchBillService {
    private static final Log LOG = LogFactory.getLog(VaBatchBillService.class);

    public List<DynamicObject> defaultQuery(VaBatchBillQueryParam param) {
        // A null param or a missing nested single-bill param returns an empty list before any
        // query runs.
        if (param == null || param.getSingleQueryParam() == null) {
            return Collections.emptyList();
        }
        IVaBillService vaBillService = new VaBillService();
        List<DynamicObject> singleVaDyList = vaBillService.defaultQuery(param.getSingleQueryParam());
        if (WTCCollections.isEmpty(singleVaDyList)) {
            return Collections.emptyList();
        }
        // Several single bills can belong to one batch, so the ids go into a set; for example,
        // mids 11, 11, 12 become {11, 12}.
        Set<Long> batchIds = singleVaDyList.stream().map(bi -> bi.getLong("mid"))
                .collect(Collectors.toSet());
        return getBatchDyById(batchIds, param);
    }

    private List<DynamicObject> getBatchDyById(Set<Long> batchIds, VaBatchBillQueryParam param) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtabm_batchvaapply");
        // The id != 0 filter matches every saved record, so without an auth check only the id
        // filter narrows the result, and both query branches still get a two-element filter array.
        QFilter billPermQFilter = new QFilter("id", "!=", 0L);
        if (param.isCheckAuth()) {
            BillPermQueryParam billPermQueryParam = getDefaultPerm();
            BillCommonService billCommonService = new BillCommonService();
            billPermQFilter =
                    billCommonService.getBillPermQFilter(billPermQueryParam.getUserId(), billPermQueryParam.getAppNumber(),
                            billPermQueryParam.getEntityNumber(), billPermQueryParam.getOrgKey(), billPermQueryParam.getPerm(),
                            billPermQueryParam.getCustomParam());
        }
        QFilter idQFilter = new QFilter("id", "in", batchIds);
        DynamicObject[] dynamicObjects;
        // With properties set, only those fields are read through queryOriginalArray; otherwise
        // full objects are loaded.
        if (WTCStringUtils.isNotEmpty(param.getProperties())) {
            dynamicObjects = serviceHelper.queryOriginalArray(param.getProperties(), new QFilter[] {idQFilter, billPermQFilter});
        } else {
            dynamicObjects = serviceHelper.loadDynamicObjectArray(new QFilter[] {idQFilter, billPermQFilter});
        }
        // A null or empty array becomes an empty list, so callers never receive null.
        if (dynamicObjects == null || dynamicObjects.length == 0) {
            return Collections.emptyList();
        }
        return Lists.newArrayList(dynamicObjects);
    }

    public List<DynamicObject> queryRealTimeByDutyDate(VaBatchBillQueryParam batchBillQueryParam) {
        if (batchBillQueryParam == null || batchBillQueryParam.getSingleQueryParam() == null) {
            return Collections.emptyList();
        }
        VaBillQueryParam param = batchBillQueryParam.getSingleQueryParam();
        IVaBillService vaBillService = new VaBillService();
        // 先查出单条请假明细，再按其所属批量请假单据id查询批量单据
        List<DynamicObject> afterFilterDy = vaBillService.queryRealTimeByDutyDate(param);
        // The batch ids come from the single bills that passed the duty-date filter, so a batch is
        // returned when any one of its single bills matches the range.
        Set<Long> batchIds = afterFilterDy.stream().map(bi -> bi.getLong("mid"))
                .collect(Collectors.toSet());
        List<DynamicObject> batchDyAfterPerm = getBatchDyById(batchIds, batchBillQueryParam);
        LOG.info("VaBatchBillService_queryRealTimeByDutyDate batchDyAfterPerm.size = {}", batchDyAfterPerm.size());
        return batchDyAfterPerm;
    }

    /**
     * Permission parameters for the current user on entity wtabm_batchvaapply in app wtam, checked
     * against the org field with the given permission item and no custom parameters.
     */
    public BillPermQueryParam getDefaultPerm() {
        // 批量请假单据的默认权限查询参数
        return new BillPermQueryParam(RequestContext.get().getCurrUserId(), "wtam",
                "wtabm_batchvaapply", "org",
                "47150e89000000ac", Collections.emptyMap());
    }
}
