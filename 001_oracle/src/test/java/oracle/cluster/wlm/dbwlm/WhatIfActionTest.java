package oracle.cluster.wlm.dbwlm;

import static oracle.cluster.wlm.dbwlm.DBWLMServiceDocumentsTest.attrs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.Collections;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

import oracle.cluster.standin.ClusterModel;
import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMFactoryContextImpl;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.wlm.dbwlm.persistence.DBWLMPersistenceMgr;
import oracle.wlm.dbwlm.servicemgmt.ServiceMgrAssemblyHelperImpl;
import oracle.wlm.dbwlm.event.WLMEventManagerFactoryImpl;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.PolicySets;
import oracle.wlm.util.TestFixture;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A what-if request on the service's latest recommendation, with the instance of cluster c1 of
 * DBWLMServiceDocumentsTest (pool1 with n1 and n3 under the day policy, pool2 with n2) started in
 * single-step mode so that the test runs the metrics and rules cycles: the what-if output offers the
 * requested allocation as an action, and makeItSo of its id carries it out on the cluster. The instance's
 * clock is the system's plus a lead the test can set.
 */
class WhatIfActionTest {

    @TempDir
    Path dir;

    DBWLMFactoryCommonImpl factory;
    DBWLM instance;
    long lead;

    /** Starts the instance as the factory does, its context in single-step mode with the test service. */
    void start() throws Exception {
        TestFixture.useCluster(dir, DBWLMServiceDocumentsTest.CLUSTER);
        WLMLoggerImpl logger = new WLMLoggerImpl("dbwlm.whatif.test");
        logger.setUseParentHandlers(false);
        WLMPersistenceMgr pm = new DBWLMPersistenceMgr(new WLMBaseContextImpl(new Version(), logger, logger,
            new TestHookDispatcherImpl(), Collections.<String, String>emptyMap()));
        WLMFactoryContextImpl ctx = new WLMFactoryContextImpl(new Version(), pm, logger, logger, logger);
        DBWLMController controller = new DBWLMController(ctx, MBeanServerFactory.newMBeanServer());
        MBeanServer mbs = MBeanServerFactory.newMBeanServer();
        factory = new DBWLMFactoryCommonImpl(ctx, mbs, controller) {
            @Override
            public WLMCommonInstance createWLMInstance(String systemID, Version version, WLMPersistenceMgr p) {
                WLMInstanceContext ic = new DBWLMInstanceContextImpl(systemID, version, p, logger, logger, true, true,
                    () -> System.currentTimeMillis() + lead, Collections.emptySet());
                instance = new DBWLM(new DBWLMMediator(ic, new ServiceMgrAssemblyHelperImpl().getServiceMgr(ic),
                    new WLMEventManagerFactoryImpl(ic).getEventManager()), ic, mbs);
                return instance;
            }
        };
        factory.startWLMInstance("c1");
        service().exchangeAPIVersionInfo(1, 1);
    }

    @AfterEach
    void stop() throws Exception {
        try {
            service().disable();
            factory.destroyWLMInstance("c1");
        } finally {
            TestFixture.clearCluster();
        }
    }

    DBWLMServiceCommonImpl service() {
        return instance.getDBWLMServiceCommonImpl();
    }

    /** The action id of the what-if output for pool sizes Free 0, pool1 and pool2 on the recommendation of the given time. */
    String whatIf(String timeStamp, int pool1, int pool2) throws Exception {
        String out = service().performWhatIf(
            "<WhatIf_Input xmlns='http://xmlns.oracle.com/wlm' xmlns:c='http://xmlns.oracle.com/wlm/common'"
            + " timeStamp='" + timeStamp + "'><SvrPoolAlloc domainRef='c1'><c:Allocation name='Free' setting='0'/>"
            + "<c:Allocation name='pool1' setting='" + pool1 + "'/><c:Allocation name='pool2' setting='" + pool2 + "'/>"
            + "</SvrPoolAlloc></WhatIf_Input>");
        assertTrue(out.contains("Move_Servers"), out);
        return attrs(out, "WhatIf_Results", "resource", "actionID").values().iterator().next();
    }

    @Test
    void whatIfActionIsCarriedOutOnTheClusterOnce() throws Exception {
        start();
        service().enablePolicySet(PolicySets.VALID, "day");
        service().enable("local");
        instance.getDBWLMTestServiceCommonImpl().collectDbMetrics();
        instance.getDBWLMTestServiceCommonImpl().runRecommend();
        String at = attrs(service().fetchRecommendations(), "WLMRecommendations", "resource", "timeStamp")
                    .values().iterator().next();

        // one server from pool1 to pool2
        String id = whatIf(at, 1, 2);
        WLMException e = assertThrows(WLMException.class, () -> service().makeItSo("2024-03-01T10:00:00.00Z#"));
        assertTrue(e.getMessage().contains("3013"), e.getMessage());

        service().makeItSo(id);
        assertEquals(2, ClusterModel.load().servers("pool2").size());

        // the same request on the same recommendation: refused while the server move (5 minutes) is in
        // progress, then because it proposes from sizes the cluster no longer has
        String stale = whatIf(at, 1, 2);
        e = assertThrows(WLMException.class, () -> service().makeItSo(stale));
        assertTrue(e.getMessage().contains("3015"), e.getMessage());
        lead = 300000;
        e = assertThrows(WLMException.class, () -> service().makeItSo(stale));
        assertTrue(e.getMessage().contains("3020"), e.getMessage());
    }
}
