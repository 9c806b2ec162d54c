package oracle.wlm.dbwlm.srvm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SRVM adapters of each cluster version over the clusterware stand-in's cluster model: what they
 * read of pools, servers, instances and services, and what their operations change.
 */
class SRVMAdapterClusterTest {

    /** Three nodes: n1 in Generic (admin-managed adm), n2 in pool1 (policy-managed pol), n3 free. */
    static final String CLUSTER = String.join("\n",
        "cluster.name=testcluster", "scan.name=localhost", "scan.port=1521",
        "nodes=n1,n2,n3", "node.n1.pool=Generic", "node.n2.pool=pool1", "node.n3.pool=Free",
        "pools=Free,Generic,pool1,pool2",
        "pool.pool1.min=1", "pool.pool1.max=2", "pool.pool1.importance=10",
        "pool.pool2.min=0", "pool.pool2.max=1", "pool.pool2.importance=5",
        "databases=adm,pol",
        "database.adm.managed=admin", "database.adm.instances=adm1", "database.adm.services=admsvc",
        "instance.adm.adm1.node=n1", "instance.adm.adm1.state=Open",
        "service.adm.admsvc.instances=adm1", "service.adm.admsvc.running=n1",
        "database.pol.managed=policy", "database.pol.pools=pool1", "database.pol.instances=pol_1,pol_3",
        "database.pol.services=sales,batch",
        "instance.pol.pol_1.node=n2", "instance.pol.pol_1.state=Open", "instance.pol.pol_3.node=n3",
        "service.pol.sales.running=n2", "service.pol.batch.cardinality=SINGLETON", "service.pol.batch.policy=MANUAL");

    @TempDir
    Path dir;

    @BeforeEach
    void cluster() throws IOException {
        useCluster("12.2.0.1.0");
    }

    void useCluster(String version) throws IOException {
        Path d = Files.createTempFile(dir, "cluster", ".properties");
        Files.write(d, (CLUSTER + "\ncluster.version=" + version + "\n").getBytes());
        System.setProperty("oracle.wlm.stubs.cluster", d.toString());
        System.setProperty("oracle.wlm.stubs.data", dir.toString());
    }

    @AfterEach
    void reset() {
        System.clearProperty("oracle.wlm.stubs.cluster");
        System.clearProperty("oracle.wlm.stubs.data");
    }

    static Set<String> set(String... s) {
        return new HashSet<String>(Arrays.asList(s));
    }

    static Map<SRVMAdapter.ServerPoolAttribute, String> pool(String name, int min, int max, int importance) {
        Map<SRVMAdapter.ServerPoolAttribute, String> m = new HashMap<SRVMAdapter.ServerPoolAttribute, String>();
        m.put(SRVMAdapter.ServerPoolAttribute.NAME, name);
        m.put(SRVMAdapter.ServerPoolAttribute.MIN_SIZE, String.valueOf(min));
        m.put(SRVMAdapter.ServerPoolAttribute.MAX_SIZE, String.valueOf(max));
        m.put(SRVMAdapter.ServerPoolAttribute.IMPORTANCE, String.valueOf(importance));
        return m;
    }

    @Test
    void topologyIsReadFromTheCluster() throws Exception {
        SRVMAdapter s = new SRVMAdapterFactoryV122Impl().getSRVMAdapter();
        assertEquals(set("Free", "Generic", "pool1", "pool2"), s.getAllServerPools());
        assertEquals(set("n2"), s.getServers("pool1"));
        assertEquals(Collections.singletonMap("pol", set("pol_1")), s.getOnlineDBInstances("pool1"));
        assertEquals(Collections.singletonMap("adm", set("adm1")), s.getOnlineDBInstances("Generic"));
        assertEquals(Collections.singletonMap("adm", set("admsvc")), s.getAdminDbServices("n1"));
        assertEquals(Collections.singletonMap("pol", set("n2")), s.getSpNodeDBMap("pool1"));
        assertEquals("n2", s.getInstNodeName("pol", "pol_1"));
        assertEquals("(ADDRESS=(PROTOCOL=tcp)(HOST=localhost)(PORT=1521))", s.getConnectionStringPrefix());
        assertTrue(s.isServiceSingleton("pol", "batch") && s.isServiceManual("pol", "batch") && s.isServiceCounted("adm", "admsvc"));
        assertEquals(1, s.getServiceStates("Generic").get("adm").get("admsvc").getCardinality());
    }

    @Test
    void relocatingAServerMovesItsInstancesAndTheSequenceNumber() throws Exception {
        SRVMAdapter s = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        long seq = s.getSeqNumber();
        assertArrayEquals(new String[0], s.relocateServers(true, "pool1", Arrays.asList("n3")));

        s = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        assertTrue(s.getSeqNumber() > seq);
        assertEquals(set("n2", "n3"), s.getServers("pool1"));
        assertEquals(set(), s.getServers("Free"));
        assertEquals(Collections.singletonMap("pol", set("pol_1", "pol_3")), s.getOnlineDBInstances("pool1"));
        // the automatic uniform service follows; the manual singleton does not
        assertEquals(set("n2", "n3"), s.getServersRunningService("pol", "sales"));
        assertEquals(set(), s.getServersRunningService("pol", "batch"));

        SRVMAdapter a = s;
        assertThrows(StateChangeException.class, () -> a.relocateServers(true, "pool2", Arrays.asList("n1")));
        assertThrows(StateChangeException.class, () -> a.relocateServers(true, "pool2", Arrays.asList("n9")));
        assertThrows(StateChangeException.class, () -> a.getServers("nopool"));
    }

    @Test
    void servicesStartAndStopOnANode() throws Exception {
        SRVMAdapter s = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        s.stopService("pol", set("sales"), "n2");
        assertEquals(set(), new SRVMAdapterFactoryV11Impl().getSRVMAdapter().getServersRunningService("pol", "sales"));
        StateChangeException again = assertThrows(StateChangeException.class, () -> s.stopService("pol", set("sales"), "n2"));
        assertEquals("AlreadyStoppedException", again.getCause().getClass().getSimpleName());

        s.startService("pol", set("sales", "batch"), "n2");
        SRVMAdapter s2 = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        assertEquals(set("n2"), s2.getServersRunningService("pol", "sales"));
        assertEquals(set("n2"), s2.getServersRunningService("pol", "batch"));
        assertThrows(StateChangeException.class, () -> s2.startService("pol", set("nosuch"), "n2"));
    }

    @Test
    void poolSettingsAreAppliedThroughTheV11Adapter() throws Exception {
        SRVMAdapter s = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        s.setServerPoolImportance("pool2", -1);
        s.modifyServerPool("pool2", 1, 1, 20);
        s.setServerPoolImportance("Free", 3);
        SRVMAdapter s2 = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        assertEquals(20, s2.getServerPoolImportance("pool2"));
        assertEquals(3, s2.getServerPoolImportance("Free"));
        // the free server fills the new minimum
        assertEquals(set("n3"), s2.getServers("pool2"));
        StateChangeException bad = assertThrows(StateChangeException.class, () -> s2.modifyServerPool("pool2", 2, 1, 20));
        assertTrue(bad.getCause().getMessage().startsWith("PRCS-"));
    }

    @Test
    void configPolicySetIsRegisteredAndActivatedThroughTheV12Adapter() throws Exception {
        Map<String, List<Map<SRVMAdapter.ServerPoolAttribute, String>>> policies =
            new HashMap<String, List<Map<SRVMAdapter.ServerPoolAttribute, String>>>();
        policies.put("day", Arrays.asList(pool("pool1", 1, 2, 10), pool("pool2", 0, 1, 5)));
        policies.put("night", Arrays.asList(pool("pool1", 0, 0, 1), pool("pool2", 1, 1, 20), pool("nopool", 1, 1, 1)));
        Map<String, Map<String, Integer>> ranks = new HashMap<String, Map<String, Integer>>();
        ranks.put("day", Collections.singletonMap("pol", 3));
        ranks.put("night", Collections.singletonMap("pol", 0));

        SRVMAdapter s = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        s.registerConfigPolicySet("night", policies, ranks);
        SRVMAdapter s2 = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        assertEquals(set(), s2.getServers("pool1"));
        assertEquals(1, s2.getServers("pool2").size());
        assertEquals(20, s2.getServerPoolImportance("pool2"));

        s2.activateConfigPolicy("day");
        SRVMAdapter s3 = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        assertEquals(2, s3.getServerPoolMaxSize("pool1"));
        assertEquals(1, s3.getServers("pool1").size());
        assertThrows(IllegalArgumentException.class, () -> s3.activateConfigPolicy("weekend"));
        policies.put("day", Arrays.asList(pool("pool1", 2, 1, 10)));
        assertThrows(IllegalArgumentException.class, () -> s3.registerConfigPolicySet("day", policies, ranks));
    }

    @Test
    void lostCRSConnectionIsACommunicationIssue() throws Exception {
        SRVMAdapter s = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        Path down = Files.createFile(dir.resolve("crs.down"));
        assertThrows(CommunicationException.class, s::getSeqNumber);
        assertThrows(CommunicationException.class, () -> s.getServers("pool1"));
        SRVMAdapter v12 = new SRVMAdapterFactoryV12Impl().getSRVMAdapter();
        assertThrows(CommunicationException.class, v12::getAllServerPools);
        Files.delete(down);
        assertEquals(set("n2"), s.getServers("pool1"));
    }
}
