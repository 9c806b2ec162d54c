/*
 * Checks that a what-if input document passes schema validation and binds into an object carrying
 * its demand allocations, server pool sizes and time stamp, and that moving the pool allocations
 * out of the common namespace makes validation fail. Validation runs first, so binding is only
 * tried on a document the schema accepts.
 */
package oracle.wlm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.schemas.wlmcommon.AllocationType;
import oracle.wlm.schemas.wlmcommon.SvrPoolSizeType;

import org.junit.jupiter.api.Test;

/**
 * A what-if input document as performWhatIf takes it: checked against its schema and read into
 * the demand and server pool sizes the what-if analysis works on.
 */
class WhatIfInputDocumentTest {

    private static final String LOC = WLMSchemaHelper.WLMSchemaLocation.WHATIF_INPUT.value();
    private static final WLMSchemaHelper.WLMSchemaType WI = WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT;

    /**
     * Demand allocations use the default namespace and pool allocations the c prefix; the final
     * check relies on that difference.
     */
    private static final String INPUT =
        "<WhatIf_Input xmlns='http://xmlns.oracle.com/wlm' xmlns:c='http://xmlns.oracle.com/wlm/common'"
        + " timeStamp='2024-03-01T10:00:00Z'>\n"
        + "  <Demand><Allocation name='gold_pc' setting='40'/><Allocation name='silver_pc' setting='10'/></Demand>\n"
        + "  <SvrPoolAlloc domainRef='c1'>\n"
        + "    <c:Allocation name='pool1' setting='3'/>\n"
        + "    <c:Allocation name='pool2' setting='1'/>\n"
        + "  </SvrPoolAlloc>\n"
        + "</WhatIf_Input>\n";

    @Test
    void whatIfInputIsReadIntoDemandAndPoolSizes() throws Exception {
        WLMValidator.validate(INPUT, LOC, null, WI);
        WhatIfInput in = (WhatIfInput) WLMSchemaHelper.toObj(WI, INPUT);

        List<AllocationType> demand = in.getDemand().getAllocation();
        assertEquals("gold_pc", demand.get(0).getName());
        // The setting attribute text '40' comes back as the number 40.0.
        assertEquals(40.0, demand.get(0).getSetting());
        assertEquals(10.0, demand.get(1).getSetting());
        List<SvrPoolSizeType> pools = in.getSvrPoolAlloc();
        assertEquals(1, pools.size());
        assertEquals("c1", pools.get(0).getDomainRef());
        List<AllocationType> sizes = pools.get(0).getAllocation();
        assertEquals("pool2", sizes.get(1).getName());
        assertEquals(1.0, sizes.get(1).getSetting());
        // The input has no CGMapping element, so the getter gives null.
        assertNull(in.getCGMapping());
        // The time stamp ends in Z, so the expected milliseconds name that instant regardless of
        // the local time zone.
        assertEquals(1709287200000L, in.getTimeStamp().getTimeInMillis());

        // pool sizes in the wrong namespace are not what the schema allows
        assertThrows(WLMValidationException.class,
                     () -> WLMValidator.validate(INPUT.replace("c:Allocation", "Allocation"), LOC, null, WI));
    }
}
