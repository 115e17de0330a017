/*
 * Stand-in for the platform's permitted-org result: all orgs, or the listed ones.
 */
package kd.bos.permission.api;

import java.util.List;

public class HasPermOrgResult {
    private final List<Long> hasPermOrgs;

    /** @param hasPermOrgs the permitted orgs; null for every org */
    public HasPermOrgResult(List<Long> hasPermOrgs) {
        this.hasPermOrgs = hasPermOrgs;
    }

    public boolean hasAllOrgPerm() {
        return hasPermOrgs == null;
    }

    public List<Long> getHasPermOrgs() {
        return hasPermOrgs;
    }
}
