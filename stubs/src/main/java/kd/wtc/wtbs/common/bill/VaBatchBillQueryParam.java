/*
 * Stand-in for the work-time platform's batch leave bill query parameters.
 */
package kd.wtc.wtbs.common.bill;

public class VaBatchBillQueryParam {
    private VaBillQueryParam singleQueryParam;
    private boolean checkAuth;
    private String properties;

    public VaBillQueryParam getSingleQueryParam() {
        return singleQueryParam;
    }

    public boolean isCheckAuth() {
        return checkAuth;
    }

    public String getProperties() {
        return properties;
    }
}
