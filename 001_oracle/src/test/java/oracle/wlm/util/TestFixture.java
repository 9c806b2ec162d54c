package oracle.wlm.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * What the tests that run the program over the stand-ins share: the cluster description with the
 * stand-ins' state (registry, wallet, databases) in a test folder, and the program's loggers.
 */
public final class TestFixture {

    private TestFixture() {
    }

    /** Cluster c1: n1 in Generic (admin-managed adm), n2 in pool1 (policy-managed pol), n3 free. */
    public static final String THREE_NODES = String.join("\n",
        "cluster.name=c1", "scan.name=localhost", "scan.port=1521",
        "nodes=n1,n2,n3", "node.n1.pool=Generic", "node.n2.pool=pool1", "node.n3.pool=Free",
        "pools=Free,Generic,pool1,pool2",
        "pool.pool1.min=1", "pool.pool1.max=2", "pool.pool1.importance=10",
        "pool.pool2.max=1", "pool.pool2.importance=5",
        "databases=adm,pol",
        "database.adm.managed=admin", "database.adm.instances=adm1", "database.adm.services=admsvc",
        "instance.adm.adm1.node=n1", "instance.adm.adm1.state=Open",
        "service.adm.admsvc.instances=adm1", "service.adm.admsvc.running=n1",
        "database.pol.managed=policy", "database.pol.pools=pool1", "database.pol.instances=pol_1,pol_3",
        "database.pol.services=sales",
        "instance.pol.pol_1.node=n2", "instance.pol.pol_1.state=Open", "instance.pol.pol_3.node=n3",
        "service.pol.sales.running=n2", "");

    private static final String[] PROPERTIES = {"oracle.wlm.stubs.cluster", "oracle.wlm.stubs.data", "oracle.wlm.stubs.db.dir"};

    /** The program's loggers, held here so that they keep the handler that stops them writing log files. */
    private static final Logger[] LOGGERS = {Logger.getLogger("oracle.wlm.dbwlmlogger"), Logger.getLogger("oracle.wlm.gomlogger"),
                                             Logger.getLogger("oracle.wlm.mpalogger")};

    private static final Handler QUIET = new Handler() {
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

    /**
     * The stand-ins on the cluster of this description (lines joined, a fresh file each time: the
     * model is kept per file), their state in dir; the program's loggers write no log files.
     */
    public static void useCluster(Path dir, String... description) throws IOException {
        quietLogs();
        Path d = Files.createTempFile(dir, "cluster", ".properties");
        Files.writeString(d, String.join("\n", description) + "\n");
        System.setProperty(PROPERTIES[0], d.toString());
        System.setProperty(PROPERTIES[1], dir.toString());
        System.setProperty(PROPERTIES[2], dir.resolve("db").toString());
    }

    /** The program's loggers without a handler of their own get one that writes nothing. */
    public static void quietLogs() {
        for (Logger logger : LOGGERS) {
            if (logger.getHandlers().length == 0) {
                logger.addHandler(QUIET);
            }
        }
    }

    public static void clearCluster() {
        for (String p : PROPERTIES) {
            System.clearProperty(p);
        }
    }

    /** The messages of this logger from now on, kept from its parents. */
    public static List<String> capture(Logger logger) {
        logger.setUseParentHandlers(false);
        return new PolicySets.LogCapture(logger).messages;
    }
}
