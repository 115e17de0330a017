/*
 * Stand-in for the work-time platform's bill apply attributes: the bills being applied.
 */
package kd.wtc.wtbs.common.model.bill.unifybill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class UnifyBillApplyAttr {
    private List<DynamicObject> billDys;

    public void setBillDys(List<DynamicObject> billDys) {
        this.billDys = billDys;
    }
}
