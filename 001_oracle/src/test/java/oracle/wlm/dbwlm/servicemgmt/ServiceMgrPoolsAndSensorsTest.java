/*
 * Covers three parts of the service manager over the three-node cluster model. Activating a policy
 * on an 11.2 cluster sets pool importance from the policy's pool directives, while Generic keeps
 * its value from the model. getMPASensors returns sensors for exactly the pools requested. An
 * instance id from CRSCluster maps back to its instance name. For activateConfigPolicy to find the
 * policy, the first test stores the policy set in a persistence manager and passes that manager
 * into the instance context.
 */
package oracle.wlm.dbwlm.servicemgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMServiceCommon.WLMDeployment;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.dbwlm.DBWLMInstanceContextImpl;
import oracle.wlm.dbwlm.persistence.DBWLMPersistenceMgr;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactoryV11Impl;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.TestFixture;
import oracle.wlm.util.TimeSourceImpl;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Pool settings of an activated policy, the MPA sensors built per pool, and instance ids of the
 * cluster, over the clusterware stand-in's cluster model (TestFixture's three nodes).
 */
class ServiceMgrPoolsAndSensorsTest {

    /**
     * Directives give pool1 importance 7 and pool2 importance 3, while Generic's directive says 0.
     */
    static final String POLICY_SET =
        "<WLMPolicySet xmlns='http://xmlns.oracle.com/wlm' version='1.0' name='ps1'>\n"
        + "  <SysStructure name='c1'><CRSCluster name='c1'>"
        + "<SvrPool name='Free'/><SvrPool name='Generic'/><SvrPool name='pool1'/><SvrPool name='pool2'/></CRSCluster></SysStructure>\n"
        + "  <DBTier name='c1'>\n"
        + "    <SPDirective spRef='Free' importance='0' minSize='0' maxSize='-1'/>\n"
        + "    <SPDirective spRef='Generic' importance='0' minSize='0' maxSize='-1'/>\n"
        + "    <SPDirective spRef='pool1' importance='7' minSize='1' maxSize='2'/>\n"
        + "    <SPDirective spRef='pool2' importance='3' minSize='0' maxSize='1'/>\n"
        + "  </DBTier>\n"
        + "  <PerfClass name='Default_pc'><WorkReqClass name='Default_pc'><DBClassifier order='1'>\n"
        + "    <DBExpression paramName='SERVICE_NAME' operator='NOTINSET'><ParamValue>SYS$BACKGROUND</ParamValue></DBExpression>\n"
        + "  </DBClassifier></WorkReqClass></PerfClass>\n"
        + "  <PerfPolicy name='day'>\n"
        + "    <PerfObjective pcRef='Default_pc' mode='AvgResp' rank='Lowest' measureOnly='true'/>\n"
        + "  </PerfPolicy>\n"
        + "</WLMPolicySet>\n";

    @TempDir
    Path dir;

    @AfterEach
    void reset() {
        TestFixture.clearCluster();
    }

    @Test
    void activatingAPolicyOn11LeavesTheGenericPoolAlone() throws Exception {
        // The model sets Generic's importance to 4, a value different from the policy's directive.
        TestFixture.useCluster(dir, TestFixture.THREE_NODES, "cluster.version=11.2.0.4.0", "pool.Generic.importance=4");
        WLMLoggerImpl logger = new WLMLoggerImpl("servicemgr.test");
        DBWLMPersistenceMgr pm = new DBWLMPersistenceMgr(new WLMBaseContextImpl(new Version(), logger, logger,
            new TestHookDispatcherImpl(), Collections.<String, String>emptyMap()));
        // The system info for c1 is stored before the policy set and its current policy day, the
        // same order the registry test uses.
        pm.storeManagedSystemInfo(new WLMInstanceStatusInfo("c1", WLMDeployment.NONE, false, new Version(), null, null));
        pm.storePolicySetAndPolicy("c1", POLICY_SET, "day");
        // Unlike ServiceMgrClusterTest's context, this one carries the persistence manager that
        // holds the policy set.
        ServiceMgrImplV11 mgr = new ServiceMgrImplV11(new DBWLMInstanceContextImpl("c1", new Version(), pm, logger, logger,
            Collections.<String, String>emptyMap(), false, false, new TestHookDispatcherImpl(), new TimeSourceImpl()),
            new SRVMAdapterFactoryV11Impl());

        mgr.activateConfigPolicy("day");
        assertEquals(7, mgr.getSRVMAdapter().getServerPoolImportance("pool1"));
        assertEquals(3, mgr.getSRVMAdapter().getServerPoolImportance("pool2"));
        // Generic still reports 4, so its directive of 0 was not applied.
        assertEquals(4, mgr.getSRVMAdapter().getServerPoolImportance("Generic"));
    }

    @Test
    void sensorsHoldEveryPoolAskedFor() throws Exception {
        TestFixture.useCluster(dir, TestFixture.THREE_NODES, "cluster.version=12.2.0.1.0");
        ServiceMgrBase mgr = ServiceMgrClusterTest.serviceMgr();
        mgr.getRunningDBInstances();
        String pool1 = mgr.m_crsDomain.getSpId("pool1");
        String pool2 = mgr.m_crsDomain.getSpId("pool2");
        // The sensor set holds exactly the pools asked for, with one pool and then with two.
        assertEquals(Set.of(pool1), mgr.getMPASensors(Set.of(pool1)).getAllSps());
        assertEquals(Set.of(pool1, pool2),
                     mgr.getMPASensors(Set.of(pool1, pool2)).getAllSps());
    }

    @Test
    void instanceNameComesBackFromItsId() {
        CRSCluster c = new CRSCluster("c1", "");
        // getInstId takes the database and instance names, and getInstName turns the id back into
        // pol_1.
        assertEquals("pol_1", c.getInstName(c.getInstId("pol", "pol_1")));
    }
}
