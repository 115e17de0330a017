/*
 * Exposes leave bill operations that delegate the real work to VaApplyCheckService and
 * VaBaseService. It also copies the computed values (durations, units, dates, detail rows) back
 * onto the caller's own DynamicObjects, so callers get their original objects back. The
 * freeze/unfreeze flow runs a chain of steps over one shared result map keyed by bill id. Each
 * step only adds failures to that map, filterSuccessBills drops the failed bills before the next
 * step, and successes are added only at the end. That order matters: filtering treats any key in
 * the map as a failure.
 */
package kd.wtc.wtabm.mservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRListUtils;
import kd.hr.hbp.common.util.HRMapUtils;
import kd.hr.hbp.common.util.guava.ImmutableSetUtil;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.wtc.wtabm.business.vaapply.VaApplyCheckService;
import kd.wtc.wtabm.business.vaapply.VaBaseService;
import kd.wtc.wtabm.business.vaapply.checker.VaBillCheckService;
import kd.wtc.wtabm.mservice.api.IVaService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.applybill.operatecore.va.VaAutoOperator;
import kd.wtc.wtbs.common.bill.validation.BillValidationMessage;
import kd.wtc.wtbs.common.deduction.frozen.FrozenResult;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;
import kd.wtc.wtbs.common.util.WTCCollections;

/**
 * 与请假相关的接口
 */
public class VaServiceImpl implements IVaService {
    private static final Log LOG = LogFactory.getLog(VaServiceImpl.class);

    /**
     * 请假单据校验，并将计算结果回写到原始单据上
     */
    public List<VaBillValidateResp> validateVaDy(List<DynamicObject> vaBillValidateDtos, String appId) {
        VaApplyCheckService vaApplyHelper = new VaApplyCheckService();
        // Responses are matched to input bills by list position, so validation must return them in
        // input order; inputs beyond the response count are left unchanged.
        List<VaBillValidateResp> vaBillValidateResps = vaApplyHelper.validateVaDy(vaBillValidateDtos, appId);
        for (int index = 0; index < vaBillValidateDtos.size(); index++) {
            DynamicObject vaBillDy = vaBillValidateDtos.get(index);
            // 这里直接将计算好的请假时长赋值到原始dy上直接返回即可
            if (index < vaBillValidateResps.size()) {
                VaBillValidateResp vaBillValidateResp = vaBillValidateResps.get(index);
                DynamicObject checkVaBillDy = vaBillValidateResp.getBillDy();
                DynamicObjectCollection vaBillEntryColl =
                        vaBillDy.getDynamicObjectCollection("entryentity");
                DynamicObjectCollection checkVaBillEntryColl =
                        checkVaBillDy.getDynamicObjectCollection("entryentity");
                // A bill is skipped when either the original or the checked bill has no entries;
                // its response keeps the checked bill.
                if (WTCCollections.isEmpty(vaBillEntryColl) || WTCCollections.isEmpty(checkVaBillEntryColl)) {
                    continue;
                }
                // Entries are paired by index; checked entries beyond the original entry count are
                // ignored.
                for (int entryIndex = 0; entryIndex < checkVaBillEntryColl.size(); entryIndex++) {
                    DynamicObject checkVaBillEntryDy = checkVaBillEntryColl.get(entryIndex);
                    if (entryIndex < vaBillEntryColl.size()) {
                        DynamicObject vaBillEntryDy = vaBillEntryColl.get(entryIndex);
                        // Copies the computed day and hour durations and the unit from the checked
                        // entry.
                        vaBillEntryDy.set("entryvatimeday",
                                checkVaBillEntryDy.get("entryvatimeday"));
                        vaBillEntryDy.set("entryvatimehour",
                                checkVaBillEntryDy.get("entryvatimehour"));
                        vaBillEntryDy.set("entryunit",
                                checkVaBillEntryDy.get("entryunit"));
                        // 归属日期
                        vaBillEntryDy.set("owndate",
                                checkVaBillEntryDy.get("owndate"));
                        //特殊拓展字段
                        vaBillEntryDy.set("specialextjson",
                                checkVaBillEntryDy.get("specialextjson"));
                        //是否一次性
                        vaBillEntryDy.set("isdisposable",
                                checkVaBillEntryDy.get("isdisposable"));
                        // 子表的「类型」字段替换为基础资料id
                        DynamicObjectCollection checkSubEntityColl =
                                checkVaBillEntryDy.getDynamicObjectCollection("vadetailentry");
                        // Detail rows are replaced only when the checked entry has some; otherwise
                        // the original detail rows stay as they were.
                        if (WTCCollections.isNotEmpty(checkSubEntityColl)) {
                            DynamicObjectCollection subEntityColl =
                                    vaBillEntryDy.getDynamicObjectCollection("vadetailentry");
                            for (DynamicObject checkSubEntryDy : checkSubEntityColl) {
                                // vaentrydatetype is converted to the base data id before the rows
                                // are moved onto the original entry.
                                checkSubEntryDy.set("vaentrydatetype",
                                        WTCDynamicObjectUtils.getBaseDataId(checkSubEntryDy, "vaentrydatetype"));
                            }
                            // 直接用新的集合替换
                            subEntityColl.clear();
                            subEntityColl.addAll(checkSubEntityColl);
                        }
                    }
                }
                // The response then carries the caller's bill, now holding the computed values,
                // instead of the checked bill.
                vaBillValidateResp.setBillDy(vaBillDy);
            }
        }
        return vaBillValidateResps;
    }

    /**
     * 获取请假时间信息，包括请假时长、申请时间等
     */
    public List<BillUnifyResult> getVaApplyTime(List<DynamicObject> billDyns) {
        VaApplyCheckService vaApplyHelper = new VaApplyCheckService();
        // Ids are reset on the original bills before copying, so the copies carry the reset ids.
        vaApplyHelper.resetBillIds(billDyns);
        // Calculation runs on copies, so the originals receive only the fields written back below.
        List<DynamicObject> vaBillDys = BillCommonService.getInstance().copyDy(billDyns);
        List<BillUnifyResult> billUnifyResults = vaApplyHelper.getVaApplyTime(vaBillDys);
        // Results are paired with bills by position, and the loop stops at the shorter list.
        for (int index = 0; index < billDyns.size() && index < billUnifyResults.size(); index++) {
            DynamicObject billDyn = billDyns.get(index);
            BillUnifyResult billUnifyResult = billUnifyResults.get(index);
            if (billUnifyResult.isSuccess()) {
                DynamicObjectCollection billEntryColl = billDyn.getDynamicObjectCollection("entryentity");
                DynamicObject checkBillDyn = billUnifyResult.getBillDyn();
                DynamicObjectCollection checkBillEntryColl = checkBillDyn.getDynamicObjectCollection("entryentity");
                // Loops over the original entries and reads the checked entry at the same index,
                // so the checked bill needs at least as many entries.
                for (int entryIndex = 0; entryIndex < billEntryColl.size(); entryIndex++) {
                    DynamicObject billEntryDyn = billEntryColl.get(entryIndex);
                    DynamicObject checkBillEntryDyn = checkBillEntryColl.get(entryIndex);
                    billEntryDyn.set("entryvatimeday", checkBillEntryDyn.get("entryvatimeday"));
                    billEntryDyn.set("entryvatimehour", checkBillEntryDyn.get("entryvatimehour"));
                    billEntryDyn.set("entryunit", checkBillEntryDyn.get("entryunit"));
                    DynamicObjectCollection detailCollCheck = checkBillEntryDyn.getDynamicObjectCollection("vadetailentry");
                    DynamicObjectCollection detailColl = billEntryDyn.getDynamicObjectCollection("vadetailentry");
                    // Apply hours are written back to detail rows only when both sides have the
                    // same number of detail rows; otherwise the details are left alone.
                    if (detailCollCheck.size() == detailColl.size()) {
                        // 回写明细的申请时间
                        for (int detailIndex = 0; detailIndex < detailCollCheck.size(); detailIndex++) {
                            detailColl.get(detailIndex).set("vaentryapplytimehour",
                                    detailCollCheck.get(detailIndex).get("vaentryapplytimehour"));
                        }
                    }
                }
            }
            // 返回原始单据对象
            billUnifyResult.setBillDyn(billDyn);
        }
        return billUnifyResults;
    }

    /**
     * 批量请假单据额度冻结/解冻接口
     * @param billIdList 单据ID列表
     * @param operateKey 操作标识 FROZEN:冻结，UNFROZEN:解冻
     * @return 冻结/解冻结果(key-单据id value-操作结果 成功-[result:success] 失败-[result:fail;errCode:msgCode])
     */
    public Map<Long, Object> doFreezeVAQuota(List<Long> billIdList, String operateKey) {
        // id校验
        List<Long> ids = filterValidIds(billIdList);
        // Ids are cleaned first; for example, [5, null, 0, 5, 7] becomes [5, 7]. If nothing is
        // left, an empty map is returned.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyMap();
        }
        // 操作类型校验
        if (!isValidOperateKey(operateKey)) {
            // An unknown operate key returns an empty map with no entry for each bill.
            return Collections.emptyMap();
        }

        Map<Long, Object> result = new HashMap<>();
        // 数据查询
        List<DynamicObject> billDys = loadBills(ids, result);
        // At this point the result holds only BILLID_NOTFOUND entries; if no bill loaded, those
        // are returned.
        if (CollectionUtils.isEmpty(billDys)) {
            return result;
        }
        try {
            // 状态校验
            Map<Long, Object> statusCheckResult = checkBillstatus(billDys, operateKey);
            result.putAll(statusCheckResult);
            // Until processFrozenResults runs, the result holds only failures, so any bill whose
            // id is a key is dropped.
            billDys = filterSuccessBills(billDys, result);
            if (CollectionUtils.isEmpty(billDys)) {
                return result;
            }

            // 初始化上下文
            VaAutoOperator vaAutoOperator = initVaAutoOperator(billDys);

            // 冻结操作时计算请假时间
            if ("FROZEN".equals(operateKey)) {
                // Only freezing checks the apply time; unfreezing goes straight to the core
                // service.
                Map<Long, Object> timeCheckResult = checkBillApplyTime(billDys, vaAutoOperator);
                result.putAll(timeCheckResult);
                billDys = filterSuccessBills(billDys, result);
                if (CollectionUtils.isEmpty(billDys)) {
                    return result;
                }
            }

            // 调用核心服务
            List<FrozenResult> frozenResults = VaBaseService.getInstance().doFreezeVAQuota(billDys, operateKey,
                    vaAutoOperator);

            // 结果处理
            processFrozenResults(frozenResults, result);
        } catch (Exception e) {
            LOG.warn("UNKNOWN_EXCEPTION单据额度冻结/解冻接口失败billIdList:{},operationType:{}，msg:{}", billIdList, operateKey, e);
            // Every valid id is overwritten with UNKNOWN_EXCEPTION, including ids that already had
            // a more specific failure or a success.
            handleException(ids, result);
        }
        return result;
    }

    private List<Long> filterValidIds(List<Long> billIdList) {
        if (billIdList == null) {
            return Collections.emptyList();
        }
        // Drops nulls and zeros, then removes duplicates while keeping first-seen order.
        return billIdList.stream().filter(Objects::nonNull).filter(id -> id != 0L).distinct().collect(Collectors.toList());
    }

    private boolean isValidOperateKey(String operateKey) {
        return "FROZEN".equals(operateKey) || "UNFROZEN".equals(operateKey);
    }

    private List<DynamicObject> loadBills(List<Long> ids, Map<Long, Object> result) {
        DynamicObject[] dys = new HRBaseServiceHelper("wtabm_vaapply").loadDynamicObjectArray(ids.toArray());
        // Ids that do not load are reported as missing; for example, asking for 5 and 7 when only
        // 5 loads gives 7 a BILLID_NOTFOUND entry.
        List<Long> existIds = Arrays.stream(dys).map(dy -> dy.getLong("id")).collect(Collectors.toList());
        List<Long> notExistIds = new ArrayList<>(ids);
        notExistIds.removeAll(existIds);
        notExistIds.forEach(billId -> result.put(billId, createErrorResult("BILLID_NOTFOUND")));
        return HRListUtils.toList(dys);
    }

    private Map<String, String> createErrorResult(String errCode) {
        // Failure entries always have the shape {result: fail, errCode: code}.
        Map<String, String> billResult = new HashMap<>(2);
        billResult.put("result", "fail");
        billResult.put("errCode", errCode);
        return billResult;
    }

    private List<DynamicObject> filterSuccessBills(List<DynamicObject> billDys, Map<Long, Object> errorResult) {
        Set<Long> errorIds = errorResult.keySet();
        // Relies on the map holding only failure entries when it is called.
        return billDys.stream().filter(billDy -> !errorIds.contains(billDy.getLong("id"))).collect(Collectors.toList());
    }

    private VaAutoOperator initVaAutoOperator(List<DynamicObject> billDys) {
        // The apply attribute holds the same bill list used to build the operator, and
        // checkBillApplyTime later reads it back through getInfoContext().getApplyAttr().
        UnifyBillApplyAttr applyAttr = new UnifyBillApplyAttr();
        applyAttr.setBillDys(billDys);
        return VaBaseService.getInstance().getVaAutoOperator(billDys, applyAttr);
    }

    private void processFrozenResults(List<FrozenResult> frozenResults, Map<Long, Object> result) {
        for (FrozenResult frozenResult : frozenResults) {
            if (frozenResult.isSuccess()) {
                // Success entries hold only result: success, with no errCode.
                Map<String, String> billResult = new HashMap<>(1);
                billResult.put("result", "success");
                result.put(frozenResult.getId(), billResult);
            } else {
                // A result for an id already in the map replaces the earlier entry.
                result.put(frozenResult.getId(), createErrorResult(frozenResult.getErrCode()));
            }
        }
    }

    private void handleException(List<Long> billIdList, Map<Long, Object> result) {
        billIdList.forEach(billId -> result.put(billId, createErrorResult("UNKNOWN_EXCEPTION")));
    }


    /**
     * 表单计算请假时间
     */
    private Map<Long, Object> checkBillApplyTime(List<DynamicObject> billDys, VaAutoOperator vaAutoOperator) {
        Map<Long, Object> result = HRMapUtils.newHashMap(billDys.size());
        for (DynamicObject billDy : billDys) {
            // One check service per bill, so each bill's apply time failures are reported on their
            // own.
            VaBillCheckService vaBillCheckService = new VaBillCheckService(ApplyBillCheckEnum.VACATION, UnifyBillEnum.VA,
                    HRListUtils.toList(new DynamicObject[] {billDy}), vaAutoOperator,
                    vaAutoOperator.getInfoContext().getApplyAttr());
            BillResponse billResponse = vaBillCheckService.getApplyTime();
            // A failed response with no validation result adds no entry, so that bill still goes
            // on to the freeze.
            if (!billResponse.isSuccess() && billResponse.getBillValidationResult() != null) {
                for (BillValidationMessage message : billResponse.getBillValidationResult().getMessages()) {
                    Map<String, String> billResult = new HashMap<>();
                    billResult.put("result", "fail");
                    billResult.put("errCode", message.getBillValidFailEnum().name());
                    // Entries are keyed by the message's bill id; when one bill has several
                    // messages, the last errCode wins.
                    result.put(message.getBillId(), billResult);
                }
            }
        }
        return result;
    }

    /**
     *  单据状态校验
     */
    private Map<Long, Object> checkBillstatus(List<DynamicObject> billDys, String operationType) {
        Set<String> allowStatus;
        // FROZEN allows only statuses D and B; UNFROZEN allows A, E, F and G.
        if ("FROZEN".equals(operationType)) {
            // 允许冻结的单据状态
            allowStatus = ImmutableSetUtil.of("D", "B");
        } else if ("UNFROZEN".equals(operationType)) {
            // 允许解冻的单据状态
            allowStatus = ImmutableSetUtil.of("A", "E", "F", "G");
        } else {
            // Any other key would reject every bill, but doFreezeVAQuota calls this only after
            // isValidOperateKey has passed.
            allowStatus = Collections.emptySet();
        }
        Map<Long, Object> result = HRMapUtils.newHashMap(billDys.size());
        for (DynamicObject billDy : billDys) {
            String billStatus = billDy.getString("billstatus");
            // A bill with a null or unlisted status gets BILLSTATUS_ERROR.
            if (!allowStatus.contains(billStatus)) {
                Map<String, String> billResult = new HashMap<>();
                billResult.put("result", "fail");
                billResult.put("errCode", "BILLSTATUS_ERROR");
                result.put(billDy.getLong("id"), billResult);
            }
        }
        return result;
    }
}
