/*
 * Stand-in for the work-time platform's bill discard service: marks stored bills discarded.
 */
package kd.wtc.wtbs.business.bill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.InMemoryStore;

public class BillDiscardService {
    private static final BillDiscardService INSTANCE = new BillDiscardService();

    public static BillDiscardService getInstance() {
        return INSTANCE;
    }

    public void discardBill(List<Long> billIds, String entityNumber) {
        for (Long billId : billIds) {
            DynamicObject bill = InMemoryStore.stored(entityNumber, billId);
            if (bill != null) {
                bill.set("billstatus", "F");
            }
        }
    }
}
