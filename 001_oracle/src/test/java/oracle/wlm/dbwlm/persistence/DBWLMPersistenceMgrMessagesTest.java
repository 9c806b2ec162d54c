package oracle.wlm.dbwlm.persistence;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMServiceCommon.WLMDeployment;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the persistence manager's errors say: the database without a wallet entry and the missing
 * configuration key are named in the message.
 */
class DBWLMPersistenceMgrMessagesTest {

    @TempDir
    Path dir;

    @BeforeEach
    void cluster() throws IOException {
        Path d = dir.resolve("cluster.properties");
        Files.write(d, "cluster.name=c1\nnodes=n1\ndatabases=pol\n".getBytes());
        Files.write(dir.resolve("wallet.properties"), "APPQOSDB/pol/APPQOSSYS=secret1\n".getBytes());
        System.setProperty("oracle.wlm.stubs.cluster", d.toString());
        System.setProperty("oracle.wlm.stubs.data", dir.toString());
    }

    @AfterEach
    void reset() {
        System.clearProperty("oracle.wlm.stubs.cluster");
        System.clearProperty("oracle.wlm.stubs.data");
    }

    @Test
    void databaseWithoutWalletIsNamed() {
        DBWLMPersistenceMgr pm = DBWLMPersistenceMgrRegistryTest.restart();
        DBWLMNoWalletException e = assertThrows(DBWLMNoWalletException.class, () -> pm.getPasswd("other"));
        assertTrue(e.getMessage().contains("database other."), e.getMessage());
    }

    @Test
    void missingPolicyKeyIsNamedAsStored() {
        DBWLMPersistenceMgr pm = DBWLMPersistenceMgrRegistryTest.restart();
        pm.storeManagedSystemInfo(new WLMInstanceStatusInfo("c1", WLMDeployment.NONE, false, new Version(), null, null));
        pm.destroyAllManagedSystemInfo("c1");
        WLMUncheckedInternalErrorException e = assertThrows(WLMUncheckedInternalErrorException.class,
                                                            () -> pm.setQosManagesPolicy(true));
        assertTrue(e.getMessage().contains("key QOS_MANAGES_POLICY "), e.getMessage());
    }
}
