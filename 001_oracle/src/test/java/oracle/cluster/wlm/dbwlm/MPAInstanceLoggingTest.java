package oracle.cluster.wlm.dbwlm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.management.MBeanServerFactory;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMFactoryContextImpl;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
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
        System.clearProperty("oracle.wlm.stubs.cluster");
        System.clearProperty("oracle.wlm.stubs.data");
    }

    private static List<String> captured(WLMLoggerImpl logger) {
        List<String> messages = new ArrayList<>();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                messages.add(r.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return messages;
    }

    @Test
    void factoryMessagesAfterTheMPAInstanceIsBuiltGoToTheDbwlmLog() throws Exception {
        Path cluster = dir.resolve("cluster.properties");
        Files.write(cluster, "cluster.name=c1\ncluster.version=12.2.0.1.0\nnodes=n1\nnode.n1.pool=Free\npools=Free\n".getBytes());
        System.setProperty("oracle.wlm.stubs.cluster", cluster.toString());
        System.setProperty("oracle.wlm.stubs.data", dir.toString());
        // a configured handler for the MPA log file that every context looks up, so none is written
        java.util.logging.Logger mpaFile = java.util.logging.Logger.getLogger("oracle.wlm.mpalogger");
        if (mpaFile.getHandlers().length == 0) {
            mpaFile.addHandler(new Handler() {
                @Override
                public void publish(LogRecord r) {
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
        WLMLoggerImpl dbwlm = new WLMLoggerImpl("MPAInstanceLoggingTest.dbwlm");
        WLMLoggerImpl gom = new WLMLoggerImpl("MPAInstanceLoggingTest.gom");
        WLMLoggerImpl mpa = new WLMLoggerImpl("MPAInstanceLoggingTest.mpa");
        List<String> dbwlmLog = captured(dbwlm);
        List<String> mpaLog = captured(mpa);
        captured(gom);
        WLMFactoryContextImpl factoryCtx = new WLMFactoryContextImpl(new Version(), null, dbwlm, gom, mpa);
        DBWLMFactoryCommonImpl factory = new DBWLMFactoryCommonImpl(factoryCtx, MBeanServerFactory.newMBeanServer(), null);

        factory.createMPAInstance("c1", new Version());
        dbwlmLog.clear();
        mpaLog.clear();
        // what the controller logs once the factory MBean is registered
        GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1000", new Object[0]);

        assertEquals(1, dbwlmLog.size(), "dbwlm " + dbwlmLog + ", mpa " + mpaLog);
        assertEquals(List.of(), mpaLog);
    }
}
