package oracle.wlm.dbwlm.srvm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The clusterware trace lines the SRVM adapter writes while it reads which databases run in a pool
 * (SRVMAdapterClusterTest's cluster, with a database that runs nowhere).
 */
class SRVMAdapterTraceTest {

    @TempDir
    Path dir;

    final PrintStream err = System.err;

    @AfterEach
    void reset() {
        System.setErr(err);
        System.clearProperty("oracle.wlm.stubs.trace");
        System.clearProperty("oracle.wlm.stubs.cluster");
        System.clearProperty("oracle.wlm.stubs.data");
    }

    @Test
    void runningDatabasesAreNamedInTheTrace() throws Exception {
        Path d = dir.resolve("cluster.properties");
        Files.write(d, (SRVMAdapterClusterTest.CLUSTER + "\ncluster.version=12.2.0.1.0\n"
                        + "databases=adm,pol,off\ndatabase.off.managed=policy\ndatabase.off.pools=pool1\n").getBytes());
        System.setProperty("oracle.wlm.stubs.cluster", d.toString());
        System.setProperty("oracle.wlm.stubs.data", dir.toString());
        SRVMAdapter s = new SRVMAdapterFactoryV122Impl().getSRVMAdapter();
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        System.setProperty("oracle.wlm.stubs.trace", "true");
        s.getSpNodeDBMap("pool1");
        System.setErr(err);

        String text = trace.toString();
        assertTrue(text.contains(" db pol is running"), text);
        assertTrue(text.contains(" off database is not running"), text);
    }
}
