/*
 * Checks the service manager that ServiceMgrAssemblyHelperImpl builds over the cluster model. The
 * cluster version chooses both the manager class and its adapter factory. The tests also cover
 * what the topology snapshot holds, moving a server along with its services, and starting and
 * stopping services on one node. While a crs.down file exists in dir the cluster ready services
 * cannot be reached; tests create and delete it directly, from a test hook, or from an overridden
 * client wait. context builds an instance context for cluster c1 with no persistence manager.
 */
package oracle.wlm.dbwlm.servicemgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.DBWLMInstanceContextImpl;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactoryV11Impl;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactoryV12102Impl;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactoryV122Impl;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactoryV12Impl;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInstallProblemException;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.util.TestFixture;
import oracle.wlm.util.TimeSourceImpl;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The service manager that the assembly helper builds for the cluster's version, over the
 * clusterware stand-in's cluster model: topology snapshot, server moves, services on a node, and the
 * retry of a lost connection to the cluster ready services.
 */
class ServiceMgrClusterTest {

    @TempDir
    Path dir;

    /** TestFixture's three nodes at this version, adm in the domain example.com. */
    void useCluster(String version) throws IOException {
        // Each call rewrites the model, so one test can switch versions in a loop.
        TestFixture.useCluster(dir, TestFixture.THREE_NODES, "database.adm.domain=example.com", "cluster.version=" + version);
    }

    @AfterEach
    void reset() {
        TestFixture.clearCluster();
    }

    static WLMInstanceContext context() {
        return context(new TestHookDispatcherImpl());
    }

    static WLMInstanceContext context(TestHookDispatcher hooks) {
        WLMLoggerImpl logger = new WLMLoggerImpl("servicemgr.test");
        // No persistence manager and both flags false; only the hook dispatcher varies between
        // callers.
        return new DBWLMInstanceContextImpl("c1", new Version(), null, logger, logger,
            Collections.<String, String>emptyMap(), false, false, hooks, new TimeSourceImpl());
    }

    static ServiceMgrBase serviceMgr() {
        return (ServiceMgrBase) new ServiceMgrAssemblyHelperImpl().getServiceMgr(context());
    }

    @Test
    void clusterVersionChoosesTheAdapterAndOlderThan11202IsRefused() throws IOException {
        // Each version is paired with a label used in failure messages; factories is index-aligned
        // with cases.
        String[][] cases = {{"11.2.0.4.0", "V11"}, {"12.1.0.1.0", "V12"}, {"12.1.0.2.0", "V12102"}, {"12.2.0.1.0", "V122"}};
        Class<?>[] factories = {SRVMAdapterFactoryV11Impl.class, SRVMAdapterFactoryV12Impl.class,
                                SRVMAdapterFactoryV12102Impl.class, SRVMAdapterFactoryV122Impl.class};
        for (int i = 0; i < cases.length; i++) {
            useCluster(cases[i][0]);
            ServiceMgrAssemblyHelperImpl helper = new ServiceMgrAssemblyHelperImpl();
            helper.assertSRVMVersionOK();
            assertEquals("c1", helper.getClusterName());
            ServiceMgrBase mgr = (ServiceMgrBase) helper.getServiceMgr(context());
            // Only the 11.2 cluster gets ServiceMgrImplV11; every 12.x release shares
            // ServiceMgrImplV12, and only the factory tells them apart.
            assertEquals(i == 0 ? ServiceMgrImplV11.class : ServiceMgrImplV12.class, mgr.getClass(), cases[i][1]);
            assertEquals(factories[i], mgr.m_srvmAdapterFactory.getClass(), cases[i][1]);
        }
        // 11.2.0.4.0 passed the check above, while this release is refused with an install problem
        // exception.
        useCluster("11.2.0.1.0");
        assertThrows(WLMUncheckedInstallProblemException.class, () -> new ServiceMgrAssemblyHelperImpl().assertSRVMVersionOK());
    }

    @Test
    void topologySnapshotHoldsPoolsServersAndOpenInstances() throws IOException {
        useCluster("12.2.0.1.0");
        ServiceMgrImplV12 mgr = (ServiceMgrImplV12) serviceMgr();
        TopologySnapshot ts = mgr.getTopologySnapshot();
        assertEquals(Set.of("Free", "pool1", "pool2", "Generic_n1"), ts.getAllServerPoolNames());
        // Server pools are looked up by the id from m_crsDomain, not by pool name.
        assertEquals(Set.of("n2"), ts.getServerNodeNamesForSP(mgr.m_crsDomain.getSpId("pool1")));
        Map<String, String> instances = new TreeMap<String, String>();
        for (InstanceConfig ic : ts.getDbConfigInfo()) {
            // Keys join instance and node, so instances with one name on different nodes would
            // stay distinct.
            instances.put(ic.getName() + "@" + ic.getMachineId(), ic.getConnectionInfo());
        }
        assertEquals(Set.of("adm1@n1", "pol_1@n2"), instances.keySet());
        // The service name in the connect data joins the database name with the domain that
        // useCluster sets for adm.
        assertEquals("jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=tcp)(HOST=localhost)(PORT=1521)))"
                     + "(CONNECT_DATA=(SERVICE_NAME=adm.example.com)(INSTANCE_NAME=adm1)))", instances.get("adm1@n1"));
    }

    @Test
    void movingAServerAndItsServicesChangeTheCluster() throws Exception {
        useCluster("12.2.0.1.0");
        ServiceMgrImplV12 mgr = (ServiceMgrImplV12) serviceMgr();
        // The test needs only that the sequence number grows after a change, not by how much.
        long seq = mgr.wlmGetCRSSeqNumber();
        // Moving n3 into pool1 also brings up pol's sales service there, so it then runs on n2 and
        // n3.
        mgr.moveServersToSP(Arrays.asList("n3"), mgr.m_crsDomain.getSpId("pool1"));
        assertTrue(mgr.wlmGetCRSSeqNumber() > seq);
        assertEquals(Set.of("n2", "n3"), mgr.getSRVMAdapter().getServers("pool1"));
        assertEquals(Set.of("n2", "n3"), mgr.getSRVMAdapter().getServersRunningService("pol", "sales"));

        // sales runs on two servers, so it may stop on one of them
        assertTrue(mgr.stopDBServicesOnServer("n3"));
        assertEquals(Set.of("n2"), mgr.getSRVMAdapter().getServersRunningService("pol", "sales"));
        assertTrue(mgr.startDBServicesOnServer("n3"));
        assertEquals(Set.of("n2", "n3"), mgr.getSRVMAdapter().getServersRunningService("pol", "sales"));
        // An unknown node gives false instead of an exception.
        assertFalse(mgr.startDBServicesOnServer("n9"));
    }

    @Test
    void aRebuildThatLosesTheConnectionIsMadeAgainOnTheNextCall() throws Exception {
        Path down = dir.resolve("crs.down");
        // One-element arrays let the lambda and the override read values that the test changes
        // between calls.
        boolean[] lose = {false};
        // While lose is set, the hook creates crs.down just as a snapshot rebuild starts, so the
        // rebuild loses its connection midway.
        TestHookDispatcher hooks = (location, origin, args) -> {
            if (lose[0] && location == TestHookLocation.ServiceMgrSnapshotAtBuildStart) {
                try {
                    Files.createFile(down);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
        // Both the 11.2 and the 12.2 manager are run through the same sequence.
        for (String version : new String[] {"11.2.0.4.0", "12.2.0.1.0"}) {
            useCluster(version);
            lose[0] = false;
            ServiceMgrBase mgr = (ServiceMgrBase) new ServiceMgrAssemblyHelperImpl().getServiceMgr(context(hooks));
            String pool1 = mgr.m_crsDomain.getSpId("pool1");
            TopologySnapshot before = mgr.getTopologySnapshot();
            mgr.moveServersToSP(Arrays.asList("n3"), pool1);
            // The move changed the cluster, so the next call rebuilds the snapshot, and the hook
            // makes that rebuild fail.
            lose[0] = true;
            // the rebuild fails while the cached snapshot is still young enough: the cached one
            assertSame(before, mgr.getTopologySnapshot(), version);
            lose[0] = false;
            // With the file gone and the hook off, the next call rebuilds successfully and shows
            // n3 in pool1.
            Files.delete(down);
            assertEquals(Set.of("n2", "n3"), mgr.getTopologySnapshot().getServerNodeNamesForSP(pool1), version);
        }
    }

    @Test
    void lostConnectionIsRetriedAfterTheClientWait() throws Exception {
        useCluster("12.2.0.1.0");
        Path down = dir.resolve("crs.down");
        int[] waits = {0};
        boolean[] comesBack = {true};
        // The override counts waits and can delete crs.down instead of sleeping, so retries run at
        // once.
        ServiceMgrImplV12 mgr = new ServiceMgrImplV12(context(), new SRVMAdapterFactoryV122Impl()) {
            @Override
            protected void doClientSleep() {
                waits[0]++;
                if (comesBack[0]) {
                    down.toFile().delete();
                }
            }
        };
        String pool2 = mgr.m_crsDomain.getSpId("pool2");
        Files.createFile(down);
        // The first attempt fails, the single wait restores the connection, and the retry moves n3
        // into pool2.
        mgr.moveServersToSP(Arrays.asList("n3"), pool2);
        assertEquals(1, waits[0]);
        assertEquals(Set.of("n3"), mgr.getSRVMAdapter().getServers("pool2"));

        Files.createFile(down);
        comesBack[0] = false;
        waits[0] = 0;
        // With the file kept, the manager waits three times and then gives up with an
        // infrastructure problem exception.
        assertThrows(WLMUncheckedInfrastructureProblemException.class,
                     () -> mgr.moveServersToSP(Arrays.asList("n3"), mgr.m_crsDomain.getSpId("pool1")));
        assertEquals(3, waits[0]);
    }
}
