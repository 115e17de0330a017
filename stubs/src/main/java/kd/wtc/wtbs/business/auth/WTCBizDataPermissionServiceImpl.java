/*
 * Stand-in for the work-time platform's data permission service. A user's permitted orgs are the
 * "permorgs" of the user's bos_user row: a row without them has every org; no row, none.
 */
package kd.wtc.wtbs.business.auth;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.InMemoryStore;
import kd.bos.permission.api.HasPermOrgResult;

public class WTCBizDataPermissionServiceImpl implements IWTCBizDataPermissionService {

    @Override
    public HasPermOrgResult getAllPermOrgs(String appId, String entityNumber) {
        return getPermOrgs(RequestContext.get().getCurrUserId());
    }

    public HasPermOrgResult getPermOrgs(long userId) {
        DynamicObject user = InMemoryStore.stored("bos_user", userId);
        if (user == null) {
            return new HasPermOrgResult(Collections.emptyList());
        }
        Collection<?> orgs = (Collection<?>) user.get("permorgs");
        List<Long> orgIds = orgs == null ? null
                : orgs.stream().map(org -> ((Number) org).longValue()).collect(Collectors.toList());
        return new HasPermOrgResult(orgIds);
    }
}
