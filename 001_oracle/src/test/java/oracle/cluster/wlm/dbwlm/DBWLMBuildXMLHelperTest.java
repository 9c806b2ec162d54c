/*
 * Drives DBWLMBuildXMLHelper directly, with no running instance. Two static fields are built once
 * and shared by both tests: the topology snapshot SNAP (cluster c1, generic pools Generic_n1 and
 * Generic_n2, instances adm1 and adm2 of adm, one machine per node) and the policy POLICY, which
 * holds only the Generic pool. helper() gives the helper a context that is a dynamic proxy, so
 * every context method other than getLogger and getSystemID returns null. One test parses the
 * resource allocation XML back into schema objects and checks the pool size, the slices and the
 * per-node CPU counts. The other checks that a what-if input naming a cluster absent from the
 * snapshot is refused.
 */
package oracle.cluster.wlm.dbwlm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.dbwlm.dbruntime.DBConnectionPool;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;
import oracle.wlm.dbwlm.dbruntime.WLMInternalMetrics;
import oracle.wlm.dbwlm.dbruntime.WLMPartialMetrics;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.DbInstConf;
import oracle.wlm.dbwlm.servicemgmt.GenericSpFound;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.Machine;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.SpType;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemahelpers.PolicyServerPool;
import oracle.wlm.schemas.resallocationset.RescAllocSet;
import oracle.wlm.schemas.wlmcommon.AllocationType;
import oracle.wlm.schemas.wlmcommon.DomainType;
import oracle.wlm.schemas.wlmcommon.ServerPoolType;
import oracle.wlm.schemas.wlmcommon.SliceCPUCountType;
import oracle.wlm.schemas.wlmcommon.SliceType;
import oracle.wlm.schemas.wlmcommon.SvrPoolSizeType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.WLMLoggerImpl;
import oracle.wlm.util.WLMSchemaHelper;

import org.junit.jupiter.api.Test;

/**
 * The resource allocation document and the what-if input check of the XML helper, over cluster c1
 * whose nodes n1 and n2 are in the Generic pool, each running an instance of admin-managed adm.
 */
class DBWLMBuildXMLHelperTest {

    /**
     * C1 is the domain from which every pool id in this file is derived through getSpId, so
     * instances, machines and the policy pool all refer to the same cluster.
     */
    private static final CRSCluster C1 = new CRSCluster("c1", "");
    private static final String CONNECT = "jdbc:oracle:thin:@//localhost:1521/adm";
    /**
     * Each instance is tied to the generic pool of its own node, and the Machine entries of SNAP
     * take the same ids through getSpId(), so node, pool and instance agree.
     */
    private static final DbInstConf ADM1 = new DbInstConf(C1, "adm1", "n1", "adm", C1.getSpId("Generic_n1"), CONNECT);
    private static final DbInstConf ADM2 = new DbInstConf(C1, "adm2", "n2", "adm", C1.getSpId("Generic_n2"), CONNECT);
    private static final TopologySnapshot SNAP = new TopologySnapshot(1L, "c1", Set.<PhysDomain>of(C1),
        Set.<ServerPoolFound>of(new GenericSpFound(C1, "Generic_n1", 1, 1, 1, 0, Map.of()),
                                new GenericSpFound(C1, "Generic_n2", 1, 1, 1, 0, Map.of())),
        Set.of(ADM1, ADM2), Set.of(new Machine("n1", ADM1.getSpId()), new Machine("n2", ADM2.getSpId())));
    /**
     * POLICY holds a single pool of type SpType.Generic named Generic, keyed by an id built the
     * same way as the snapshot's pool ids.
     */
    private static final PolicyInfo POLICY = new PolicyInfo(1L, "c1", Set.of("c1"),
        Map.of(C1.getSpId("Generic"), new PolicyServerPool(C1, "Generic", 0, -1, 0, "c1", SpType.Generic)),
        false, "day", Map.of(), Map.of(), Set.of(), Map.of(), Map.of());

    /**
     * The proxy handler looks up each called method's name in answers and returns the value found
     * there.
     */
    private static DBWLMBuildXMLHelper helper() {
        WLMLoggerImpl logger = new WLMLoggerImpl("DBWLMBuildXMLHelperTest");
        Map<String, Object> answers = Map.of("getLogger", logger, "getSystemID", "c1");
        return new DBWLMBuildXMLHelper((WLMInstanceContext) Proxy.newProxyInstance(
            WLMInstanceContext.class.getClassLoader(), new Class<?>[] {WLMInstanceContext.class},
            (p, m, args) -> answers.get(m.getName())));
    }

    @Test
    void genericPoolListsEachNodeSliceOnceAndCpuCountsOnlyWhereCollected() throws Exception {
        // only adm1 on n1 reported its CPU count; nothing came from n2
        DbrDBInfo adm = new DbrDBInfo("adm", DBConnectionPool.DBPoolPhase.COLLECT_METRICS, null, 1,
                                      Set.of(new DbInstData(new DbInstData("adm1", true, 8, 4), ADM1)));
        // One Date serves as both start and end of the metrics window; only allocations are
        // checked, not timing.
        Date now = new Date();
        DbRuntimeData data = new DbRuntimeData(
            new WLMInternalMetrics("c1", now, now, new WLMPartialMetrics(), Map.of()), 1L, Set.of(adm));

        // Resource settings are left at their defaults, so the allocation comes only from SNAP,
        // POLICY and the runtime data.
        String xml = helper().prepareSystemResourceAllocationXML(SNAP, new ResourceSettings(), data, POLICY);

        // The XML string is parsed back with the schema helper so that the assertions work on
        // typed elements instead of text.
        RescAllocSet doc = (RescAllocSet) WLMSchemaHelper.toObj(WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET, xml);
        AllocationType generic = (AllocationType) ((SvrPoolSizeType) doc.getSvrPoolAllocSet().get(0)).getAllocation().get(0);
        assertEquals("Generic", generic.getName());
        // Setting 2.0 means the two one-server pools Generic_n1 and Generic_n2 are reported
        // together as the single Generic pool.
        assertEquals(2.0, generic.getSetting());
        List<String> slices = new ArrayList<>();
        // Slices are read from the first server pool of the first domain and named database@node,
        // so each node's slice of adm can be told apart.
        for (Object o : ((ServerPoolType) ((DomainType) doc.getDomain().get(0)).getServerPool().get(0)).getSlice()) {
            slices.add(((SliceType) o).getName() + "@" + ((SliceType) o).getNode());
        }
        // Sorting removes any dependence on the order in which the helper emits slices, since the
        // sets in SNAP have no fixed iteration order.
        slices.sort(null);
        assertEquals(List.of("adm@n1", "adm@n2"), slices);
        // There is exactly one CPU entry because only adm1 on n1 carries a DbInstData. The 4 given
        // to that DbInstData comes back below as n1's setting 4.0, and n2, with no collected data,
        // gets no entry.
        assertEquals(1, doc.getSliceCPUAllocSet().size());
        SliceCPUCountType n1 = (SliceCPUCountType) doc.getSliceCPUAllocSet().get(0);
        assertEquals("n1", n1.getNodeRef());
        assertEquals(4.0, ((AllocationType) n1.getAllocation().get(0)).getSetting());
    }

    @Test
    void whatIfForAnUnknownClusterIsAClientError() {
        // The input asks for an allocation on domain c9, which SNAP does not contain. The default
        // and c: namespaces are required for the what-if schema to read the elements.
        String input = "<WhatIf_Input xmlns='http://xmlns.oracle.com/wlm' xmlns:c='http://xmlns.oracle.com/wlm/common'"
            + " timeStamp='2024-03-01T10:00:00Z'><SvrPoolAlloc domainRef='c9'><c:Allocation name='Generic' setting='1'/>"
            + "</SvrPoolAlloc></WhatIf_Input>";
        WLMUncheckedClientErrorException e = assertThrows(WLMUncheckedClientErrorException.class,
                                                          () -> helper().prepareWhatIf(input, POLICY, SNAP));
        // The message is also passed as the failure text, so a mismatch shows what was actually
        // thrown.
        assertTrue(e.getMessage().contains("3008"), e.getMessage());
    }
}
