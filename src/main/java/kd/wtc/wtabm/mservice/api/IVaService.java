/*
 * Declares three operations on leave bills: validating bill objects for an app id, computing their
 * leave time, and freezing or unfreezing the quota of stored bills, with one result per id.
 */
package kd.wtc.wtabm.mservice.api;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;

/**
 * 与请假相关的接口
 */
public interface IVaService {

    List<VaBillValidateResp> validateVaDy(List<DynamicObject> vaBillValidateDtos, String appId);

    List<BillUnifyResult> getVaApplyTime(List<DynamicObject> billDyns);

    Map<Long, Object> doFreezeVAQuota(List<Long> billIdList, String operateKey);
}
