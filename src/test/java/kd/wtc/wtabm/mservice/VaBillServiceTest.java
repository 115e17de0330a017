/*
 * Runs the leave-bill queries and discardBill against the sample data. It checks the range and
 * duty-date selections, that the caller's param keeps its dates, the status write, and how the
 * current user's permissions narrow each query.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.Date;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.orm.InMemoryStore;
import kd.wtc.wtbs.common.bill.VaBillQueryParam;

class VaBillServiceTest extends HostTestSupport {

    @Test
    void defaultQueryFindsLeaveBillsOverlappingTheRange() throws IOException {
        // As user 1, with checkAuth on, all five bills of the month come back. Compare the user-2
        // results in the last test.
        assertEquals("101,102,103,105,106", values(call("VaBillService defaultQuery",
                "[{'startDate':'2026-03-01','endDate':'2026-03-31','checkAuth':true}]"), "id"));
    }

    @Test
    void queryRealTimeByDutyDateKeepsBillsWhoseOwndateIsInTheRange() throws IOException {
        // 101 and 105 lie in the widened range but belong to 03-02; 103 lies on 03-02 but belongs to 03-01.
        assertEquals("103,106", values(call("VaBillService queryRealTimeByDutyDate",
                "[{'startDate':'2026-03-01','endDate':'2026-03-01'}]"), "id"));
    }

    @Test
    void queryRealTimeByDutyDateGivesTheCallerItsDatesBackOrFallsBackWithoutBoth() throws IOException {
        // The method is called directly rather than through the host, so the same param object can
        // be inspected after the call. Its widened query range must not be left on it.
        VaBillQueryParam param = new VaBillQueryParam();
        Date startDate = InMemoryStore.parseDate("2026-03-01");
        Date endDate = InMemoryStore.parseDate("2026-03-02");
        param.setStartDate(startDate);
        param.setEndDate(endDate);
        new VaBillService().queryRealTimeByDutyDate(param);
        assertEquals(startDate, param.getStartDate());
        assertEquals(endDate, param.getEndDate());

        // With only startDate set the expected result is seven bills, including 104 and 108, which
        // lie outside the month that the other queries use.
        assertEquals("101,102,103,104,105,106,108", values(call("VaBillService queryRealTimeByDutyDate",
                "[{'startDate':'2026-03-01'}]"), "id"));
    }

    @Test
    void discardBillMarksTheBillDiscarded() throws IOException {
        call("VaBillService discardBill", "[[102]]");
        // stored() reads the store's own row rather than a copy, so the status written by
        // discardBill is visible here.
        assertEquals("F", InMemoryStore.stored("wtabm_vaapply", 102L).getString("billstatus"));
    }

    @Test
    void authCheckShowsUserTwoOnlyOrg100() throws IOException {
        // As user 1 the bill of file 1002 is visible, with a decimal applyTime of 5.5.
        assertEquals("5.5", call("VaApplyBillServiceImpl getVaApplyBill", "[1002,'2026-03-01','2026-03-31']")
                .at("/0/applyTime").asText());
        // No reset is needed afterwards, because @BeforeEach makes user 1 current again before the
        // next test.
        RequestContext.get().setCurrUserId(2L);
        // User 2 loses bills 103 and 106 from the same query, which is consistent with seeing only
        // org 100.
        assertEquals("101,102,105", values(call("VaBillService defaultQuery",
                "[{'startDate':'2026-03-01','endDate':'2026-03-31','checkAuth':true}]"), "id"));
        assertEquals("101,105", values(call("VaBillService queryRealTimeByDutyDate",
                "[{'startDate':'2026-03-01','endDate':'2026-03-02','checkAuth':true}]"), "id"));
        // Batch 501 drops out for user 2, leaving only 500.
        assertEquals("500", values(call("VaBatchBillService defaultQuery",
                "[{'singleQueryParam':{'startDate':'2026-03-01','endDate':'2026-03-31'},'checkAuth':true}]"), "id"));
        // getVaApplyBill takes no checkAuth flag, yet file 1002's bill, seen above as user 1, now
        // yields an empty list.
        assertEquals(json("[]"), call("VaApplyBillServiceImpl getVaApplyBill", "[1002,'2026-03-01','2026-03-31']"));
    }
}
