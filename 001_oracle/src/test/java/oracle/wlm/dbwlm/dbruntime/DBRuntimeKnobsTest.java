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
import java.util.concurrent.Callable;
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
import oracle.jdbc.pool.OracleDataSource;
import oracle.wlm.dbwlm.persistence.DBWLMPersistenceMgr;
import oracle.wlm.util.WLMLoggerImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The knobs and streams of the metrics cycle on a container database cdb (PDB1, PDB2) of cluster c1,
 * with the cluster's management database: cpu_count set when the slice CPU knob runs, PDB shares set
 * when the PDB shares knob runs (both handed in through the test MBean's resource allocation settings),
 * negative PSM intervals written to WLM_METRICS_STREAM, CPU rows of the management database read.
 * One WLM instance serves all, its cycle shortened to 1 s and its test MBean on, as dbruntime.properties
 * can set them.
 */
class DBRuntimeKnobsTest {

    static final String CLUSTER = String.join("\n",
        "cluster.name=c1", "cluster.version=12.2.0.1.0", "scan.name=localhost", "scan.port=1521",
        "nodes=n1", "node.n1.pool=pool1", "pools=Free,Generic,pool1",
        "pool.pool1.min=1", "pool.pool1.max=2", "pool.pool1.importance=10",
        "databases=cdb", "database.cdb.managed=policy", "database.cdb.pools=pool1",
        "database.cdb.instances=cdb_1", "database.cdb.services=sales",
        "instance.cdb.cdb_1.node=n1", "instance.cdb.cdb_1.state=Open", "service.cdb.sales.running=n1",
        "mgmtdb.name=mgmtdb", "database.mgmtdb.instances=mgmtdb1", "instance.mgmtdb.mgmtdb1.node=n1",
        "instance.mgmtdb.mgmtdb1.state=Open", "");

    static final String[] SETTINGS = {"dbwlm.testmbean.enabled", "true", "dbruntime.dbthread_sleep_period", "1"};

    @TempDir
    static Path dir;
    static MBeanServer mbs;
    static ObjectName factory;
    static ObjectName service;
    static ObjectName testService;
    static final Properties SAVED = new Properties();

    @BeforeAll
    static void start() throws Exception {
        for (Logger logger : DBRuntimeMetricsCycleTest.LOGGERS) {
            if (logger.getHandlers().length == 0) {
                logger.addHandler(DBRuntimeMetricsCycleTest.QUIET);
            }
        }
        Files.write(dir.resolve("cluster.properties"), CLUSTER.getBytes());
        Files.write(dir.resolve("wallet.properties"), "APPQOSDB/cdb/APPQOSSYS=secret1\nMGMTDB/mgmtdb/QOS=qos1\n".getBytes());
        System.setProperty("oracle.wlm.stubs.cluster", dir.resolve("cluster.properties").toString());
        System.setProperty("oracle.wlm.stubs.data", dir.toString());
        System.setProperty("oracle.wlm.stubs.db.dir", dir.resolve("db").toString());

        // the container database: two PDBs, 8 CPUs, gold_pc answering in 3 s against its 0.5 s objective
        update("cdb", "UPDATE WLM_CAPABILITY SET VALUE = '1' WHERE NAME IN ('PER_PDB_RM', 'PDB_NAME')");
        update("cdb", "INSERT INTO V$CONTAINERS VALUES (3, 'PDB1'), (4, 'PDB2')");
        update("cdb", "UPDATE V$OSSTAT SET VALUE = 8");
        update("cdb", "UPDATE V$LICENSE SET CPU_COUNT_CURRENT = 8");
        update("cdb", "INSERT INTO V$WLM_PCMETRIC (CON_ID, PC_NAME, REQUESTSPERSEC, RESPONSETIMEPERREQUEST, CPUPERREQUEST) "
                      + "VALUES (3, 'gold_pc', 20, 3000000, 100000), (4, 'Default_pc', 4, 1000000, 500000)");
        // the management database: the latest CPU sample of n1
        update("mgmtdb", "INSERT INTO QOS.CPU_INFO_VIEW VALUES (LOCALTIMESTAMP, 'n1', 'Intel(R) Xeon(R)', 8, 4, 50)");

        Properties settings = settings();
        for (int i = 0; i < SETTINGS.length; i += 2) {
            SAVED.setProperty(SETTINGS[i], settings.getProperty(SETTINGS[i]));
            settings.setProperty(SETTINGS[i], SETTINGS[i + 1]);
        }
        WLMLoggerImpl logger = new WLMLoggerImpl("dbruntime.test");
        WLMPersistenceMgr pm = new DBWLMPersistenceMgr(new WLMBaseContextImpl(new Version(), logger, logger)); // its registry in dir
        mbs = MBeanServerFactory.newMBeanServer();
        new DBWLMController(new WLMFactoryContextImpl(new Version(), pm, logger, logger, logger), mbs).initialize();
        factory = mbs.queryNames(new ObjectName("dbwlm:type=factory,*"), null).iterator().next();
        service = (ObjectName) mbs.invoke(factory, "startWLMInstance", new Object[] {"c1"}, DBRuntimeMetricsCycleTest.S);
        mbs.invoke(service, "exchangeAPIVersionInfo", new Object[] {1, 10}, new String[] {"int", "int"});
        mbs.invoke(service, "enablePolicySet", new Object[] {DBRuntimeMetricsCycleTest.POLICY_SET, "day"}, DBRuntimeMetricsCycleTest.SS);
        mbs.invoke(service, "enable", new Object[] {"local"}, DBRuntimeMetricsCycleTest.S);
        testService = mbs.queryNames(new ObjectName("dbwlm:type=WLMTestService,*"), null).iterator().next();
        // the first cycles have run: the classifiers loaded and the metrics read
        await(() -> DBRuntimeMetricsCycleTest.rate((String) mbs.invoke(service, "fetchMetrics", null, null), "gold_pc") > 0);
    }

    @AfterAll
    static void stop() throws Exception {
        try {
            mbs.invoke(factory, "stopWLMInstance", new Object[] {"c1"}, DBRuntimeMetricsCycleTest.S);
        } finally {
            Properties settings = settings();
            for (String key : SAVED.stringPropertyNames()) {
                settings.setProperty(key, SAVED.getProperty(key));
            }
            System.clearProperty("oracle.wlm.stubs.cluster");
            System.clearProperty("oracle.wlm.stubs.data");
            System.clearProperty("oracle.wlm.stubs.db.dir");
        }
    }

    /** The settings read from dbruntime.properties. */
    static Properties settings() throws Exception {
        Field f = DBRuntimeProperties.class.getDeclaredField("m_Properties");
        f.setAccessible(true);
        return (Properties) f.get(DBRuntimeProperties.getInstance());
    }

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

    static String query(String sql) throws SQLException {
        try (Connection c = db("cdb"); PreparedStatement ps = c.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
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

    static void await(Callable<Boolean> until) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(250)) {
            if (until.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    static void allocate(String allocations) throws Exception {
        mbs.invoke(testService, "setResourceAllocationSettings",
                   new Object[] {"<RescAllocSet xmlns='http://xmlns.oracle.com/wlm' xmlns:c='http://xmlns.oracle.com/wlm/common'"
                                 + " name='c1'><CGMapping/>" + allocations + "</RescAllocSet>"}, DBRuntimeMetricsCycleTest.S);
    }

    @Test
    void sliceCpuKnobSetsCpuCountOfTheInstance() throws Exception {
        assertEquals("8", query("SELECT CPU_COUNT_CURRENT FROM V$LICENSE"));
        allocate("<SliceCPUAllocSet svrPoolRef='pool1'><c:Allocation name='cdb' setting='4'/></SliceCPUAllocSet>");
        await(() -> "4".equals(query("SELECT CPU_COUNT_CURRENT FROM V$LICENSE")));
    }

    @Test
    void pdbSharesKnobSetsTheSharesOfThePdb() throws Exception {
        // the QoS plan's default directive gives every PDB 50 shares
        String shares = "SELECT PLUGGABLE_DATABASE, SHARES FROM DBA_CDB_RSRC_PLAN_DIRECTIVES WHERE STATUS IS NULL ORDER BY 1";
        assertEquals("ORA$DEFAULT_PDB_DIRECTIVE 50", query(shares));
        allocate("<PDBSharesAllocSet cdbName='cdb'><c:Allocation name='PDB1' setting='7'/></PDBSharesAllocSet>");
        await(() -> query(shares).equals("ORA$DEFAULT_PDB_DIRECTIVE 50,PDB1 7"));
    }

    @Test
    void negativePsmIntervalsWrittenToTheMetricsStream() throws Exception {
        // posted every 6 cycles: seconds since gold_pc turned negative, 0 for Default_pc within its objective
        await(() -> !query("SELECT * FROM WLM_METRICS_STREAM WHERE PC_NAME = 'gold_pc' AND NEG_PSM_SECONDS > 0").isEmpty());
        assertEquals("Default_pc 0,gold_pc",
                     query("SELECT PC_NAME, NEG_PSM_SECONDS FROM WLM_METRICS_STREAM ORDER BY 1").replaceAll("gold_pc \\d+", "gold_pc"));
    }

    @Test
    void managementDatabaseCpuRowsCalibrateTheCpuTimes() throws Exception {
        // n1's sample (4 cores, 8 threads, 50 % busy) deflates the 0.1 s CPU time per request of gold_pc
        // into use and wait
        String metrics = (String) mbs.invoke(service, "fetchMetrics", null, null);
        Matcher m = Pattern.compile("<PCMetrics name=\"gold_pc\">.*?<RM RN=\"cpu\" RU=\"([^\"]+)\" RW=\"([^\"]+)\"", Pattern.DOTALL)
            .matcher(metrics);
        assertTrue(m.find(), metrics);
        double use = Double.parseDouble(m.group(1));
        double wait = Double.parseDouble(m.group(2));
        assertTrue(use < 0.1 && wait > 0, metrics);
        assertEquals(0.1, use + wait, 1e-5);
    }
}
