/*
 * Stand-in for the application's service helper on single leave bills (wtabm_vaapply).
 */
package kd.wtc.wtabm.business.vaapply;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class VaApplyServiceHelper extends HRBaseServiceHelper {

    public VaApplyServiceHelper() {
        super("wtabm_vaapply");
    }
}
