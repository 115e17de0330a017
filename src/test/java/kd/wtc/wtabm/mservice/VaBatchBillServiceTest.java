/*
 * Runs both batch-bill queries through the host and checks which batch ids come back for the
 * single-bill range given in singleQueryParam.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class VaBatchBillServiceTest extends HostTestSupport {

    @Test
    void defaultQueryFindsTheBatchesOfTheSingleBills() throws IOException {
        // The single bills of the month lead to two batches, 500 and 501, in id order.
        assertEquals("500,501", values(call("VaBatchBillService defaultQuery",
                "[{'singleQueryParam':{'startDate':'2026-03-01','endDate':'2026-03-31'},'properties':'id,billno'}]"), "id"));
    }

    @Test
    void queryRealTimeByDutyDateFindsTheBatchesOfTheKeptBills() throws IOException {
        // On this one duty date only batch 500 is expected, because only its single bill belongs
        // to that day.
        assertEquals("500", values(call("VaBatchBillService queryRealTimeByDutyDate",
                "[{'singleQueryParam':{'startDate':'2026-03-10','endDate':'2026-03-10'}}]"), "id"));
    }
}
