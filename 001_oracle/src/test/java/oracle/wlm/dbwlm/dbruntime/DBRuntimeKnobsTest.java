package oracle.wlm.dbwlm.dbruntime;

import static oracle.wlm.dbwlm.dbruntime.DBRuntimeMetricsCycleTest.query;
import static oracle.wlm.dbwlm.dbruntime.DBRuntimeMetricsCycleTest.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import oracle.wlm.util.TestFixture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The knobs and streams of the metrics cycle on pol of cluster c1 as a container database (PDB1, PDB2),
 * with the cluster's management database: cpu_count set when the slice CPU knob runs, PDB shares set
 * when the PDB shares knob runs (both handed in through the test MBean's resource allocation settings),
 * negative PSM intervals written to WLM_METRICS_STREAM, CPU rows of the management database read.
 * One WLM instance serves all, its cycle shortened to 1 s and its test MBean on, as dbruntime.properties
 * can set them.
 */
class DBRuntimeKnobsTest {

    /** DBRuntimeMetricsCycleTest's cluster with the management database on n1. */
    static final String[] CLUSTER = {String.join("\n", DBRuntimeMetricsCycleTest.CLUSTER), "mgmtdb.name=mgmtdb", "database.mgmtdb.instances=mgmtdb1", "instance.mgmtdb.mgmtdb1.node=n1",
        "instance.mgmtdb.mgmtdb1.state=Open"};

    @TempDir
    static Path dir;
    static MBeanServer mbs;
    static ObjectName factory;
    static ObjectName service;
    static ObjectName testService;

    @BeforeAll
    static void start() throws Exception {
        TestFixture.useCluster(dir, CLUSTER);
        Files.write(dir.resolve("wallet.properties"), "APPQOSDB/pol/APPQOSSYS=secret1\nMGMTDB/mgmtdb/QOS=qos1\n".getBytes());

        // the container database: two PDBs, 8 CPUs, gold_pc answering in 3 s against its 0.5 s objective
        update("pol", "UPDATE WLM_CAPABILITY SET VALUE = '1' WHERE NAME IN ('PER_PDB_RM', 'PDB_NAME')");
        update("pol", "INSERT INTO V$CONTAINERS VALUES (3, 'PDB1'), (4, 'PDB2')");
        update("pol", "UPDATE V$OSSTAT SET VALUE = 8");
        update("pol", "UPDATE V$LICENSE SET CPU_COUNT_CURRENT = 8");
        update("pol", "INSERT INTO V$WLM_PCMETRIC (CON_ID, PC_NAME, REQUESTSPERSEC, RESPONSETIMEPERREQUEST, CPUPERREQUEST) "
                      + "VALUES (3, 'gold_pc', 20, 3000000, 100000), (4, 'Default_pc', 4, 1000000, 500000)");
        // the management database: the latest CPU sample of n1
        update("mgmtdb", "INSERT INTO QOS.CPU_INFO_VIEW VALUES (LOCALTIMESTAMP, 'n1', 'Intel(R) Xeon(R)', 8, 4, 50)");

        DBRuntimeMetricsCycleTest.set("dbwlm.testmbean.enabled", "true", "dbruntime.dbthread_sleep_period", "1");
        mbs = MBeanServerFactory.newMBeanServer();
        factory = DBRuntimeMetricsCycleTest.registerFactory(mbs);
        service = DBRuntimeMetricsCycleTest.enable(mbs, factory);
        testService = mbs.queryNames(new ObjectName("dbwlm:type=WLMTestService,*"), null).iterator().next();
        // the first cycles have run: the classifiers loaded and the metrics read
        await(() -> DBRuntimeMetricsCycleTest.rate((String) mbs.invoke(service, "fetchMetrics", null, null), "gold_pc") > 0);
    }

    @AfterAll
    static void stop() throws Exception {
        try {
            mbs.invoke(factory, "stopWLMInstance", new Object[] {"c1"}, DBRuntimeMetricsCycleTest.S);
        } finally {
            DBRuntimeMetricsCycleTest.restore();
            TestFixture.clearCluster();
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
        allocate("<SliceCPUAllocSet svrPoolRef='pool1'><c:Allocation name='pol' setting='4'/></SliceCPUAllocSet>");
        await(() -> "4".equals(query("SELECT CPU_COUNT_CURRENT FROM V$LICENSE")));
    }

    @Test
    void pdbSharesKnobSetsTheSharesOfThePdb() throws Exception {
        // the QoS plan's default directive gives every PDB 50 shares
        String shares = "SELECT PLUGGABLE_DATABASE, SHARES FROM DBA_CDB_RSRC_PLAN_DIRECTIVES WHERE STATUS IS NULL ORDER BY 1";
        assertEquals("ORA$DEFAULT_PDB_DIRECTIVE 50", query(shares));
        allocate("<PDBSharesAllocSet cdbName='pol'><c:Allocation name='PDB1' setting='7'/></PDBSharesAllocSet>");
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
