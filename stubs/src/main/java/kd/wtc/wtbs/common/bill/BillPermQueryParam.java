/*
 * Stand-in for the work-time platform's bill permission parameters.
 */
package kd.wtc.wtbs.common.bill;

import java.util.Map;

public class BillPermQueryParam {
    private final long userId;
    private final String appNumber;
    private final String entityNumber;
    private final String orgKey;
    private final String perm;
    private final Map<String, Object> customParam;

    public BillPermQueryParam(long userId, String appNumber, String entityNumber, String orgKey, String perm,
                              Map<String, Object> customParam) {
        this.userId = userId;
        this.appNumber = appNumber;
        this.entityNumber = entityNumber;
        this.orgKey = orgKey;
        this.perm = perm;
        this.customParam = customParam;
    }

    public long getUserId() {
        return userId;
    }

    public String getAppNumber() {
        return appNumber;
    }

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getOrgKey() {
        return orgKey;
    }

    public String getPerm() {
        return perm;
    }

    public Map<String, Object> getCustomParam() {
        return customParam;
    }
}
