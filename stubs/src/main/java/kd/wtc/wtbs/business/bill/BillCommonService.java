/*
 * Stand-in for the work-time platform's common bill service: permission filters and copies.
 */
package kd.wtc.wtbs.business.bill;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.wtc.wtbs.business.auth.WTCBizDataPermissionServiceImpl;

public class BillCommonService {
    private static final BillCommonService INSTANCE = new BillCommonService();

    public static BillCommonService getInstance() {
        return INSTANCE;
    }

    /** orgKey in the user's permitted orgs, or a filter every row meets when the user has all. */
    public QFilter getBillPermQFilter(long userId, String appNumber, String entityNumber, String orgKey,
                                      String perm, Map<String, Object> customParam) {
        HasPermOrgResult permOrgs = new WTCBizDataPermissionServiceImpl().getPermOrgs(userId);
        return permOrgs.hasAllOrgPerm() ? new QFilter("id", "!=", 0L)
                : new QFilter(orgKey, "in", permOrgs.getHasPermOrgs());
    }

    public List<DynamicObject> copyDy(List<DynamicObject> dynamicObjects) {
        return dynamicObjects.stream().map(DynamicObject::copy).collect(Collectors.toList());
    }
}
