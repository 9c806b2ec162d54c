package oracle.wlm.dbwlm.persistence;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMServiceCommon.WLMDeployment;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.wlm.servercommon.exceptions.WLMUncheckedStableStoreException;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The persistence manager over the clusterware stand-in's registry (OCR) and wallet: what a WLM
 * instance stores survives a new manager (a restart), destroying removes it, and stored data that
 * does not match the cluster is refused.
 */
class DBWLMPersistenceMgrRegistryTest {

    static final String POLICY_SET =
        "<WLMPolicySet xmlns='http://xmlns.oracle.com/wlm' version='1.0' name='ps1'>\n"
        + "  <SysStructure name='c1'>\n"
        + "    <CRSCluster name='c1'><SvrPool name='Free'/><SvrPool name='pool1'/></CRSCluster>\n"
        + "  </SysStructure>\n"
        + "  <DBTier name='c1'>\n"
        + "    <SPDirective spRef='Free' importance='0' minSize='0' maxSize='-1'/>\n"
        + "    <SPDirective spRef='pool1' importance='10' minSize='1' maxSize='2'/>\n"
        + "  </DBTier>\n"
        + "  <PerfClass name='gold_pc'><WorkReqClass name='gold_wrc'><DBClassifier order='1'>\n"
        + "    <DBExpression paramName='SERVICE_NAME' operator='INSET'><ParamValue>sales</ParamValue></DBExpression>\n"
        + "  </DBClassifier></WorkReqClass></PerfClass>\n"
        + "  <PerfClass name='Default_pc'><WorkReqClass name='Default_pc'><DBClassifier order='2'>\n"
        + "    <DBExpression paramName='SERVICE_NAME' operator='NOTINSET'><ParamValue>SYS$BACKGROUND</ParamValue></DBExpression>\n"
        + "  </DBClassifier></WorkReqClass></PerfClass>\n"
        + "  <PerfPolicy name='day'>\n"
        + "    <PerfObjective pcRef='gold_pc' mode='AvgResp' rank='Highest' value='0.5'/>\n"
        + "    <PerfObjective pcRef='Default_pc' mode='AvgResp' rank='Lowest' measureOnly='true'/>\n"
        + "  </PerfPolicy>\n"
        + "  <PerfPolicy name='night'>\n"
        + "    <PerfObjective pcRef='gold_pc' mode='AvgResp' rank='Low' value='2'/>\n"
        + "    <PerfObjective pcRef='Default_pc' mode='AvgResp' rank='Lowest' measureOnly='true'/>\n"
        + "  </PerfPolicy>\n"
        + "</WLMPolicySet>\n";

    @TempDir
    Path dir;

    @BeforeEach
    void cluster() throws IOException {
        useCluster("c1");
        Files.write(dir.resolve("wallet.properties"), "APPQOSDB/pol/APPQOSSYS=secret1\n".getBytes());
    }

    void useCluster(String name) throws IOException {
        Path d = Files.createTempFile(dir, "cluster", ".properties");
        Files.write(d, ("cluster.name=" + name + "\nnodes=n1\ndatabases=pol\n").getBytes());
        System.setProperty("oracle.wlm.stubs.cluster", d.toString());
        System.setProperty("oracle.wlm.stubs.data", dir.toString());
    }

    @AfterEach
    void reset() {
        System.clearProperty("oracle.wlm.stubs.cluster");
        System.clearProperty("oracle.wlm.stubs.data");
    }

    /** A new manager, as a restarted server builds it. */
    static DBWLMPersistenceMgr restart() {
        // a configured handler for the MPA logger that the context builds, so it writes no log file
        Logger mpa = Logger.getLogger("oracle.wlm.mpalogger");
        if (mpa.getHandlers().length == 0) {
            mpa.addHandler(new Handler() {
                public void publish(LogRecord r) {
                }

                public void flush() {
                }

                public void close() {
                }
            });
        }
        WLMLoggerImpl logger = new WLMLoggerImpl("persistence.test");
        WLMBaseContext ctx = new WLMBaseContextImpl(new Version(), logger, logger, new TestHookDispatcherImpl(),
                                                    Collections.<String, String>emptyMap());
        return new DBWLMPersistenceMgr(ctx);
    }

    @Test
    void stateAndPolicySetSurviveARestartAndDestroyRemovesThem() {
        DBWLMPersistenceMgr pm = restart();
        pm.storeManagedSystemInfo(new WLMInstanceStatusInfo("c1", WLMDeployment.NONE, false, new Version(), null, null));
        pm.storePolicySetAndPolicy("c1", POLICY_SET, "night");
        pm.storeManagedSystemInfo(new WLMInstanceStatusInfo("c1", WLMDeployment.LOCAL, true, new Version(),
                                                             new String[] {"gold_pc", "Default_pc"}, "night"));

        DBWLMPersistenceMgr after = restart();
        after.loadInstanceInfo("c1");
        assertTrue(after.isSystemInfoStored());
        assertTrue(after.getEnabledStatus());
        assertEquals(WLMDeployment.LOCAL, after.getWLMDeployment());
        assertEquals("night", after.getCurrentPolicy());
        assertArrayEquals(new String[] {"gold_pc", "Default_pc"}, after.getEnabledPCNames());
        assertEquals(2, after.getCachedPolicySetHelper().getNumPolicies());
        assertEquals(new Version(), after.loadManagedSystemInfo("c1").getWLMReleaseVersion());

        after.destroyAllManagedSystemInfo("c1");
        DBWLMPersistenceMgr destroyed = restart();
        assertFalse(destroyed.isSystemInfoStored());
        assertThrows(WLMUncheckedStableStoreException.class, () -> destroyed.loadManagedSystemInfo("c1"));
    }

    @Test
    void storedSystemOfAnotherClusterIsRefused() throws IOException {
        restart().storeManagedSystemInfo(new WLMInstanceStatusInfo("c1", WLMDeployment.NONE, false, new Version(), null, null));
        useCluster("c2");
        DBWLMPersistenceMgr pm = restart();
        WLMUncheckedStableStoreException e = assertThrows(WLMUncheckedStableStoreException.class,
                                                          () -> pm.loadManagedSystemInfo("c2"));
        assertTrue(e.getMessage().contains("SYSTEM_ID"), e.getMessage());
    }

    @Test
    void databasePasswordComesFromTheWallet() throws Exception {
        DBWLMPersistenceMgr pm = restart();
        assertEquals("secret1", pm.getPasswd("pol"));
        assertThrows(DBWLMNoWalletException.class, () -> pm.getPasswd("other"));
    }
}
