/*
 * Runs each of the three batch-leave checks through the host on a batch of two bills, one good and
 * one bad. Each test expects success false and one message that names only the bad bill.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class BatchVaCheckMicroServiceImplTest extends HostTestSupport {

    @Test
    void checkBatchVaInfoReportsTheIncompleteBill() throws IOException {
        // B1 has a file, a leave type and dates, while B2 has no attfile and no entries, so only
        // B2 is reported, by its billno.
        assertEquals(json("{'success':false,'messages':['B2: no attendance file']}"),
                call("batchva.BatchVaCheckMicroServiceImpl checkBatchVaInfo", "[{'traceId':'t1','billDys':["
                        + "{'billno':'B1','attfile':{'id':1001},'entryentity':[{'entryvacationtype':{'id':1},"
                        + "'entrystartdate':'2026-05-04','entryenddate':'2026-05-05'}]},{'billno':'B2','entryentity':[]}]}]"));
    }

    @Test
    void checkBatchApplyReportsTheBillWithoutLeaveTime() throws IOException {
        // Neither bill has a billno, so the expected message names the empty one by its position,
        // #2, counting from one.
        assertEquals(json("{'success':false,'messages':['#2: no leave time']}"),
                call("batchva.BatchVaCheckMicroServiceImpl checkBatchApply", "[{'traceId':'t2','billDys':["
                        + "{'entryentity':[{'entrystartdate':'2026-05-04','entryenddate':'2026-05-05'}]},{'entryentity':[]}]}]"));
    }

    @Test
    void checkChangeReportsTheBillChangingAnUnauditedBill() throws IOException {
        // Both bills point at a parent through parentid, and only B2, whose parent is 102, is
        // expected to fail the audited-leave-bill rule.
        assertEquals(json("{'success':false,'messages':['B2: the changed bill is not an audited leave bill']}"),
                call("batchva.BatchVaCheckMicroServiceImpl checkChange",
                        "[{'traceId':'t3','billDys':[{'billno':'B1','parentid':101},{'billno':'B2','parentid':102}]}]"));
    }
}
