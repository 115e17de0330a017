/*
 * Declares the leave-application bill operations that the tests call through the host. They list a
 * file's bills over a date range, flag per file or per person whether a bill applies, map bill ids
 * to their form ids, and fetch bills with their entries and detail rows, either grouped in a map
 * or summed as hours.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.sdk.wtc.wtabm.business.helper.VaBillDto;
import kd.sdk.wtc.wtabm.business.helper.VaBillsWithTimeInfoParam;
import kd.wtc.wtbs.business.model.EffectiveEntityVo;
import kd.wtc.wtbs.business.model.PersonHasBillVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttFilesVaBillReq;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttPersonVaBillReq;

/**
 * 请假申请单据微服务
 */
public interface IVaApplyBillService {

    List<EffectiveEntityVo> getVaApplyBill(Long fileId, Date startDate, Date endDate);

    Map<Long, Boolean> hasVaBill(List<Long> attfileboIds, Date effectdate);

    Map<Long, String> getVaApplyBillType(List<Long> billIds);

    Map<Long, Boolean> personHasVaBill(List<PersonHasBillVo> employeeHasBillVoList);

    Map<Long, List<VaBillVo>> getVaBillsByAttPersons(List<AttPersonVaBillReq> attFileReq);

    List<VaBillDto> getVaBillsWithTime(VaBillsWithTimeInfoParam attReq);

    Map<Long, List<VaBillVo>> getVaBillInfoByAttFileBoids(AttFilesVaBillReq requestParam);
}
