package oracle.wlm.dbwlm.servicemgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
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

    /** Cluster c1: n1 in Generic (admin-managed adm), n2 in pool1 (policy-managed pol), n3 free. */
    static final String CLUSTER = String.join("\n",
        "cluster.name=c1", "scan.name=localhost", "scan.port=1521",
        "nodes=n1,n2,n3", "node.n1.pool=Generic", "node.n2.pool=pool1", "node.n3.pool=Free",
        "pools=Free,Generic,pool1,pool2",
        "pool.pool1.min=1", "pool.pool1.max=2", "pool.pool1.importance=10",
        "pool.pool2.max=1", "pool.pool2.importance=5",
        "databases=adm,pol",
        "database.adm.managed=admin", "database.adm.instances=adm1", "database.adm.services=admsvc",
        "database.adm.domain=example.com",
        "instance.adm.adm1.node=n1", "instance.adm.adm1.state=Open",
        "service.adm.admsvc.instances=adm1", "service.adm.admsvc.running=n1",
        "database.pol.managed=policy", "database.pol.pools=pool1", "database.pol.instances=pol_1,pol_3",
        "database.pol.services=sales",
        "instance.pol.pol_1.node=n2", "instance.pol.pol_1.state=Open", "instance.pol.pol_3.node=n3",
        "service.pol.sales.running=n2");

    @TempDir
    Path dir;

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

    /** A configured handler for the MPA logger that the context builds, so it writes no log file. */
    static final Handler QUIET = new Handler() {
        @Override
        public void publish(LogRecord r) {
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    static WLMInstanceContext context() {
        Logger mpa = Logger.getLogger("oracle.wlm.mpalogger");
        if (mpa.getHandlers().length == 0) {
            mpa.addHandler(QUIET);
        }
        WLMLoggerImpl logger = new WLMLoggerImpl("servicemgr.test");
        return new DBWLMInstanceContextImpl("c1", new Version(), null, logger, logger,
            Collections.<String, String>emptyMap(), false, false, new TestHookDispatcherImpl(), new TimeSourceImpl());
    }

    static Set<String> set(String... s) {
        return new HashSet<String>(Arrays.asList(s));
    }

    static ServiceMgrBase serviceMgr() {
        return (ServiceMgrBase) new ServiceMgrAssemblyHelperImpl().getServiceMgr(context());
    }

    @Test
    void clusterVersionChoosesTheAdapterAndOlderThan11202IsRefused() throws IOException {
        String[][] cases = {{"11.2.0.4.0", "V11"}, {"12.1.0.1.0", "V12"}, {"12.1.0.2.0", "V12102"}, {"12.2.0.1.0", "V122"}};
        Class<?>[] factories = {SRVMAdapterFactoryV11Impl.class, SRVMAdapterFactoryV12Impl.class,
                                SRVMAdapterFactoryV12102Impl.class, SRVMAdapterFactoryV122Impl.class};
        for (int i = 0; i < cases.length; i++) {
            useCluster(cases[i][0]);
            ServiceMgrAssemblyHelperImpl helper = new ServiceMgrAssemblyHelperImpl();
            helper.assertSRVMVersionOK();
            assertEquals("c1", helper.getClusterName());
            ServiceMgrBase mgr = (ServiceMgrBase) helper.getServiceMgr(context());
            assertEquals(i == 0 ? ServiceMgrImplV11.class : ServiceMgrImplV12.class, mgr.getClass(), cases[i][1]);
            assertEquals(factories[i], mgr.m_srvmAdapterFactory.getClass(), cases[i][1]);
        }
        useCluster("11.2.0.1.0");
        assertThrows(WLMUncheckedInstallProblemException.class, () -> new ServiceMgrAssemblyHelperImpl().assertSRVMVersionOK());
    }

    @Test
    void topologySnapshotHoldsPoolsServersAndOpenInstances() throws IOException {
        useCluster("12.2.0.1.0");
        ServiceMgrImplV12 mgr = (ServiceMgrImplV12) serviceMgr();
        TopologySnapshot ts = mgr.getTopologySnapshot();
        assertEquals(set("Free", "pool1", "pool2", "Generic_n1"), ts.getAllServerPoolNames());
        assertEquals(set("n2"), ts.getServerNodeNamesForSP(mgr.m_crsDomain.getSpId("pool1")));
        Map<String, String> instances = new TreeMap<String, String>();
        for (InstanceConfig ic : ts.getDbConfigInfo()) {
            instances.put(ic.getName() + "@" + ic.getMachineId(), ic.getConnectionInfo());
        }
        assertEquals(set("adm1@n1", "pol_1@n2"), instances.keySet());
        assertEquals("jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=tcp)(HOST=localhost)(PORT=1521)))"
                     + "(CONNECT_DATA=(SERVICE_NAME=adm.example.com)(INSTANCE_NAME=adm1)))", instances.get("adm1@n1"));
    }

    @Test
    void movingAServerAndItsServicesChangeTheCluster() throws Exception {
        useCluster("12.2.0.1.0");
        ServiceMgrImplV12 mgr = (ServiceMgrImplV12) serviceMgr();
        long seq = mgr.wlmGetCRSSeqNumber();
        mgr.moveServersToSP(Arrays.asList("n3"), mgr.m_crsDomain.getSpId("pool1"));
        assertTrue(mgr.wlmGetCRSSeqNumber() > seq);
        assertEquals(set("n2", "n3"), mgr.getSRVMAdapter().getServers("pool1"));
        assertEquals(set("n2", "n3"), mgr.getSRVMAdapter().getServersRunningService("pol", "sales"));

        // sales runs on two servers, so it may stop on one of them
        assertTrue(mgr.stopDBServicesOnServer("n3"));
        assertEquals(set("n2"), mgr.getSRVMAdapter().getServersRunningService("pol", "sales"));
        assertTrue(mgr.startDBServicesOnServer("n3"));
        assertEquals(set("n2", "n3"), mgr.getSRVMAdapter().getServersRunningService("pol", "sales"));
        assertFalse(mgr.startDBServicesOnServer("n9"));
    }

    @Test
    void lostConnectionIsRetriedAfterTheClientWait() throws Exception {
        useCluster("12.2.0.1.0");
        Path down = dir.resolve("crs.down");
        int[] waits = {0};
        boolean[] comesBack = {true};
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
        mgr.moveServersToSP(Arrays.asList("n3"), pool2);
        assertEquals(1, waits[0]);
        assertEquals(set("n3"), mgr.getSRVMAdapter().getServers("pool2"));

        Files.createFile(down);
        comesBack[0] = false;
        waits[0] = 0;
        assertThrows(WLMUncheckedInfrastructureProblemException.class,
                     () -> mgr.moveServersToSP(Arrays.asList("n3"), mgr.m_crsDomain.getSpId("pool1")));
        assertEquals(3, waits[0]);
    }
}
