/*
 * Tests the SRVM adapters made by the V11, V12, V12102 and V122 factories against a three-node
 * cluster configured from the CLUSTER lines. Before each test the cluster is set up in a fresh
 * temporary directory, and it is cleared afterwards, so changes made by one test cannot reach the
 * next. The tests that change the cluster make the change through one adapter and then read it
 * back through a new adapter from the factory, showing that the change lives in the cluster and
 * not in the adapter. Rejected changes surface as StateChangeException, unknown policy names or
 * invalid policy settings as IllegalArgumentException, and a crs.down file in the directory makes
 * calls fail with CommunicationException.
 */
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wlm.util.TestFixture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SRVM adapters of each cluster version over the clusterware stand-in's cluster model: what they
 * read of pools, servers, instances and services, and what their operations change.
 */
class SRVMAdapterClusterTest {

    /** TestFixture's three nodes at 12.2, pol with a manual singleton service batch besides sales. */
    static final String[] CLUSTER = {TestFixture.THREE_NODES, "cluster.version=12.2.0.1.0", "database.pol.services=sales,batch",
        "service.pol.batch.cardinality=SINGLETON", "service.pol.batch.policy=MANUAL"};

    /**
     * JUnit creates a new directory for each test, so every test gets its own cluster files.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void cluster() throws IOException {
        // Has to run before any factory builds an adapter, because the adapters read the cluster
        // that this call configures.
        TestFixture.useCluster(dir, CLUSTER);
    }

    @AfterEach
    void reset() {
        // Clears the cluster after each test so the next test's useCluster starts again from the
        // CLUSTER lines.
        TestFixture.clearCluster();
    }

    /**
     * Holds every attribute as a string, so pool("pool1", 1, 2, 10) yields NAME=pool1, MIN_SIZE=1,
     * MAX_SIZE=2 and IMPORTANCE=10.
     */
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
        // The built-in Free and Generic pools are listed together with the two configured pools.
        assertEquals(Set.of("Free", "Generic", "pool1", "pool2"), s.getAllServerPools());
        assertEquals(Set.of("n2"), s.getServers("pool1"));
        // Instances are grouped by database, so pool1 gives pol with its instance pol_1, and
        // Generic gives the admin-managed adm.
        assertEquals(Collections.singletonMap("pol", Set.of("pol_1")), s.getOnlineDBInstances("pool1"));
        assertEquals(Collections.singletonMap("adm", Set.of("adm1")), s.getOnlineDBInstances("Generic"));
        // Admin-managed services are looked up by node: n1 runs admsvc of adm.
        assertEquals(Collections.singletonMap("adm", Set.of("admsvc")), s.getAdminDbServices("n1"));
        assertEquals(Collections.singletonMap("pol", Set.of("n2")), s.getSpNodeDBMap("pool1"));
        assertEquals("n2", s.getInstNodeName("pol", "pol_1"));
        assertEquals("(ADDRESS=(PROTOCOL=tcp)(HOST=localhost)(PORT=1521))", s.getConnectionStringPrefix());
        // The singleton cardinality and manual policy of batch come from the last two CLUSTER
        // lines.
        assertTrue(s.isServiceSingleton("pol", "batch") && s.isServiceManual("pol", "batch") && s.isServiceCounted("adm", "admsvc"));
        assertEquals(1, s.getServiceStates("Generic").get("adm").get("admsvc").getCardinality());
    }

    @Test
    void relocatingAServerMovesItsInstancesAndTheSequenceNumber() throws Exception {
        SRVMAdapter s = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        long seq = s.getSeqNumber();
        // A successful relocation returns an empty array.
        assertArrayEquals(new String[0], s.relocateServers(true, "pool1", Arrays.asList("n3")));

        // A new adapter reads the cluster again, so the assertions below check the stored result
        // and not the state cached by the first adapter.
        s = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        // The cluster sequence number rises after a change.
        assertTrue(s.getSeqNumber() > seq);
        assertEquals(Set.of("n2", "n3"), s.getServers("pool1"));
        // n3 was the only server in Free, so Free is empty once n3 has moved.
        assertEquals(Set.of(), s.getServers("Free"));
        assertEquals(Collections.singletonMap("pol", Set.of("pol_1", "pol_3")), s.getOnlineDBInstances("pool1"));
        // the automatic uniform service follows; the manual singleton does not
        assertEquals(Set.of("n2", "n3"), s.getServersRunningService("pol", "sales"));
        assertEquals(Set.of(), s.getServersRunningService("pol", "batch"));

        // The lambdas need an effectively final variable, and s was reassigned above.
        SRVMAdapter a = s;
        // n1 is not in Free because it hosts adm, so this relocation is refused.
        assertThrows(StateChangeException.class, () -> a.relocateServers(true, "pool2", Arrays.asList("n1")));
        // An unknown server name is refused in the same way.
        assertThrows(StateChangeException.class, () -> a.relocateServers(true, "pool2", Arrays.asList("n9")));
        // Reading an unknown pool also fails with StateChangeException rather than returning an
        // empty set.
        assertThrows(StateChangeException.class, () -> a.getServers("nopool"));
    }

    @Test
    void servicesStartAndStopOnANode() throws Exception {
        SRVMAdapter s = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        s.stopService("pol", Set.of("sales"), "n2");
        // Read through a new adapter, which shows the stop reached the cluster.
        assertEquals(Set.of(), new SRVMAdapterFactoryV11Impl().getSRVMAdapter().getServersRunningService("pol", "sales"));
        // Stopping a service that is already stopped fails, and the cause is recognized by its
        // class name AlreadyStoppedException.
        StateChangeException again = assertThrows(StateChangeException.class, () -> s.stopService("pol", Set.of("sales"), "n2"));
        assertEquals("AlreadyStoppedException", again.getCause().getClass().getSimpleName());

        // A manual service such as batch starts when it is asked for by name.
        s.startService("pol", Set.of("sales", "batch"), "n2");
        SRVMAdapter s2 = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        assertEquals(Set.of("n2"), s2.getServersRunningService("pol", "sales"));
        assertEquals(Set.of("n2"), s2.getServersRunningService("pol", "batch"));
        // A service the database does not have cannot be started.
        assertThrows(StateChangeException.class, () -> s2.startService("pol", Set.of("nosuch"), "n2"));
    }

    @Test
    void poolSettingsAreAppliedThroughTheV11Adapter() throws Exception {
        SRVMAdapter s = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        // The modifyServerPool call below also sets importance, and its 20 replaces this -1: the
        // later call wins.
        s.setServerPoolImportance("pool2", -1);
        s.modifyServerPool("pool2", 1, 1, 20);
        // Importance can be set on the built-in Free pool too.
        s.setServerPoolImportance("Free", 3);
        SRVMAdapter s2 = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        assertEquals(20, s2.getServerPoolImportance("pool2"));
        assertEquals(3, s2.getServerPoolImportance("Free"));
        // the free server fills the new minimum
        assertEquals(Set.of("n3"), s2.getServers("pool2"));
        // Minimum 2 above maximum 1 is refused, and the cause message starts with the PRCS-
        // prefix.
        StateChangeException bad = assertThrows(StateChangeException.class, () -> s2.modifyServerPool("pool2", 2, 1, 20));
        assertTrue(bad.getCause().getMessage().startsWith("PRCS-"));
    }

    @Test
    void configPolicySetIsRegisteredAndActivatedThroughTheV12Adapter() throws Exception {
        // Policy name maps to a list of pool attribute maps. night also lists nopool, a pool the
        // cluster does not have, and registration still succeeds.
        Map<String, List<Map<SRVMAdapter.ServerPoolAttribute, String>>> policies =
            new HashMap<String, List<Map<SRVMAdapter.ServerPoolAttribute, String>>>();
        policies.put("day", Arrays.asList(pool("pool1", 1, 2, 10), pool("pool2", 0, 1, 5)));
        policies.put("night", Arrays.asList(pool("pool1", 0, 0, 1), pool("pool2", 1, 1, 20), pool("nopool", 1, 1, 1)));
        // Policy name maps to database rank, here pol ranked 3 by day and 0 by night.
        Map<String, Map<String, Integer>> ranks = new HashMap<String, Map<String, Integer>>();
        ranks.put("day", Collections.singletonMap("pol", 3));
        ranks.put("night", Collections.singletonMap("pol", 0));

        SRVMAdapter s = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        // Registers both policies and activates the one named first, night: pool1 becomes 0/0 and
        // pool2 1/1 with importance 20.
        s.registerConfigPolicySet("night", policies, ranks);
        SRVMAdapter s2 = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        assertEquals(Set.of(), s2.getServers("pool1"));
        assertEquals(1, s2.getServers("pool2").size());
        assertEquals(20, s2.getServerPoolImportance("pool2"));

        // Switching to day raises pool1's maximum to 2 while its minimum of 1 fills it with one
        // server.
        s2.activateConfigPolicy("day");
        SRVMAdapter s3 = new SRVMAdapterFactoryV12102Impl().getSRVMAdapter();
        assertEquals(2, s3.getServerPoolMaxSize("pool1"));
        assertEquals(1, s3.getServers("pool1").size());
        // Activating a policy that was never registered is an argument error, not a state change
        // error.
        assertThrows(IllegalArgumentException.class, () -> s3.activateConfigPolicy("weekend"));
        // Changes the shared map after the earlier registration, so re-registering sends day with
        // minimum 2 above maximum 1, which is refused.
        policies.put("day", Arrays.asList(pool("pool1", 2, 1, 10)));
        assertThrows(IllegalArgumentException.class, () -> s3.registerConfigPolicySet("day", policies, ranks));
    }

    @Test
    void lostCRSConnectionIsACommunicationIssue() throws Exception {
        SRVMAdapter s = new SRVMAdapterFactoryV11Impl().getSRVMAdapter();
        // While this file exists the adapters cannot reach the cluster.
        Path down = Files.createFile(dir.resolve("crs.down"));
        // The adapter built before the outage fails on both reads.
        assertThrows(CommunicationException.class, s::getSeqNumber);
        assertThrows(CommunicationException.class, () -> s.getServers("pool1"));
        // An adapter can still be built during the outage; only its calls fail.
        SRVMAdapter v12 = new SRVMAdapterFactoryV12Impl().getSRVMAdapter();
        assertThrows(CommunicationException.class, v12::getAllServerPools);
        // Deleting the file restores access, and the same adapter s works again without being
        // rebuilt.
        Files.delete(down);
        assertEquals(Set.of("n2"), s.getServers("pool1"));
    }
}
