/*
 * Builds a factory whose context has separate DBWLM, GOM and MPA loggers, and creates the MPA
 * instance of a one-node cluster. It then logs one GOM message through GOMLoggingHelper and checks
 * that the message reaches the DBWLM log but not the MPA log. Both captured lists are cleared
 * after the instance is built, so only the message logged afterwards is counted.
 */
package oracle.cluster.wlm.dbwlm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import javax.management.MBeanServerFactory;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMFactoryContextImpl;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.util.TestFixture;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The MPA instance logs to the MPA logger, while the factory's GOM messages stay in the DBWLM log.
 */
class MPAInstanceLoggingTest {

    @TempDir
    Path dir;

    @AfterEach
    void reset() {
        TestFixture.clearCluster();
    }

    @Test
    void factoryMessagesAfterTheMPAInstanceIsBuiltGoToTheDbwlmLog() throws Exception {
        // The cluster has one node in Free and no databases, which is enough to build an MPA
        // instance.
        TestFixture.useCluster(dir, "cluster.name=c1", "cluster.version=12.2.0.1.0", "nodes=n1", "node.n1.pool=Free", "pools=Free");
        WLMLoggerImpl dbwlm = new WLMLoggerImpl("MPAInstanceLoggingTest.dbwlm");
        WLMLoggerImpl gom = new WLMLoggerImpl("MPAInstanceLoggingTest.gom");
        WLMLoggerImpl mpa = new WLMLoggerImpl("MPAInstanceLoggingTest.mpa");
        List<String> dbwlmLog = TestFixture.capture(dbwlm);
        List<String> mpaLog = TestFixture.capture(mpa);
        TestFixture.capture(gom);
        // The context has no persistence manager, and the factory below has no controller.
        WLMFactoryContextImpl factoryCtx = new WLMFactoryContextImpl(new Version(), null, dbwlm, gom, mpa);
        DBWLMFactoryCommonImpl factory = new DBWLMFactoryCommonImpl(factoryCtx, MBeanServerFactory.newMBeanServer(), null);

        // The lists are cleared after this call, so any messages written while the instance is
        // built do not count.
        factory.createMPAInstance("c1", new Version());
        dbwlmLog.clear();
        mpaLog.clear();
        // what the controller logs once the factory MBean is registered
        GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1000", new Object[0]);

        // Exactly one message must reach the DBWLM log; both lists appear in the failure text to
        // show where a stray message went.
        assertEquals(1, dbwlmLog.size(), "dbwlm " + dbwlmLog + ", mpa " + mpaLog);
        assertEquals(List.of(), mpaLog);
    }
}
