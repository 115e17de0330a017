/*
 * Stand-in for the work-time platform's quota freeze result of one bill.
 */
package kd.wtc.wtbs.common.deduction.frozen;

public class FrozenResult {
    private final long id;
    private final boolean success;
    private final String errCode;

    public FrozenResult(long id, boolean success, String errCode) {
        this.id = id;
        this.success = success;
        this.errCode = errCode;
    }

    public long getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrCode() {
        return errCode;
    }
}
