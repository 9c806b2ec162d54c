/*
 * Checks the trace lines that getSpNodeDBMap writes to standard error once the
 * oracle.wlm.stubs.trace property is true. The cluster adds a database off that is policy-managed
 * on pool1 but runs on no node, next to the running pol. The adapter is built before tracing
 * starts, and stderr is captured only around the single call. reset restores stderr, clears the
 * property and the cluster even when the test fails, so later tests neither print into a dead
 * buffer nor trace.
 */
package oracle.wlm.dbwlm.srvm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import oracle.wlm.util.TestFixture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The clusterware trace lines the SRVM adapter writes while it reads which databases run in a pool
 * (TestFixture's three nodes, with a database that runs nowhere).
 */
class SRVMAdapterTraceTest {

    @TempDir
    Path dir;

    /**
     * Saved when the test instance is created so that both the test and reset can put the real
     * stream back.
     */
    final PrintStream err = System.err;

    @AfterEach
    void reset() {
        System.setErr(err);
        System.clearProperty("oracle.wlm.stubs.trace");
        TestFixture.clearCluster();
    }

    @Test
    void runningDatabasesAreNamedInTheTrace() throws Exception {
        TestFixture.useCluster(dir, TestFixture.THREE_NODES, "cluster.version=12.2.0.1.0",
                               "databases=adm,pol,off", "database.off.managed=policy", "database.off.pools=pool1");
        SRVMAdapter s = new SRVMAdapterFactoryV122Impl().getSRVMAdapter();
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        // Autoflush is on so every trace line reaches the buffer before it is read.
        System.setErr(new PrintStream(trace, true));
        System.setProperty("oracle.wlm.stubs.trace", "true");
        s.getSpNodeDBMap("pool1");
        // Restored before the assertions so that a failure's message goes to the real stderr.
        System.setErr(err);

        String text = trace.toString();
        // The captured text is the failure message, which shows the whole trace when a line is
        // missing.
        assertTrue(text.contains(" db pol is running"), text);
        assertTrue(text.contains(" off database is not running"), text);
    }
}
