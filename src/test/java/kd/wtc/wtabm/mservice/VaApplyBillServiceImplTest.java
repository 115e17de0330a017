/*
 * Runs the leave-application queries through the host against the sample data and compares the
 * printed JSON with fixed expectations. The tests pin down which bills a date or range picks up,
 * how the start method decides the day a bill belongs to, the newest-first order per person, and
 * the batch link of each entry. They also cover when the hour-level detail rows are rebuilt from
 * the shift and when the stored rows are kept. The @BeforeEach in HostTestSupport reloads the
 * data, so writes or system properties from one test must not be relied on in another.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.mservice.ServiceHost;

class VaApplyBillServiceImplTest extends HostTestSupport {

    @Test
    void getVaApplyBillListsTheAuditedEntriesOfTheFile() throws IOException {
        // Over a two-day range file 1001 yields only bill 101, which overlaps the range although
        // it ends after it. Bill 102, later that month, is left out.
        assertEquals(json("[{'id':101,'billno':'VA-101','childType':'Annual leave','startDate':'2026-03-02 09:00:00',"
                        + "'endDate':'2026-03-03 18:00:00','formId':'wtabm_vaapply','applyTime':2,'unit':'day'}]"),
                call("VaApplyBillServiceImpl getVaApplyBill", "[1001,'2026-03-01','2026-03-02']"));
    }

    @Test
    void hasVaBillFlagsTheFilesWithABillReachingTheDate() throws IOException {
        // File 1001's bills both lie before the query date and give false, while file 1003's bill
        // 104 lies after it and gives true.
        assertEquals(json("{'1001':false,'1003':true}"), call("VaApplyBillServiceImpl hasVaBill", "[[1001,1003],'2026-04-01']"));
    }

    @Test
    void hasVaBillMatchesStartMethodsOneAndTwoByEntryDatesAndThreeByOwndate() throws IOException {
        // On 03-05 file 1001 has only bill 102, whose start method is 2.
        assertEquals(json("{'1001':true,'1002':false}"), call("VaApplyBillServiceImpl hasVaBill", "[[1001,1002],'2026-03-05']"));
        // Bill 103 of file 1002 runs on 03-02 but, start method 3, belongs to 03-01.
        assertEquals(json("{'1001':true,'1002':false}"), call("VaApplyBillServiceImpl hasVaBill", "[[1001,1002],'2026-03-02']"));
        // On the day bill 103 belongs to through its owndate, file 1002 finally reports true.
        assertEquals(json("{'1001':true,'1002':true}"), call("VaApplyBillServiceImpl hasVaBill", "[[1001,1002],'2026-03-01']"));
        // Past every bill the expected map is empty: the files are left out rather than mapped to
        // false.
        assertEquals(json("{}"), call("VaApplyBillServiceImpl hasVaBill", "[[1001,1002],'2027-01-01']"));
    }

    @Test
    void getVaApplyBillTypeGivesEachBillsForm() throws IOException {
        // The three bills carry three different form ids, so the lookup has to read each bill's
        // own form instead of assuming one.
        assertEquals(json("{'101':'wtabm_vaapply','105':'wtabm_vaupdate','106':'wtabm_vaapplyself'}"),
                call("VaApplyBillServiceImpl getVaApplyBillType", "[[101,105,106]]"));
    }

    @Test
    void personHasVaBillFlagsTheItemsWithAnOverlappingBill() throws IOException {
        // Only item 1, whose range overlaps a bill of employee 2001, appears in the map. Item 2,
        // whose range meets no bill, and item 3, which has no dates, are absent rather than false.
        assertEquals(json("{'1':true}"), call("VaApplyBillServiceImpl personHasVaBill",
                "[[{'id':1,'employeeId':2001,'startDate':'2026-03-03','endDate':'2026-03-05'},"
                        + "{'id':2,'employeeId':2001,'startDate':'2026-03-20','endDate':'2026-03-21'},{'id':3,'employeeId':2001}]]"));
    }

    @Test
    void getVaBillsByAttPersonsPutsTheNewestBillFirstWithItsBatchAndRebuildsComeLateTime() throws IOException {
        JsonNode bills = call("VaApplyBillServiceImpl getVaBillsByAttPersons", "[[{'employeeId':2001,'startDate':'2026-03-01',"
                + "'endDate':'2026-03-31'},{'employeeId':2003,'startDate':'2026-04-01','endDate':'2026-04-30'}]]");
        // Bill 102 is newer than 101, so it comes first for employee 2001.
        assertEquals("VA-102,VA-101", values(bills.get("2001"), "billNo"));
        // The first entry of 102 links its batch bill, read here through the batch's own billno.
        assertEquals("BVA-500", bills.at("/2001/0/entryEntities/0/batchBillDy/billno").asText());
        // Bill 101 has no batch, so batchBillDy prints as JSON null rather than being left out.
        assertTrue(bills.at("/2001/1/entryEntities/0/batchBillDy").isNull());
        // Bill 101 runs from 09:00 on its first day to 18:00 on the next, and the rebuilt detail
        // rows give one row per day, each starting at 09:00.
        assertEquals("2026-03-02 09:00:00,2026-03-03 09:00:00",
                values(bills.at("/2001/1/entryEntities/0/vaSubEntryVoList"), "startDateTime"));
        // In the person query the ids and the entry billNo print as null, while the file query
        // below fills them in. The entry runs over three days, but storageTo stops the rebuilt
        // rows after the second day, so two rows of 09:00 to 10:00 remain.
        assertEquals(json("[{'id':null,'billNo':'VA-104','employeeId':2003,'parentId':0,'attFileBoId':1003,'attFileVid':11003,"
                + "'entryEntities':[{'id':null,'billNo':null,'attFileBoid':1003,'startMethod':'1','endMethod':'1',"
                + "'startDate':'2026-04-06 00:00:00','endDate':'2026-04-08 23:59:59','cancelStatus':true,'spVaMethodId':1,"
                + "'specialVaType':'lactation','specialExtJson':'dailyhours=1','storageTo':'2026-04-07 00:00:00','batchBillDy':null,"
                + "'vaSubEntryVoList':[{'detailId':null,'entryId':null,'vaEntryDate':'2026-04-06 00:00:00',"
                + "'startDateTime':'2026-04-06 09:00:00','endDateTime':'2026-04-06 10:00:00'},{'detailId':null,'entryId':null,"
                + "'vaEntryDate':'2026-04-07 00:00:00','startDateTime':'2026-04-07 09:00:00','endDateTime':'2026-04-07 10:00:00'}]}]}]"),
                bills.get("2003"));
    }

    @Test
    void getVaBillsWithTimeSumsEachBillsLeaveHours() throws IOException {
        JsonNode bills = call("VaApplyBillServiceImpl getVaBillsWithTime",
                "[{'attFileBoIds':[1001],'startDate':'2026-03-01','endDate':'2026-03-31'}]");
        // The bills come in id order, each carrying its own summed hours.
        assertEquals("101,102", values(bills, "billId"));
        // Bill 101's applyTime of 2 days comes out as 16 hours, that is eight hours a day in this
        // data, and bill 102 gives 8.
        assertEquals("16,8", values(bills, "vaTimeHour"));
    }

    @Test
    void getVaBillInfoByAttFileBoidsGroupsTheBillsByFile() throws IOException {
        // The range is widened by a day on each side: 101 ends on 03-03, 102 starts at 09:00 on 03-10.
        JsonNode bills = call("VaApplyBillServiceImpl getVaBillInfoByAttFileBoids",
                "[{'attFileBoIds':[1001],'startDate':'2026-03-04','endDate':'2026-03-10','billStateEnum':'IN_PROCESS'}]");
        // Under IN_PROCESS bill 102 is returned as well, whereas the VALIDATED query below drops
        // it.
        assertEquals("101,102", values(bills.get("1001"), "id"));
    }

    @Test
    void getVaBillInfoByAttFileBoidsChecksItsArgumentsAuditedStateAndRebuildsComeLateTime() throws IOException {
        // A VALIDATED request without startDate and endDate is expected to fail with a
        // WTCBizException. ServiceHost is called directly because call() asserts that the host
        // printed no error line.
        assertTrue(ServiceHost.call("kd.wtc.wtabm.mservice.VaApplyBillServiceImpl getVaBillInfoByAttFileBoids "
                + "[{\"attFileBoIds\":[1001],\"billStateEnum\":\"VALIDATED\"}]")
                .startsWith("error: kd.wtc.wtbs.common.lang.WTCBizException: "));
        // The same request is sent twice, once under the default generate way and once with the
        // property set to 0, so the two results differ only by that property.
        String validated = "[{'attFileBoIds':[1001,1003],'startDate':'2026-03-01','endDate':'2026-04-30','billStateEnum':'VALIDATED'}]";
        JsonNode bills = call("VaApplyBillServiceImpl getVaBillInfoByAttFileBoids", validated);
        // Among file 1001's bills only 101 passes as VALIDATED, and 102 is left out.
        assertEquals("101", values(bills.get("1001"), "id"));
        // Stored at 17:00, rebuilt from the 09:00 shift up to storageto 04-07.
        assertEquals(json("[{'id':104,'billNo':'VA-104','employeeId':2003,'parentId':0,'attFileBoId':1003,'attFileVid':11003,"
                + "'entryEntities':[{'id':1041,'billNo':'VA-104','attFileBoid':1003,'startMethod':'1','endMethod':'1',"
                + "'startDate':'2026-04-06 00:00:00','endDate':'2026-04-08 23:59:59','cancelStatus':true,'spVaMethodId':1,"
                + "'specialVaType':'lactation','specialExtJson':'dailyhours=1','storageTo':'2026-04-07 00:00:00','batchBillDy':null,"
                + "'vaSubEntryVoList':[{'detailId':null,'entryId':1041,'vaEntryDate':'2026-04-06 00:00:00',"
                + "'startDateTime':'2026-04-06 09:00:00','endDateTime':'2026-04-06 10:00:00'},{'detailId':null,'entryId':1041,"
                + "'vaEntryDate':'2026-04-07 00:00:00','startDateTime':'2026-04-07 09:00:00','endDateTime':'2026-04-07 10:00:00'}]}]}]"),
                bills.get("1003"));
        // Under another generate way the stored detail rows are kept.
        System.setProperty("wtc.wtabm.breastfeedingleave.generateway", "0");
        // The finally block clears the property even when the call fails, so that it cannot leak
        // into later tests running in the same JVM.
        try {
            bills = call("VaApplyBillServiceImpl getVaBillInfoByAttFileBoids", validated);
        } finally {
            System.clearProperty("wtc.wtabm.breastfeedingleave.generateway");
        }
        // The third stored row, on the entry's last day at 17:00, is kept with its own detailId
        // 10413, although it lies past storageTo. The rebuilt rows above have a null detailId.
        assertEquals(json("{'detailId':10413,'entryId':1041,'vaEntryDate':'2026-04-08 00:00:00',"
                        + "'startDateTime':'2026-04-08 17:00:00','endDateTime':'2026-04-08 18:00:00'}"),
                bills.at("/1003/0/entryEntities/0/vaSubEntryVoList/2"));
    }
}
