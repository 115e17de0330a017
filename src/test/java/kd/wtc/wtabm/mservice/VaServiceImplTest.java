/*
 * Exercises the leave operations that compute time on a bill and freeze or unfreeze quota.
 * validateVaDy is called directly so that the test can see the writes on the caller's own object.
 * getVaApplyTime goes through the host, which works on a deserialized copy, so its writes are read
 * from the printed bill. The freeze tests read the stored rows afterwards and rely on @BeforeEach
 * reloading the data between tests.
 */
package kd.wtc.wtabm.mservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.InMemoryStore;
import kd.sdk.wtc.wtabm.business.helper.validate.VaBillValidateResp;

class VaServiceImplTest extends HostTestSupport {

    @Test
    void validateVaDyWritesTheComputedValuesOnTheCallersBill() throws IOException {
        // The bill is built in-process so that the very object passed in can be compared with the
        // response and read after the call.
        DynamicObject bill = (DynamicObject) InMemoryStore.toValue(json(
                "{'entryentity':[{'entrystartdate':'2026-05-04 09:00:00','entryenddate':'2026-05-06 18:00:00','vadetailentry':[{}]}]}"));
        List<VaBillValidateResp> resps = new VaServiceImpl().validateVaDy(Collections.singletonList(bill), "wtam");
        // The response holds the caller's bill itself, not a copy.
        assertSame(bill, resps.get(0).getBillDy());
        DynamicObject entry = bill.getDynamicObjectCollection("entryentity").get(0);
        // The bill runs from 09:00 on the first day to 18:00 on the third, which gives 3 days and
        // 24 hours, or eight hours a day.
        assertEquals(0, BigDecimal.valueOf(3).compareTo(entry.getBigDecimal("entryvatimeday")));
        assertEquals(0, BigDecimal.valueOf(24).compareTo(entry.getBigDecimal("entryvatimehour")));
        assertEquals("day", entry.getString("entryunit"));
        // owndate is the entry's first day with the time dropped.
        assertEquals(InMemoryStore.parseDate("2026-05-04"), entry.getDate("owndate"));
        assertEquals(Boolean.FALSE, entry.get("isdisposable"));
        // One empty detail row goes in and three come out, one for each day of the span.
        assertEquals(3, entry.getDynamicObjectCollection("vadetailentry").size());
        assertEquals(1L, entry.getDynamicObjectCollection("vadetailentry").get(0).get("vaentrydatetype"));
    }

    @Test
    void getVaApplyTimeWritesTheLeaveTimeBackAndGivesNewBillsIds() throws IOException {
        JsonNode result = call("VaServiceImpl getVaApplyTime", "[[{'entryentity':[{'entrystartdate':'2026-05-04 09:00:00',"
                + "'entryenddate':'2026-05-05 18:00:00','vadetailentry':[{},{}]}]}]]").get(0);
        assertTrue(result.get("success").asBoolean());
        // The bill was sent without an id, and a non-zero id is expected back.
        assertNotEquals(0L, result.at("/billDyn/id").asLong());
        JsonNode entry = result.at("/billDyn/entryentity/0");
        // A span of two days gives 2 days and 16 hours, in the unit day.
        assertEquals("2,16,day", entry.get("entryvatimeday") + "," + entry.get("entryvatimehour") + "," + entry.get("entryunit").asText());
        // The caller's own bill: its detail rows only got their hours.
        assertEquals(json("{'vaentryapplytimehour':8}"), entry.at("/vadetailentry/1"));
    }

    @Test
    void doFreezeVAQuotaFreezesAndUnfreezesTheStoredBill() throws IOException {
        // The first FROZEN call on bill 102 succeeds and sets quotafrozen on the stored row.
        assertEquals(json("{'102':{'result':'success'}}"), call("VaServiceImpl doFreezeVAQuota", "[[102],'FROZEN']"));
        assertTrue(InMemoryStore.stored("wtabm_vaapply", 102L).getBoolean("quotafrozen"));
        // Freezing the same bill again fails with QUOTA_ALREADY_FROZEN instead of succeeding
        // twice.
        assertEquals(json("{'102':{'result':'fail','errCode':'QUOTA_ALREADY_FROZEN'}}"),
                call("VaServiceImpl doFreezeVAQuota", "[[102],'FROZEN']"));
        // A single call can mix results: 105 unfreezes while 101 is rejected for its bill status.
        // The order of keys does not matter to JsonNode equality.
        assertEquals(json("{'105':{'result':'success'},'101':{'result':'fail','errCode':'BILLSTATUS_ERROR'}}"),
                call("VaServiceImpl doFreezeVAQuota", "[[105,101],'UNFROZEN']"));
        assertFalse(InMemoryStore.stored("wtabm_vaapply", 105L).getBoolean("quotafrozen"));
    }

    @Test
    void doFreezeVAQuotaCleansIdsAndReportsEachFailure() throws IOException {
        // The duplicate 102 gives one key, null and 0 give no entry at all, and each other failure
        // keeps its own errCode. Bill 102 freezes again here because the data was reloaded before
        // this test.
        assertEquals(json("{'102':{'result':'success'},'101':{'result':'fail','errCode':'BILLSTATUS_ERROR'},"
                        + "'108':{'result':'fail','errCode':'APPLY_TIME_ERROR'},'999':{'result':'fail','errCode':'BILLID_NOTFOUND'}}"),
                call("VaServiceImpl doFreezeVAQuota", "[[102,null,0,101,108,999,102],'FROZEN']"));
        // Ids that are all null or 0 leave nothing to report, so the map is empty.
        assertEquals(json("{}"), call("VaServiceImpl doFreezeVAQuota", "[[null,0],'FROZEN']"));
        // The unknown operate key FREEZE gives an empty map, and the next line shows that bill 106
        // stays unfrozen.
        assertEquals(json("{}"), call("VaServiceImpl doFreezeVAQuota", "[[106],'FREEZE']"));
        assertFalse(InMemoryStore.stored("wtabm_vaapply", 106L).getBoolean("quotafrozen"));
    }
}
