package oracle.wlm.dbwlm.dbruntime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.function.Predicate;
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
import oracle.jdbc.pool.OracleDataSource;
import oracle.wlm.dbwlm.persistence.DBWLMPersistenceMgr;
import oracle.wlm.util.TestFixture;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The metrics cycle of a DBWLM instance, started through the factory MBean as the web app does, over the
 * clusterware stand-in (cluster c1: database pol with instance pol_1 on n1 in pool1) and the stand-in
 * database of pol: classifiers and QoS plan pushed, rows of v$wlm_pcmetric read and smoothed. The cycle
 * is shortened to 1 s, as dbruntime.properties can set it.
 */
class DBRuntimeMetricsCycleTest {

    /** Cluster c1: database pol with instance pol_1 on n1 in pool1. */
    static final String[] CLUSTER = {
        "cluster.name=c1", "cluster.version=12.2.0.1.0", "scan.name=localhost", "scan.port=1521",
        "nodes=n1", "node.n1.pool=pool1", "pools=Free,Generic,pool1",
        "pool.pool1.min=1", "pool.pool1.max=2", "pool.pool1.importance=10",
        "databases=pol", "database.pol.managed=policy", "database.pol.pools=pool1",
        "database.pol.instances=pol_1", "database.pol.services=sales",
        "instance.pol.pol_1.node=n1", "instance.pol.pol_1.state=Open", "service.pol.sales.running=n1"};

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
    static final Properties SAVED = new Properties();

    @BeforeAll
    static void start() throws Exception {
        TestFixture.useCluster(dir, CLUSTER);
        Files.write(dir.resolve("wallet.properties"), "APPQOSDB/pol/APPQOSSYS=secret1\n".getBytes());
        set("dbruntime.dbthread_sleep_period", "1");
        mbs = MBeanServerFactory.newMBeanServer();
        factory = registerFactory(mbs);
    }

    @AfterAll
    static void reset() throws Exception {
        restore();
        TestFixture.clearCluster();
    }

    /** Registers the factory MBean in mbs as the web app's controller does; its name. */
    static ObjectName registerFactory(MBeanServer mbs) throws Exception {
        WLMLoggerImpl logger = new WLMLoggerImpl("dbruntime.test");
        WLMPersistenceMgr pm = new DBWLMPersistenceMgr(new WLMBaseContextImpl(new Version(), logger, logger)); // its registry in dir
        new DBWLMController(new WLMFactoryContextImpl(new Version(), pm, logger, logger, logger), mbs).initialize();
        return mbs.queryNames(new ObjectName("dbwlm:type=factory,*"), null).iterator().next();
    }

    /** Starts and enables the WLM instance of c1 with POLICY_SET through the factory MBean. */
    static ObjectName enable(MBeanServer mbs, ObjectName factory) throws Exception {
        ObjectName service = (ObjectName) mbs.invoke(factory, "startWLMInstance", new Object[] {"c1"}, S);
        mbs.invoke(service, "exchangeAPIVersionInfo", new Object[] {1, 10}, new String[] {"int", "int"});
        mbs.invoke(service, "enablePolicySet", new Object[] {POLICY_SET, "day"}, SS);
        mbs.invoke(service, "enable", new Object[] {"local"}, S);
        return service;
    }

    /** Sets these settings of dbruntime.properties (key, value, ...), as the file can set them, until restore(). */
    static void set(String... settings) throws Exception {
        Properties p = settings();
        for (int i = 0; i < settings.length; i += 2) {
            SAVED.putIfAbsent(settings[i], p.getProperty(settings[i]));
            p.setProperty(settings[i], settings[i + 1]);
        }
    }

    static void restore() throws Exception {
        settings().putAll(SAVED);
        SAVED.clear();
    }

    /** The settings read from dbruntime.properties. */
    static Properties settings() throws Exception {
        Field f = DBRuntimeProperties.class.getDeclaredField("m_Properties");
        f.setAccessible(true);
        return (Properties) f.get(DBRuntimeProperties.getInstance());
    }

    /** The stand-in database of this service, as the database's own account (its password set by the first connection). */
    static Connection db(String service) throws SQLException {
        OracleDataSource ods = new OracleDataSource();
        boolean mgmt = service.equals("mgmtdb");
        ods.setUser(mgmt ? "QOS" : "APPQOSSYS");
        ods.setPassword(mgmt ? "qos1" : "secret1");
        ods.setURL("jdbc:oracle:thin:@(DESCRIPTION=(CONNECT_DATA=(SERVICE_NAME=" + service + ")))");
        return ods.getConnection();
    }

    static void update(String service, String sql) throws SQLException {
        try (Connection c = db(service); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.executeUpdate();
            c.commit();
        }
    }

    /** The rows of pol's answer, one column after the other, rows joined by commas. */
    static String query(String sql) throws SQLException {
        try (Connection c = db("pol"); PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            StringBuilder sb = new StringBuilder();
            while (rs.next()) {
                sb.append(sb.length() == 0 ? "" : ",").append(rs.getString(1));
                for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                    sb.append(' ').append(rs.getString(i));
                }
            }
            return sb.toString();
        }
    }

    /** Calls the operation until its answer passes (a cycle runs every second); the last answer. */
    static String await(ObjectName service, String operation, Predicate<String> until) throws Exception {
        String answer = null;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100)) {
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
        db("pol").close(); // the database of pol with APPQOSSYS/secret1
        update("pol", "DELETE FROM V$WLM_PCMETRIC");
        update("pol", "INSERT INTO V$WLM_PCMETRIC (PC_NAME, REQUESTSPERSEC, RESPONSETIMEPERREQUEST, CPUPERREQUEST) "
               + "VALUES ('gold_pc', 20, 200000, 100000), ('Default_pc', 4, 1000000, 500000)");
        ObjectName service = enable(mbs, factory);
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
            update("pol", "UPDATE V$WLM_PCMETRIC SET REQUESTSPERSEC = 0 WHERE PC_NAME = 'gold_pc'");
            double previous = rate(metrics, "gold_pc");
            double next = previous;
            for (long end = System.currentTimeMillis() + 30000; next >= previous && System.currentTimeMillis() < end; Thread.sleep(100)) {
                previous = Math.max(previous, next);
                next = rate((String) mbs.invoke(service, "fetchMetrics", null, null), "gold_pc");
            }
            assertEquals(0.75 * previous, next, 1e-5);
        } finally {
            mbs.invoke(factory, "stopWLMInstance", new Object[] {"c1"}, S);
        }
    }
}
