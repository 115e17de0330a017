/*
 * Stand-in for the work-time platform's business exception.
 */
package kd.wtc.wtbs.common.lang;

public class WTCBizException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WTCBizException(String message) {
        super(message);
    }
}
