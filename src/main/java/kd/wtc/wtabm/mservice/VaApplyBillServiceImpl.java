/*
 * Serves leave-application bills to callers as lists, yes/no flags and value objects. It reads
 * bill heads and their entries through HR base service helpers, always limited to leave bills
 * (isnotleave false) and to either in-process or audited statuses. The date-range lookups share
 * one pattern: a coarse database filter on the head or entry dates, then an exact overlap check or
 * grouping in memory. Breastfeeding entries with the come-late or go-early method, when the
 * configured generate way is "1" or "2", are gathered first so one shift lookup covers their whole
 * date span; their time sub-entries are then rebuilt from that shift.
 */
package kd.wtc.wtabm.mservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.wtc.wtabm.business.helper.VaBillDto;
import kd.sdk.wtc.wtabm.business.helper.VaBillsWithTimeInfoParam;
import kd.wtc.wtabm.business.vaapply.BreastfeedingLeaveService;
import kd.wtc.wtabm.business.vaapply.VaApplyServiceHelper;
import kd.wtc.wtabm.business.vaapply.VaBillTimeService;
import kd.wtc.wtabm.business.vaapply.batch.BatchVaApplyHelper;
import kd.wtc.wtabm.mservice.api.IVaApplyBillService;
import kd.wtc.wtbs.business.auth.IWTCBizDataPermissionService;
import kd.wtc.wtbs.business.auth.WTCBizDataPermissionServiceImpl;
import kd.wtc.wtbs.business.model.EffectiveEntityVo;
import kd.wtc.wtbs.business.model.PersonHasBillVo;
import kd.wtc.wtbs.business.util.ApplyUtil;
import kd.wtc.wtbs.common.constants.WTCBillConstans;
import kd.wtc.wtbs.common.enums.bill.va.SpecialVaTypeEnum;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.lang.WTCBizException;
import kd.wtc.wtbs.common.model.bill.va.VaBillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillSubEntryVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttFilesVaBillReq;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttPersonVaBillReq;
import kd.wtc.wtbs.common.model.evaluation.DutyShiftResponse;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;
import kd.wtc.wtbs.common.util.third.util.ObjectUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wtbs.wtp.enums.vaplan.BaseSetTimeBreastDayTypeEnum;
import kd.wtc.wtbs.wtp.enums.vaplan.BaseSetTimeUnitEnum;

/**
 * Stateless apart from the final fields set at construction, so one instance can answer any number
 * of calls; each call builds its own filters and result collections.
 */
public class VaApplyBillServiceImpl implements IVaApplyBillService {
    /**
     * Generate-way value that, like the next one, turns on rebuilding breastfeeding sub-entries
     * from the shift.
     */
    private static final String BREASTFEEDING_GENERATE_STORAGETO = "1";
    private static final String BREASTFEEDING_GENERATE_ALL = "2";
    /**
     * Read once per instance from the system parameter, falling back to "1", so a parameter change
     * only shows in instances created after it.
     */
    private final String CAL_WAY = WTCAppContextHelper.getWTCParamWithSystemCompat().getString("wtc.wtabm.breastfeedingleave.generateway", BREASTFEEDING_GENERATE_STORAGETO);
    /**
     * Unmodifiable copy of the in-process audit statuses; used as the default status scope by most
     * queries here.
     */
    private final List<String> auditingStatusList = Collections.unmodifiableList(new ArrayList<>(WTCBillConstans.AUDIT_IN_WAY_STATUS));
    /**
     * Helper for bill heads and entries; the detail helper on the next line reads per-day rows
     * linked to an entry by entryid.
     */
    private final HRBaseServiceHelper vaApplyServiceHelper = new HRBaseServiceHelper("wtabm_vaapply");
    private final HRBaseServiceHelper vaDetailServiceHelper = new HRBaseServiceHelper("wtabm_vadetail");
    /**
     * Only status "C" counts as audited; chosen when the caller asks for validated bills.
     */
    private final List<String> auditedStatusList = Collections.singletonList("C");
    /**
     * Head-level select list; joined with the common and entry lists into a single query field
     * string in getVaBillInfoByAttFileBoids.
     */
    private static final String VA_BILL_PROPS = String.join(",", "id", "attfile.id",
            "employee.id", "billno", "ischange", "ishavechange",
            "attfilebasef7.id", "applytyperadio", "billstatus", "org",
            "barcode", "inputdevicetype", "isexistsworkflow", "isneedhand",
            "handperson", "handreason", "parentid", "submitter",
            "submitdate", "isnotleave");

    private static final String BILL_COMMON_PROPS = String.join(",",
            "creator", "modifier", "auditor", "auditdate",
            "createtime", "modifytime");

    /**
     * Entry fields are addressed through the entryentity prefix so one query returns heads and
     * their entries together.
     */
    private static final String VA_ENTRY_PROPS = String.join(",",
            "entryentity.entryvacationtype.id", "entryentity.entrystartdate", "entryentity.entryenddate",
            "entryentity.entryvatimeday", "entryentity.entryvatimehour",
            "entryentity.entrystartmethod", "entryentity.entryendmethod", "entryentity.entryunit",
            "entryentity.entryparentid",
            "entryentity.specialvatype", "entryentity.specialextjson", "entryentity.isdisposable",
            "entryentity.specialvamethod", "entryentity.storageto", "entryentity.cancelstatus");

    /**
     * Returns one item per audited leave entry of one attendance file that overlaps the range,
     * sorted by entry start date.
     */
    @Override
    public List<EffectiveEntityVo> getVaApplyBill(Long fileId, Date startDate, Date endDate) {
        // Moves the end to the end of its day, so an entry starting any time on the last day still
        // counts as overlapping.
        endDate = WTCDateUtils.getDayEndTime(endDate);
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtabm_vaapply");
        // Only audited ("C") leave bills of this file; isnotleave true rows are excluded.
        QFilter filter = new QFilter("attfile.id", "=", fileId)
                .and("billstatus", "=", "C")
                .and("isnotleave", "=", Boolean.FALSE);

        IWTCBizDataPermissionService wtcBizDataPermissionService = new WTCBizDataPermissionServiceImpl();
        // When the user lacks all-org permission and an org list is returned, results are narrowed
        // to those orgs; a null list leaves the org filter off.
        HasPermOrgResult allPermOrgs = wtcBizDataPermissionService.getAllPermOrgs("wtam", "wtabm_vaapply");
        if (!allPermOrgs.hasAllOrgPerm() && allPermOrgs.getHasPermOrgs() != null) {
            filter.and("org", "in", allPermOrgs.getHasPermOrgs());
        }
        // Coarse head-level overlap (head ends on or after start and starts on or before end); the
        // entry check below then drops entries outside the range.
        QFilter dateTimeFilter = new QFilter("enddate", ">=", startDate)
                .and(new QFilter("startdate", "<=", endDate));
        // The and call extends filter in place, which is why its return value is not kept.
        filter.and(dateTimeFilter);
        // entryvacationtype.name is read below although only the vacation type is listed here; the
        // entry's time fields feed applyTime by unit.
        String queryFields = "id, billno, ischange, applytyperadio, entryentity.entryvacationtype," +
                " entryentity.entrystartdate,entryentity.entryenddate,entryentity.owndate," +
                " entryentity.entrystartmethod," +
                "entryentity.entryapplytime,entryentity.entryunit," +
                "entryentity.entryvatimeday,entryentity.entryvatimehour";
        DynamicObject[] vaapplyDys = helper.query(queryFields, new QFilter[]{filter});
        ArrayList<EffectiveEntityVo> effectiveEntityVoList = new ArrayList<>(10);
        for (DynamicObject vaapplyDy : vaapplyDys) {
            // Computed once per bill, since all entries of a bill share the same form id.
            String formId = this.getFormId(vaapplyDy);
            DynamicObjectCollection entryentity = vaapplyDy.getDynamicObjectCollection("entryentity");
            for (DynamicObject dynamicObject : entryentity) {
                /** 如果入参日期区间与休假日期有交集，则认为命中要求 */
                Date entryStartDate = dynamicObject.getDate("entrystartdate");
                Date entryEndDate = dynamicObject.getDate("entryenddate");
                // Inclusive overlap: with a range of the 10th to the 12th, an entry from the 12th
                // to the 15th matches, and one from the 5th to the 9th does not.
                boolean entryDateBetween = (!entryStartDate.after(endDate)) && (!entryEndDate.before(startDate));
                if (entryDateBetween) {
                    EffectiveEntityVo effectiveEntityVo = new EffectiveEntityVo();
                    effectiveEntityVo.setId(vaapplyDy.getLong("id"));
                    effectiveEntityVo.setBillno(vaapplyDy.getString("billno"));
                    effectiveEntityVo.setChildType(dynamicObject.getString("entryvacationtype.name"));
                    effectiveEntityVo.setStartDate(dynamicObject.getDate("entrystartdate"));
                    effectiveEntityVo.setEndDate(dynamicObject.getDate("entryenddate"));
                    effectiveEntityVo.setFormId(formId);
                    String unit = dynamicObject.getString("entryunit");
                    // Day-unit entries report the day amount, every other unit reports the hour
                    // amount; the unit is kept so callers can tell them apart.
                    if (HRStringUtils.equals(unit, BaseSetTimeUnitEnum.DATE.code)) {
                        effectiveEntityVo.setApplyTime(dynamicObject.getBigDecimal("entryvatimeday"));
                    } else {
                        effectiveEntityVo.setApplyTime(dynamicObject.getBigDecimal("entryvatimehour"));
                    }
                    effectiveEntityVo.setUnit(unit);
                    effectiveEntityVoList.add(effectiveEntityVo);
                }

            }
        }
        // The sort is over entries, not bills, so entries of different bills interleave by start
        // date.
        effectiveEntityVoList.sort(Comparator.comparing(EffectiveEntityVo::getStartDate));
        return effectiveEntityVoList;
    }

    /**
     * Tells, per attendance file, whether an in-process leave bill reaches on or after effectdate;
     * if no file has one, an empty map is returned instead of all-false entries.
     */
    @Override
    public Map<Long, Boolean> hasVaBill(List<Long> attfileboIds, Date effectdate) {
        Map<Long, Boolean> result = new HashMap<>(4);
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtabm_vaapply");

        // A fresh status filter is built here and again in getHasBill, because the and calls
        // extend a filter in place and the two queries need different extra conditions.
        QFilter filter = getBillStatusFilter(attfileboIds);
        QFilter startFilter = new QFilter("entryentity.entrystartdate", ">=", effectdate);
        QFilter endFilter = new QFilter("entryentity.entryenddate", ">=", effectdate);
        // For start methods "1" and "2" a bill counts if its entry start or entry end is on or
        // after effectdate, so one already running on that day also matches.
        QFilter dateFilter = startFilter.or(endFilter);
        List<String> startMethodList = Lists.newArrayListWithCapacity(16);
        startMethodList.add("1");
        startMethodList.add("2");
        QFilter noCustomFilter = new QFilter("entryentity.entrystartmethod", "in", startMethodList);
        filter.and(noCustomFilter);
        DynamicObject[] query = helper.query("attfile.id", new QFilter[]{
                filter.and(dateFilter)});

        // Merges these matches with those for start method "3", which are checked against owndate
        // instead.
        List<Long> hbill = this.getHasBill(attfileboIds, query, effectdate, helper);
        if (!WTCCollections.isEmpty(hbill)) {
            for (Long attfilebo : attfileboIds) {
                // Every requested id gets a flag; a file id can appear several times in hbill, so
                // contains is used rather than counting.
                result.put(attfilebo, hbill.contains(attfilebo));
            }
        }

        return result;
    }

    /**
     * Collects the attendance file ids of both queries into one list; duplicates are kept and are
     * harmless for the contains test done by the caller.
     */
    private List<Long> getHasBill(List<Long> attfileboIds, DynamicObject[] query, Date effectdate, HRBaseServiceHelper helper) {
        List<Long> hasBillList = Lists.newArrayListWithCapacity(16);
        QFilter qFilter = getBillStatusFilter(attfileboIds);
        DynamicObject[] customData = this.getCustomData(qFilter, effectdate, helper);
        if (customData != null && customData.length != 0) {
            hasBillList.addAll(Arrays.stream(customData).map(e -> e.getLong("attfile.id")).collect(Collectors.toList()));
        }

        if (query != null && query.length != 0) {
            hasBillList.addAll(Arrays.stream(query).map(e -> e.getLong("attfile.id")).collect(Collectors.toList()));
        }

        return hasBillList;
    }

    /**
     * Shared base filter: the given file ids, in-process statuses, and leave bills only.
     */
    private QFilter getBillStatusFilter(List<Long> attfileboIds) {
        return new QFilter("attfile.id", "in", attfileboIds)
                .and("billstatus", "in", auditingStatusList)
                .and("isnotleave", "=", Boolean.FALSE);
    }

    /**
     * Adds the start-method "3" and owndate conditions to the filter passed in, which therefore
     * must not be reused for another query.
     */
    private DynamicObject[] getCustomData(QFilter qFilter, Date effectdate, HRBaseServiceHelper helper) {
        QFilter ownDateFilter = new QFilter("entryentity.owndate", ">=", effectdate);
        QFilter customFilter = new QFilter("entryentity.entrystartmethod", "=", "3");
        qFilter.and(customFilter).and(ownDateFilter);
        return helper.query("attfile.id", new QFilter[]{qFilter});
    }

    @Override
    public Map<Long, String> getVaApplyBillType(List<Long> billIds) {
        VaApplyServiceHelper vaApplyServiceHelper = WTCAppContextHelper.getBean(VaApplyServiceHelper.class);
        QFilter filter = new QFilter("id", "in", billIds);
        String params = String.join(",", "ischange", "applytyperadio");
        DynamicObject[] result = vaApplyServiceHelper.query(params, new QFilter[]{filter});
        return Arrays.stream(result).collect(
                Collectors.toMap(dyn -> dyn.getLong("id"), this::getFormId, (vo1, vo2) -> vo1));

    }

    private final Log LOG = LogFactory.getLog(VaApplyBillServiceImpl.class);

    /**
     * Picks one of four form ids from two flags: applytyperadio "0" with ischange true gives
     * wtabm_vaupdateself, any other radio value with ischange false gives wtabm_vaapply.
     */
    private String getFormId(DynamicObject billDyn) {
        boolean isChange = billDyn.getBoolean("ischange");
        // 0 自助
        String applyTypeRadio = billDyn.getString("applytyperadio");
        String formId = null;
        if (StringUtils.equals(applyTypeRadio, "0")) {
            formId = isChange ? "wtabm_vaupdateself" : "wtabm_vaapplyself";
        } else {
            formId = isChange ? "wtabm_vaupdate" : "wtabm_vaapply";
        }
        return formId;
    }

    @Override
    public  Map<Long,Boolean> personHasVaBill(List<PersonHasBillVo> employeeHasBillVoList) {
        Date minDate = null;
        Date maxDate = null;
        // One pass finds the earliest start and latest end over all items so a single query covers
        // every item's range.
        for (PersonHasBillVo employeeHasBillVo : employeeHasBillVoList) {
            Date startDate = employeeHasBillVo.getStartDate();
            if(startDate != null && (minDate == null || minDate.compareTo(startDate) > 0)) {
                minDate = startDate;
            }
            Date endDate = employeeHasBillVo.getEndDate();
            // Keeps maxDate unless this item's end is set and strictly later.
            if(endDate == null || maxDate != null && maxDate.compareTo(endDate) >= 0) {
                continue;
            }
            maxDate = endDate;
        }

        List<Long> employeeIdList = employeeHasBillVoList.stream().map(PersonHasBillVo::getEmployeeId)
                .collect(Collectors.toList());
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtabm_vaapply");
        QFilter filter = new QFilter("employee.id", "in", employeeIdList)
                .and("billstatus", "in", this.auditingStatusList)
                .and("isnotleave", "=", Boolean.FALSE);
        // Coarse overlap with the widest range; each item's own range is checked in memory below.
        QFilter startFilter = new QFilter("entryentity.entrystartdate", "<=", maxDate);
        QFilter endFilter = new QFilter("entryentity.entryenddate", ">=", minDate);
        QFilter dateFilter = startFilter.and(endFilter);
        DynamicObject[] dys = helper.query("employee.id, entryentity.entrystartdate, entryentity.entryenddate", new QFilter[]{filter.and(dateFilter)});
        Map<Long, Boolean> resultMap = Maps.newHashMapWithExpectedSize(dys.length);
        // 无数据时 能走到这 返回空
        for (DynamicObject dy : dys) {
            long employeeId = dy.getLong("employee.id");
            // Every bill is compared with every item of the same employee, so cost grows with
            // bills times items.
            for (PersonHasBillVo employeeHasBillVo : employeeHasBillVoList) {
                if(employeeHasBillVo.getEmployeeId() == employeeId
                        && (employeeHasBillVo.getStartDate() != null && employeeHasBillVo.getEndDate() != null)) {
                    DynamicObjectCollection entryDys = dy.getDynamicObjectCollection("entryentity");
                    for (DynamicObject entryDy : entryDys) {
                        Date billStartDate = entryDy.getDate("entrystartdate");
                        Date billEndDate = entryDy.getDate("entryenddate");
                        // Inclusive overlap: an item from the 1st to the 5th matches an entry from
                        // the 5th to the 8th.
                        if (employeeHasBillVo.getEndDate().compareTo(billStartDate) >= 0
                                && employeeHasBillVo.getStartDate().compareTo(billEndDate) <= 0) {
                            resultMap.put(employeeHasBillVo.getId(), Boolean.TRUE);
                        }
                    }
                }
            }
        }
        return resultMap;
    }

    /**
     * 获取生效的休假信息
     *
     * @param attFileReq 参数Vo
     * @return vo
     */
    @Override
    public Map<Long, List<VaBillVo>> getVaBillsByAttPersons(List<AttPersonVaBillReq> attFileReq) {
        // Builds, per employee, value objects for in-process leave bills overlapping the requested
        // ranges, including detail sub-entries and the related batch bill.
        VaApplyServiceHelper vaApplyServiceHelper = WTCAppContextHelper.getBean(VaApplyServiceHelper.class);
        QFilter qFilter = new QFilter("billstatus", "in", this.auditingStatusList)
                .and("isnotleave", "=", Boolean.FALSE);
        List<DynamicObject> dynList = Lists.newArrayListWithCapacity(attFileReq.size());
        Date startDate = null;
        Date endDate = null;
        Set<Long> employeeIds = Sets.newHashSetWithExpectedSize(attFileReq.size());
        // Gathers the employee ids and the widest start and end over all requests so one load
        // covers them all.
        for (AttPersonVaBillReq req : attFileReq) {
            employeeIds.add(req.getEmployeeId());
            if(startDate == null || startDate.after(req.getStartDate())) {
                startDate = req.getStartDate();
            }
            if(endDate == null || endDate.before(req.getEndDate())) {
                endDate = req.getEndDate();
            }
        }

        List<Long> employeeList = Lists.newArrayList(employeeIds);
        // Both the head dates and the entry dates must overlap the widest range; requests are not
        // checked one by one here.
        QFilter filter = new QFilter("enddate", ">=", startDate)
                .and("startdate", "<=", endDate)
                .and("entryentity.entryenddate", ">=", startDate)
                .and("entryentity.entrystartdate", "<=", endDate)
                .and("employee.id", "in", employeeList);
        // Loads full objects, so fields such as mid, createtime and the vadetailentry collection
        // are available below without listing them.
        DynamicObject[] result = vaApplyServiceHelper.loadDynamicObjectArray(new QFilter[]{qFilter, filter});

        dynList.addAll(Arrays.asList(result));
        // 批量休假
        Set<Long> mids = Arrays.stream(result).map(item -> item.getLong("mid")).collect(Collectors.toSet());
        String queryProp = "id,billno";
        Map<Long, DynamicObject> batchVaMap = BatchVaApplyHelper.INSTANCE.queryBatchVaBillByIds(mids, queryProp);
        // 分组
        Map<Long, List<DynamicObject>> grouping = dynList.stream().collect(
                Collectors.groupingBy(dyn -> dyn.getLong("employee.id")));

        Map<Long, List<VaBillVo>> vaBillVoMap = Maps.newHashMapWithExpectedSize(16);
        // These collections span all employees, so the shift for the breastfeeding entries is
        // fetched once at the end.
        Set<Long> attFileBoIdSet = WTCCollections.modifiableEmptySet();
        Date minBeginDate = null, maxEndDate = null;
        List<VaBillEntryEntityVo> resetSubEntryVoList = WTCCollections.modifiableEmptyList();
        for (Map.Entry<Long, List<DynamicObject>> mapEntry : grouping.entrySet()) {
            long employeeId = mapEntry.getKey();
            List<DynamicObject> billDyns = mapEntry.getValue();
            List<VaBillVo> vaBillVos = Lists.newArrayListWithExpectedSize(billDyns.size());
            // The list is put in the map before it is filled, so later adds show up in the result.
            vaBillVoMap.put(employeeId, vaBillVos);
            billDyns.sort((c1, c2) ->
                    c2.getDate("createtime").compareTo(c1.getDate("createtime")));
            for (DynamicObject billDyn : billDyns) {
                VaBillVo billVo = new VaBillVo();
                vaBillVos.add(billVo);
                List<VaBillEntryEntityVo> entryVos = new ArrayList<>(10);
                billVo.setBillNo(billDyn.getString("billno"))
                        .setEmployeeId(employeeId)
                        .setAttFileBoId(billDyn.getLong("attfile.id"))
                        .setAttFileVid(billDyn.getLong("attfilebasef7.id"))
                        .setParentId(billDyn.getLong("parentid"));
                billVo.setEntryEntities(entryVos);

                DynamicObjectCollection entryEntities = billDyn.getDynamicObjectCollection("entryentity");
                for (DynamicObject entry : entryEntities) {
                    VaBillEntryEntityVo entityVo = new VaBillEntryEntityVo();
                    entryVos.add(entityVo);
                    // The batch bill is looked up per entry but comes from the bill's mid, so all
                    // entries of a bill get the same batch bill object or null.
                    long mid = billDyn.getLong("mid");
                    DynamicObject batchBill = batchVaMap.get(mid);

                    entityVo.setCancelStatus(entry.getBoolean("cancelstatus"));
                    entityVo.setBatchBillDy(batchBill);
                    entityVo.setSpecialVaType(entry.getString("specialvatype"));
                    entityVo.setSpVaMethodId(entry.getLong("specialvamethod.id"));
                    entityVo.setStartDate(entry.getDate("entrystartdate"));
                    entityVo.setEndDate(entry.getDate("entryenddate"));
                    entityVo.setStartMethod(entry.getString("entrystartmethod"));
                    entityVo.setEndMethod(entry.getString("entryendmethod"));
                    entityVo.setAttFileBoid(billDyn.getLong("attfile.id"));
                    entityVo.setStorageTo(entry.getDate("storageto"));
                    entityVo.setSpecialExtJson(entry.getString("specialextjson"));

                    // Entries with an empty vadetailentry collection keep an empty sub-entry list
                    // and never enter the breastfeeding rebuild.
                    DynamicObjectCollection vadetailentries = entry.getDynamicObjectCollection("vadetailentry");

                    List<VaBillSubEntryVo> subEntryVos = Lists.newArrayList();
                    entityVo.setVaSubEntryVoList(subEntryVos);
                    if (CollectionUtils.isNotEmpty(vadetailentries)) {
                        // 如果 哺乳假的时长类型为迟到或提前才需要转换明细 如果是其他 直接返回
                        if(WTCStringUtils.equals(CAL_WAY, BREASTFEEDING_GENERATE_STORAGETO)
                                || WTCStringUtils.equals(CAL_WAY, BREASTFEEDING_GENERATE_ALL)) {
                            long spVaMethodId = entityVo.getSpVaMethodId();
                            // Only the come-late and go-early methods are rebuilt from the shift;
                            // other methods keep the stored detail rows.
                            if(spVaMethodId == BaseSetTimeBreastDayTypeEnum.COME_LATE.id
                                    || spVaMethodId == BaseSetTimeBreastDayTypeEnum.GO_EARLY.id) {
                                attFileBoIdSet.add(entityVo.getAttFileBoid());
                                // Widens the shift lookup range so it covers every entry that will
                                // be rebuilt.
                                if(minBeginDate == null) {
                                    minBeginDate = entityVo.getStartDate();
                                } else {
                                    minBeginDate = WTCDateUtils.getMinDate(minBeginDate, entityVo.getStartDate());
                                }
                                if(maxEndDate == null) {
                                    maxEndDate = entityVo.getEndDate();
                                } else {
                                    maxEndDate = WTCDateUtils.getMaxDate(maxEndDate, entityVo.getEndDate());
                                }
                                // The entry's detail rows are still converted below; the rebuild
                                // after the loop replaces them.
                                resetSubEntryVoList.add(entityVo);
                            }
                        }

                        for (DynamicObject vaDetailEntry : vadetailentries) {
                            VaBillSubEntryVo subEntryVo = new VaBillSubEntryVo();
                            subEntryVo.setStartDateTime(vaDetailEntry.getDate("vaentrystarttime"))
                                    .setEndDateTime(vaDetailEntry.getDate("vaentryendtime"))
                                    .setVaEntryDate(vaDetailEntry.getDate("vaentrydate"))
                                    .setDetailId((Long) vaDetailEntry.getPkValue());
                            subEntryVos.add(subEntryVo);
                        }
                    }
                }
            }
        }

        // Skipped when no entry qualified, so the shift service is only called when needed.
        if(WTCCollections.isNotEmpty(attFileBoIdSet)) {
            DutyShiftResponse shiftResponse = ApplyUtil.getShift(Lists.newArrayList(attFileBoIdSet), minBeginDate, maxEndDate);
            for (VaBillEntryEntityVo vaBillEntryEntityVo : resetSubEntryVoList) {
                // Replaces the sub-entries built from stored details with ranges generated from
                // the entry and the shared shift response.
                List<VaBillSubEntryVo> subEntryVos = BreastfeedingLeaveService.generateBreastfeedingTimeRange(vaBillEntryEntityVo, shiftResponse);
                vaBillEntryEntityVo.setVaSubEntryVoList(subEntryVos);
            }
        }
        return vaBillVoMap;
    }

    /**
     * 获取生效和休假时间信息
     *
     * @param attReq 入参
     * @return vo
     */
    @Override
    public List<VaBillDto> getVaBillsWithTime(VaBillsWithTimeInfoParam attReq) {
        // Delegates entirely to the bill time service bean.
        VaBillTimeService vaBillTimeService = WTCAppContextHelper.getBean(VaBillTimeService.class);
        return vaBillTimeService.getVaBills(attReq);
    }

    @Override
    public Map<Long, List<VaBillVo>> getVaBillInfoByAttFileBoids(AttFilesVaBillReq requestParam) {
        Date startDate = requestParam.getStartDate();
        Date endDate = requestParam.getEndDate();
        // File ids, both dates and the bill state are required; any missing one is logged and
        // raised as a business exception.
        if (CollectionUtils.isEmpty(requestParam.getAttFileBoIds())
                || ObjectUtils.anyNull(startDate, endDate, requestParam.getBillStateEnum())) {
            LOG.warn("requestParam 参数不合法！");
            throw new WTCBizException("requestParam param err.");
        }

        // Widens the range by a day on each side: a request for the 10th to the 12th queries bills
        // ending on or after the 9th and starting before the 13th.
        startDate = WTCDateUtils.addDays(startDate, -1);
        endDate = WTCDateUtils.addDays(endDate, 1);

        String props = String.join(",", VA_BILL_PROPS, BILL_COMMON_PROPS, VA_ENTRY_PROPS);
        QFilter dateTimeFilter = new QFilter("enddate", ">=", startDate)
                .and(new QFilter("startdate", "<", endDate));
        List<String> billStatusList = auditingStatusList;
        // VALIDATED limits the query to audited bills; every other state uses the in-process
        // status list.
        if (requestParam.getBillStateEnum() == AttFilesVaBillReq.BILL_STATE.VALIDATED) {
            billStatusList = auditedStatusList;
        }
        QFilter billStatusFilter = new QFilter("billstatus", "in", billStatusList)
                .and("isnotleave", "=", Boolean.FALSE);
        QFilter attFileBoFilter = new QFilter("attfile", "in", requestParam.getAttFileBoIds());
        // The three filters are passed as an array, so a row must satisfy all of them.
        DynamicObject[] vaBillDyns = this.vaApplyServiceHelper.query(props, new QFilter[]{dateTimeFilter, billStatusFilter, attFileBoFilter});
        List<VaBillVo> vaBillVos = this.convertToVo(vaBillDyns);
        return vaBillVos.stream().collect(Collectors.groupingBy(VaBillVo::getAttFileBoId));
    }


    /**
     * Turns bill rows into value objects, then loads detail rows for breastfeeding entries and
     * attaches them as sub-entries.
     */
    private List<VaBillVo> convertToVo(DynamicObject[] dyns) {
        List<VaBillVo> vaBillVos = Lists.newArrayListWithExpectedSize(dyns.length);
        // Lets detail rows, which only carry an entry id, find the entry object they belong to.
        Map<Long, VaBillEntryEntityVo> vaBillEntryMap = Maps.newHashMapWithExpectedSize(16);
        // Filled by convertToEntryVo with the ids of every breastfeeding entry, regardless of
        // method.
        List<Long> lactationEntryIds = Lists.newArrayListWithExpectedSize(10);
        Date minBeginDate = null, maxEndDate = null;
        List<Long> attFileBoIdList = WTCCollections.modifiableEmptyList();

        for (DynamicObject dyn : dyns) {
            VaBillVo vaBillVo = new VaBillVo();
            vaBillVo.setId(dyn.getLong("id"));
            vaBillVo.setBillNo(dyn.getString("billno"));
            vaBillVo.setEmployeeId(dyn.getLong("employee.id"));
            vaBillVo.setParentId(dyn.getLong("parentid"));
            vaBillVo.setAttFileBoId(dyn.getLong("attfile.id"));
            vaBillVo.setAttFileVid(dyn.getLong("attfilebasef7.id"));

            DynamicObjectCollection entryEntities = dyn.getDynamicObjectCollection("entryentity");
            List<VaBillEntryEntityVo> entities = Lists.newArrayListWithCapacity(entryEntities.size());
            vaBillVo.setEntryEntities(entities);

            for (DynamicObject entryEntity : entryEntities) {
                VaBillEntryEntityVo vaBillEntryEntityVo = new VaBillEntryEntityVo();
                vaBillEntryEntityVo.setBillNo(vaBillVo.getBillNo());
                vaBillEntryEntityVo.setAttFileBoid(vaBillVo.getAttFileBoId());
                this.convertToEntryVo(entryEntity, vaBillEntryEntityVo, lactationEntryIds);
                String specialVaType = vaBillEntryEntityVo.getSpecialVaType();
                // Only breastfeeding entries with the come-late or go-early method under generate
                // way "1" or "2" widen the shift range and add their file id.
                if (StringUtils.equals(SpecialVaTypeEnum.LACTATION_TYPE.vaType, specialVaType) &&
                        (WTCStringUtils.equals(CAL_WAY, BREASTFEEDING_GENERATE_STORAGETO)
                                || WTCStringUtils.equals(CAL_WAY, BREASTFEEDING_GENERATE_ALL))) {
                    long spVaMethodId = vaBillEntryEntityVo.getSpVaMethodId();
                    if(spVaMethodId == BaseSetTimeBreastDayTypeEnum.COME_LATE.id
                            || spVaMethodId == BaseSetTimeBreastDayTypeEnum.GO_EARLY.id) {
                        if (minBeginDate == null) {
                            minBeginDate = vaBillEntryEntityVo.getStartDate();
                        } else {
                            minBeginDate = WTCDateUtils.getMinDate(minBeginDate, vaBillEntryEntityVo.getStartDate());
                        }
                        if (maxEndDate == null) {
                            maxEndDate = vaBillEntryEntityVo.getEndDate();
                        } else {
                            maxEndDate = WTCDateUtils.getMaxDate(maxEndDate, vaBillEntryEntityVo.getEndDate());
                        }
                        // A file id is added once per qualifying entry, so the list may hold
                        // duplicates.
                        attFileBoIdList.add(vaBillEntryEntityVo.getAttFileBoid());
                    }
                }

                vaBillEntryMap.put(vaBillEntryEntityVo.getId(), vaBillEntryEntityVo);
                entities.add(vaBillEntryEntityVo);
            }
            vaBillVos.add(vaBillVo);
        }
        // Skipped when no entry is of the breastfeeding type, so no detail or shift query runs.
        if (CollectionUtils.isNotEmpty(lactationEntryIds)) {

            // 转明细
            DutyShiftResponse shiftResponse = null;
            // The shift is only looked up under generate way "1" or "2"; otherwise shiftResponse
            // stays null.
            if(StringUtils.equalsAny(CAL_WAY, BREASTFEEDING_GENERATE_STORAGETO, BREASTFEEDING_GENERATE_ALL)) {
                shiftResponse = ApplyUtil.getShift(attFileBoIdList, minBeginDate, maxEndDate);
            }

            // One query fetches the detail rows of all breastfeeding entries.
            QFilter entryIdFilter = new QFilter("entryid", "in", lactationEntryIds);
            String selectSpecialProps = "id, entryid, vaentrydate, vaentrystarttime, vaentryendtime, vaentryapplytimehour, vaentryapplytimeday, unit";
            DynamicObject[] vaDynamicObjects = this.vaDetailServiceHelper.queryOriginalArray(selectSpecialProps, new QFilter[]{entryIdFilter});
            for (DynamicObject dyn : vaDynamicObjects) {
                // Detail rows whose entry is not in the map still get converted but are not
                // attached anywhere.
                VaBillEntryEntityVo vaBillEntryEntityVo = vaBillEntryMap.get(dyn.getLong("entryid"));
                VaBillSubEntryVo subEntryVo = new VaBillSubEntryVo();
                this.convertToSubEntryVo(vaBillEntryEntityVo, dyn, subEntryVo);
                if (vaBillEntryEntityVo != null) {
                    List<VaBillSubEntryVo> vaSubEntryVoList = vaBillEntryEntityVo.getVaSubEntryVoList();
                    vaSubEntryVoList.add(subEntryVo);
                    long spVaMethodId = vaBillEntryEntityVo.getSpVaMethodId();
                    if(BaseSetTimeBreastDayTypeEnum.COME_LATE.id == spVaMethodId
                            || BaseSetTimeBreastDayTypeEnum.GO_EARLY.id == spVaMethodId) {
                        // For come-late and go-early entries the sub-entry list is replaced by
                        // ranges generated from the shift.
                        List<VaBillSubEntryVo> subEntryVos = BreastfeedingLeaveService.generateBreastfeedingTimeRange(vaBillEntryEntityVo, shiftResponse);
                        vaBillEntryEntityVo.setVaSubEntryVoList(subEntryVos);
                    }
                }
            }
        }
        return vaBillVos;
    }

    /**
     * Copies entry fields into the value object; for breastfeeding entries it also copies
     * storageto and records the entry id so its details get loaded.
     */
    private void convertToEntryVo(DynamicObject entryDyn, VaBillEntryEntityVo vo, List<Long> lactationEntryIds) {
        vo.setId(entryDyn.getLong("id"));
        vo.setStartMethod(entryDyn.getString("entrystartmethod"));
        vo.setEndMethod(entryDyn.getString("entryendmethod"));
        vo.setStartDate(entryDyn.getDate("entrystartdate"));
        vo.setEndDate(entryDyn.getDate("entryenddate"));
        vo.setCancelStatus(entryDyn.getBoolean("cancelstatus"));
        vo.setSpVaMethodId(entryDyn.getLong("specialvamethod.id"));
        String specialVaType = entryDyn.getString("specialvatype");
        vo.setSpecialExtJson(entryDyn.getString("specialextjson"));
        vo.setSpecialVaType(specialVaType);
        if (StringUtils.equals(SpecialVaTypeEnum.LACTATION_TYPE.vaType, specialVaType)) {
            vo.setStorageTo(entryDyn.getDate("storageto"));
            lactationEntryIds.add(vo.getId());
        }
    }

    /**
     * Copies the detail row's id, entry id, date and start and end times into the sub-entry
     * object.
     */
    private void convertToSubEntryVo(VaBillEntryEntityVo vaBillEntryEntityVo, DynamicObject dyn, VaBillSubEntryVo subEntryVo) {
        subEntryVo.setDetailId(dyn.getLong("id"));
        subEntryVo.setEntryId(dyn.getLong("entryid"));
        subEntryVo.setVaEntryDate(dyn.getDate("vaentrydate"));
        subEntryVo.setStartDateTime(dyn.getDate("vaentrystarttime"));
        subEntryVo.setEndDateTime(dyn.getDate("vaentryendtime"));
    }
}
