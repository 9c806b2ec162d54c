package oracle.wlm.dbwlm.dbruntime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Predicate;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMFactoryContextImpl;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.dbwlm.DBWLMController;
import oracle.cluster.wlm.dbwlm.DBWLMPersistenceMgrFactory;
import oracle.jdbc.pool.OracleDataSource;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The metrics cycle of a DBWLM instance, started through the factory MBean as the web app does, over the
 * clusterware stand-in (cluster c1: database pol with instance pol_1 on n1 in pool1) and the stand-in
 * database of pol: classifiers and QoS plan pushed, rows of v$wlm_pcmetric read and smoothed, and a wrong
 * password in the wallet reported as a database problem.
 */
class DBRuntimeMetricsCycleTest {

    static final String CLUSTER = String.join("\n",
        "cluster.name=c1", "cluster.version=12.2.0.1.0", "scan.name=localhost", "scan.port=1521",
        "nodes=n1", "node.n1.pool=pool1", "pools=Free,Generic,pool1",
        "pool.pool1.min=1", "pool.pool1.max=2", "pool.pool1.importance=10",
        "databases=pol", "database.pol.managed=policy", "database.pol.pools=pool1",
        "database.pol.instances=pol_1", "database.pol.services=sales",
        "instance.pol.pol_1.node=n1", "instance.pol.pol_1.state=Open", "service.pol.sales.running=n1", "");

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
        + "</WLMPolicySet>\n";

    static final String[] S = {"java.lang.String"};
    static final String[] SS = {"java.lang.String", "java.lang.String"};

    @TempDir
    static Path dir;
    static MBeanServer mbs;
    static ObjectName factory;

    static final Handler QUIET = new Handler() {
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

    /** The program's loggers, held here so that they keep the handler that stops them writing log files. */
    static final Logger[] LOGGERS = {Logger.getLogger("oracle.wlm.dbwlmlogger"), Logger.getLogger("oracle.wlm.gomlogger"),
                                     Logger.getLogger("oracle.wlm.mpalogger")};

    @BeforeAll
    static void factory() throws Exception {
        for (Logger logger : LOGGERS) {
            if (logger.getHandlers().length == 0) {
                logger.addHandler(QUIET);
            }
        }
        Files.write(dir.resolve("cluster.properties"), CLUSTER.getBytes());
        System.setProperty("oracle.wlm.stubs.cluster", dir.resolve("cluster.properties").toString());
        System.setProperty("oracle.wlm.stubs.data", dir.toString());
        System.setProperty("oracle.wlm.stubs.db.dir", dir.resolve("db").toString());

        WLMLoggerImpl logger = new WLMLoggerImpl("dbruntime.test");
        WLMPersistenceMgr pm = DBWLMPersistenceMgrFactory.getPersistenceMgr(new WLMBaseContextImpl(new Version(), logger, logger));
        mbs = MBeanServerFactory.newMBeanServer();
        new DBWLMController(new WLMFactoryContextImpl(new Version(), pm, logger, logger, logger), mbs).initialize();
        factory = mbs.queryNames(new ObjectName("dbwlm:type=factory,*"), null).iterator().next();
    }

    @AfterAll
    static void reset() {
        System.clearProperty("oracle.wlm.stubs.cluster");
        System.clearProperty("oracle.wlm.stubs.data");
        System.clearProperty("oracle.wlm.stubs.db.dir");
    }

    /** Starts and enables the WLM instance of c1 with POLICY_SET, the wallet holding this APPQOSSYS password. */
    static ObjectName enable(String walletPassword) throws Exception {
        Files.write(dir.resolve("wallet.properties"), ("APPQOSDB/pol/APPQOSSYS=" + walletPassword + "\n").getBytes());
        ObjectName service = (ObjectName) mbs.invoke(factory, "startWLMInstance", new Object[] {"c1"}, S);
        mbs.invoke(service, "exchangeAPIVersionInfo", new Object[] {1, 10}, new String[] {"int", "int"});
        mbs.invoke(service, "enablePolicySet", new Object[] {POLICY_SET, "day"}, SS);
        mbs.invoke(service, "enable", new Object[] {"local"}, S);
        return service;
    }

    static void stop() throws Exception {
        mbs.invoke(factory, "stopWLMInstance", new Object[] {"c1"}, S);
    }

    /** The stand-in database of pol, as the database's own account (its password set by the first connection). */
    static Connection db() throws SQLException {
        OracleDataSource ods = new OracleDataSource();
        ods.setUser("APPQOSSYS");
        ods.setPassword("secret1");
        ods.setURL("jdbc:oracle:thin:@(DESCRIPTION=(CONNECT_DATA=(SERVICE_NAME=pol)(INSTANCE_NAME=pol_1)))");
        return ods.getConnection();
    }

    static void update(String sql) throws SQLException {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.executeUpdate();
            c.commit();
        }
    }

    static String query(String sql) throws SQLException {
        try (Connection c = db(); PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            StringBuilder sb = new StringBuilder();
            while (rs.next()) {
                sb.append(sb.length() == 0 ? "" : ",").append(rs.getString(1));
            }
            return sb.toString();
        }
    }

    /** Calls the operation until its answer passes (a cycle runs every 5 s); the last answer. */
    static String await(ObjectName service, String operation, Predicate<String> until) throws Exception {
        String answer = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(500)) {
            answer = (String) mbs.invoke(service, operation, null, null);
            if (answer != null && until.test(answer)) {
                return answer;
            }
        }
        throw new AssertionError(operation + " never passed; last answer:\n" + answer);
    }

    /** The requests per second (RCS) of a class's summary in a metrics document, or NaN. */
    static double rate(String metrics, String pc) {
        Matcher m = Pattern.compile("<PCMetrics name=\"" + pc + "\">.*?<SM [^>]*RCS=\"([^\"]+)\"", Pattern.DOTALL).matcher(metrics);
        return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
    }

    @Test
    void metricsCycleUploadsClassifiersAndPlanAndSmoothsTheRowsOfTwoClasses() throws Exception {
        db().close(); // the database of pol with APPQOSSYS/secret1
        update("DELETE FROM V$WLM_PCMETRIC");
        update("INSERT INTO V$WLM_PCMETRIC (PC_NAME, REQUESTSPERSEC, RESPONSETIMEPERREQUEST, CPUPERREQUEST) "
               + "VALUES ('gold_pc', 20, 200000, 100000), ('Default_pc', 4, 1000000, 500000)");
        ObjectName service = enable("secret1");
        try {
            // the first reading is smoothed with weight 0.25 against the empty sample metrics: 0.25 * 20
            String metrics = await(service, "fetchMetrics", m -> rate(m, "gold_pc") > 0);
            assertEquals(5.0, rate(metrics, "gold_pc"));
            assertEquals(1.0, rate(metrics, "Default_pc"));
            assertTrue(metrics.contains("AV=\"0.2"), metrics);
            assertEquals("2", query("SELECT COUNT(*) FROM WLM_CLASSIFIER_PLAN"));
            assertEquals("APPQOS_PLAN", query("SELECT NAME FROM V$RSRC_PLAN WHERE IS_TOP_PLAN = 'TRUE'"));

            // the next: 0.25 * 20 + 0.75 * 5
            metrics = await(service, "fetchMetrics", m -> rate(m, "gold_pc") != 5.0);
            assertEquals(8.75, rate(metrics, "gold_pc"));
            long now = System.currentTimeMillis();
            String history = (String) mbs.invoke(service, "fetchHistoricalData", new Object[] {now - 120000, now, 5},
                                                 new String[] {"long", "long", "int"});
            assertTrue(history.contains("RCS=\"8.75\""), history);

            // no arrivals: the smoothed rate decays by the weight, 0.75 of the previous reading each cycle
            update("UPDATE V$WLM_PCMETRIC SET REQUESTSPERSEC = 0 WHERE PC_NAME = 'gold_pc'");
            double previous = rate(metrics, "gold_pc");
            double next = previous;
            for (long end = System.currentTimeMillis() + 30000; next >= previous && System.currentTimeMillis() < end; Thread.sleep(200)) {
                previous = Math.max(previous, next);
                next = rate((String) mbs.invoke(service, "fetchMetrics", null, null), "gold_pc");
            }
            assertEquals(0.75 * previous, next, 1e-5);
        } finally {
            stop();
        }
    }
}
