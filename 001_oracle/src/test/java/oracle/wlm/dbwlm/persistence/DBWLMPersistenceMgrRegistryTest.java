/*
 * Tests DBWLMPersistenceMgr against the cluster model's registry and a wallet file. Before each
 * test it sets up cluster c1 with one node n1, a database pol, and a wallet entry for pol only.
 * restart builds a fresh manager each time, so every read goes back to what was stored rather than
 * to memory held by an earlier manager. The cases cover a store-and-reload round trip with
 * destroy, stored data of another cluster, password lookup, and the error naming a missing key.
 */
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

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMServiceCommon.WLMDeployment;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedStableStoreException;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;
import oracle.wlm.util.PolicySets;
import oracle.wlm.util.TestFixture;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The persistence manager over the clusterware stand-in's registry (OCR) and wallet: what a WLM
 * instance stores survives a new manager (a restart), destroying removes it, and stored data that
 * does not match the cluster is refused; what its errors say.
 */
class DBWLMPersistenceMgrRegistryTest {

    @TempDir
    Path dir;

    @BeforeEach
    void cluster() throws IOException {
        useCluster("c1");
        // The wallet holds one entry, keyed under pol, so any other database has no password.
        Files.write(dir.resolve("wallet.properties"), "APPQOSDB/pol/APPQOSSYS=secret1\n".getBytes());
    }

    void useCluster(String name) throws IOException {
        // Rewrites the model in the same dir; what the registry already holds stays, which the
        // other-cluster test relies on.
        TestFixture.useCluster(dir, "cluster.name=" + name, "nodes=n1", "databases=pol");
    }

    @AfterEach
    void reset() {
        TestFixture.clearCluster();
    }

    /** A new manager, as a restarted server builds it. */
    static DBWLMPersistenceMgr restart() {
        // One logger serves both logger slots, and the configuration is empty.
        WLMLoggerImpl logger = new WLMLoggerImpl("persistence.test");
        WLMBaseContext ctx = new WLMBaseContextImpl(new Version(), logger, logger, new TestHookDispatcherImpl(),
                                                    Collections.<String, String>emptyMap());
        return new DBWLMPersistenceMgr(ctx);
    }

    @Test
    void stateAndPolicySetSurviveARestartAndDestroyRemovesThem() {
        DBWLMPersistenceMgr pm = restart();
        // The second store overwrites the deployment, enabled flag, class names and policy of the
        // first, as the reads after the restart show.
        pm.storeManagedSystemInfo(new WLMInstanceStatusInfo("c1", WLMDeployment.NONE, false, new Version(), null, null));
        pm.storePolicySetAndPolicy("c1", PolicySets.VALID, "night");
        pm.storeManagedSystemInfo(new WLMInstanceStatusInfo("c1", WLMDeployment.LOCAL, true, new Version(),
                                                             new String[] {"gold_pc", "Default_pc"}, "night"));

        DBWLMPersistenceMgr after = restart();
        // A new manager must load the instance before its getters reflect what was stored.
        after.loadInstanceInfo("c1");
        assertTrue(after.isSystemInfoStored());
        assertTrue(after.getEnabledStatus());
        assertEquals(WLMDeployment.LOCAL, after.getWLMDeployment());
        assertEquals("night", after.getCurrentPolicy());
        assertArrayEquals(new String[] {"gold_pc", "Default_pc"}, after.getEnabledPCNames());
        // PolicySets.VALID holds two policies, and the cached helper is rebuilt from the stored
        // set.
        assertEquals(2, after.getCachedPolicySetHelper().getNumPolicies());
        assertEquals(new Version(), after.loadManagedSystemInfo("c1").getWLMReleaseVersion());

        // Destroying removes the data for good: a later manager sees nothing stored, and loading
        // throws a stable store exception.
        after.destroyAllManagedSystemInfo("c1");
        DBWLMPersistenceMgr destroyed = restart();
        assertFalse(destroyed.isSystemInfoStored());
        assertThrows(WLMUncheckedStableStoreException.class, () -> destroyed.loadManagedSystemInfo("c1"));
    }

    @Test
    void storedSystemOfAnotherClusterIsRefused() throws IOException {
        // Data is stored under system id c1, and then the cluster is renamed c2 without clearing
        // the registry.
        restart().storeManagedSystemInfo(new WLMInstanceStatusInfo("c1", WLMDeployment.NONE, false, new Version(), null, null));
        useCluster("c2");
        DBWLMPersistenceMgr pm = restart();
        WLMUncheckedStableStoreException e = assertThrows(WLMUncheckedStableStoreException.class,
                                                          () -> pm.loadManagedSystemInfo("c2"));
        // The message names the SYSTEM_ID key that did not match.
        assertTrue(e.getMessage().contains("SYSTEM_ID"), e.getMessage());
    }

    @Test
    void databasePasswordComesFromTheWalletAndADatabaseWithoutIsNamed() throws Exception {
        DBWLMPersistenceMgr pm = restart();
        assertEquals("secret1", pm.getPasswd("pol"));
        DBWLMNoWalletException e = assertThrows(DBWLMNoWalletException.class, () -> pm.getPasswd("other"));
        // The trailing period in the check makes sure the database name ends the sentence and is
        // not a prefix of a longer name.
        assertTrue(e.getMessage().contains("database other."), e.getMessage());
    }

    @Test
    void missingPolicyKeyIsNamedAsStored() {
        DBWLMPersistenceMgr pm = restart();
        pm.storeManagedSystemInfo(new WLMInstanceStatusInfo("c1", WLMDeployment.NONE, false, new Version(), null, null));
        // Destroying removes the policy key, so a later set on the same manager finds nothing to
        // update.
        pm.destroyAllManagedSystemInfo("c1");
        WLMUncheckedInternalErrorException e = assertThrows(WLMUncheckedInternalErrorException.class,
                                                            () -> pm.setQosManagesPolicy(true));
        // The space after the key name checks that the key stands as a whole word in the message.
        assertTrue(e.getMessage().contains("key QOS_MANAGES_POLICY "), e.getMessage());
    }
}
