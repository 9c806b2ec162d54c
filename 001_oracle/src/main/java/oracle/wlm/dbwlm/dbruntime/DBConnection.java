/*
 * Wraps one JDBC connection to a single database instance, logged in as APPQOSSYS, and runs every
 * workload-management call that instance needs. These calls cover capability and version queries,
 * classifier upload, PC policy pushes, metrics retrieval, CPU count reads and writes, RM plan
 * checks, PC-to-CG mapping sync, CDB directive share edits and alert-metric inserts.
 * executeMetricsCycle is the main entry point: it reads the DBOperations flags, calls the matching
 * methods in a fixed order and collects their results in a WLMDbInstInfoBuilder. Most operations
 * first call ensureOpenConnection, which opens the connection on demand and re-reads
 * m_classifiersLoaded on each reconnect. Their failures go through handleWLMDatabaseException,
 * which logs with rate limiting, rolls back, and rethrows the error as DatabaseException,
 * InstanceException or NotOpenException. After terminateConnection, every later
 * ensureOpenConnection throws NotOpenException.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.wlm.container.persistence.PasswdFetcher;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.pool.OracleDataSource;
import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.persistence.DBWLMNoWalletException;
import oracle.wlm.dbwlm.persistence.DBWLMPersistenceMgrException;
import oracle.wlm.dbwlm.servicemgmt.DbInstConf;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbProblem;
import oracle.wlm.rulefacts.ManagementDbProblem;
import oracle.wlm.rulefacts.MeasurementDbProblem;
import oracle.wlm.rulefacts.MsgPart;
import oracle.wlm.rulefacts.PDBShares;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.exceptions.WLMRuntimeException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.LogHelper;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.util.SensorValueWriter;
import oracle.wlm.util.TimeSource;

/**
 * Many package-level methods are synchronized on this object. Those that are not, such as
 * retrieveRawMetrics, checkRMPlan, setCdbSettings and the PDB share methods, hold the lock only
 * when a synchronized caller such as executeMetricsCycle reaches them. The shared connection,
 * counters and flags below are guarded only under that lock.
 */
public class DBConnection {

    /**
     * The fixed database user that every connection logs in as. ensureOpenConnection fetches its
     * password from the PasswdFetcher on each reconnect, keyed by the DB id rather than by the
     * instance id.
     */
    private static final String APPQOSSSYS = "APPQOSSYS";
    private static final String ORA_ERR_PREFIX = "ORA-";
    private static final String QOS_CDB_PLAN = "ORA$QOS_CDB_PLAN";
    /**
     * Prefix that getPcToCgMappings strips from consumer group names read back and that
     * setPcToCgMappings adds when writing. ResourceSettings therefore holds only the suffix; for
     * example, ORA$APPQOS_7 is stored as 7.
     */
    private static final String CG_PREFIX = "ORA$APPQOS_";
    /**
     * Marker CG value for a PC that should lose its mapping. setPcToCgMappings writes it without
     * quotes, so the PL/SQL table receives a SQL NULL instead of the string.
     */
    private static final String NULL_CG = "NULL";
    private static final String SINGLE_QUOTE = "'";
    private static final String COMMA = ",";

    /**
     * Expected results of check_rm_plan. checkRMPlan chooses one of these by DB version and by
     * whether PDBs are manageable, and compares it with the value the database returns.
     */
    private static final long APPQOSPLAN_CHECKSUM_11R201 = 1122895314L;
    private static final long APPQOSPLAN_CHECKSUM_11R202ABOVE = 2279419690L;
    private static final long APPQOSPLAN_CHECKSUM_122_CDB_MGMT = 3660093128L;

    /**
     * # of seconds that it will wait until an initial connection to the database is
     * returned.
     */
    private static final int LOGIN_TIMEOUT = 4;
    /**
     * How long (in milliseconds) the oracle jdbc driver waits before timing out a network socket read.
     */
    private static final int READ_TIMEOUT = 4000;
    /**
     * Package-visible share count. The same value 50 is written literally into
     * CDB_UPDATE_DEFAULT_DIRECTIVE, so changing one of them means changing the other by hand.
     */
    static final int DEFAULT_PDB_SHARES = 50;
    /**
     * The number of initial metrics collections in which a query returning no rows is tolerated.
     * In these collections missing metrics are generated for all PCs instead.
     */
    private static final int NOROWS_CNT = 2;
    /**
     * Error code that checkRMPlan reports as the QoS plan not being the active plan.
     * getOraErrorString renders it in the resulting problem report.
     */
    private static final int RM_ACTIVE_ORAERR = 44823;
    /**
     * Rate for repeated exceptions. logThisOccurence counts repeats of the same exception modulo
     * this value, so occurrences 1, 100, 200, 300 and so on are logged and the rest are dropped.
     */
    private static final int EXCEPTION_LOG_RATE = 100;
    /**
     * Milliseconds above which logEndOperation tags a call as a long call. The test is strictly
     * greater, so a call of exactly 4000 ms is not tagged.
     */
    private static final int LONG_CALL_THRESHOLD = 4000;

    private final PasswdFetcher m_passwdFetcher;
    /**
     * Not final because the shorter constructor leaves it null. executeMetricsCycle then creates a
     * DBCapabilityFetcherImpl bound to this object the first time capabilities must be queried,
     * and keeps it for later cycles.
     */
    private DBCapabilityFetcher m_dbcFetcher;
    private final String m_DBID;
    private final String m_DBInstanceID;
    private final String m_SQLConnectionURL;
    private final String m_UserName;

    /**
     * The single connection shared by every operation. It is null until ensureOpenConnection opens
     * it, and it is set back to null by terminateConnection or when a rollback after an error
     * fails.
     */
    private Connection m_SQLConnection;
    /**
     * Last distinct exception seen by logThisOccurence. m_instExcepCnt counts its repeats modulo
     * EXCEPTION_LOG_RATE and restarts at 1 when a different exception arrives.
     */
    private Exception m_instException;
    private int m_instExcepCnt = 0;
    private final WLMLogger m_wlmLogger;
    private final Map<String, String> m_configMap;
    /**
     * Set only by terminateConnection. ensureOpenConnection tests it before anything else and
     * throws NotOpenException, so a terminated object never opens a new connection.
     */
    private boolean m_DBConnIsTerminated = false;
    /**
     * Counts metrics fetches since the last classifier upload, capped at NOROWS_CNT. While it is
     * below the cap, an empty metrics result yields placeholder metrics for every policy PC
     * instead of reaching the subset check.
     */
    private int m_tolerateNoRowsCnt = 0;
    /**
     * Records whether the classifier plan table holds rows. It is re-read on each reconnect,
     * cleared at the start of uploadClassifier, and set again only after the final submit
     * succeeds. It gates pushPcPolicyInfo and the real metrics query in retrieveRawMetrics.
     */
    private boolean m_classifiersLoaded;
    /**
     * Set at the start of each executeMetricsCycle and stamped into every log line through
     * getDbrtMsg. It is null for any call made before the first cycle.
     */
    private String m_cycleId;

    // server side connection info
    private long m_ServerSID;
    private long m_ServerClientPID;
    private Date m_ServerLogonTime;
    private long m_ServerFGOraclePID;
    private long m_ServerFGPID;

    private final TimeSource m_timeSource;
    private final TestHookDispatcher m_testHookDispatcher;
    /**
     * Receives each metrics row in retrieveRawMetrics that passes the ':Unknown' and policy
     * checks, before the row is added to the returned list.
     */
    private final SensorValueWriter<RawDBInstMetrics> m_sensorValueWriter;


    /**
     * The enum to represent the SQL statement used in this class and operations provided with this class.
     *
     * QUERY_DB_VERSION SQL statement used to query DB version and DB compatibility version
     * QUERY_DB_CAPABILITY SQL statement used to query the DB capability
     * SET_RM_PLAN SQL statement used to set the QOS plan used
     * CHECK_RM_ENABLED_SQL check if there is top plan which has been enabled with the appqos plan
     * CHECK_RM_ENABLED_PLSQL SQL statement used to check the QOS plan being enabled
     * QUERY_RMPLAN_CHECKSUM SQL statement used to query QoS plan checksum to ensure it's the expected one
     * SELECT_CPU_METRICS_VIEW1 the SQL query for CPU metrics fetching from view1
     * SELECT_CPU_METRICS_VIEW3 the SQL query for CPU metrics fetching from view3
     * SELECT_CPU_METRICS_VIEW_PER_PDB the SQL query for CPU metrics fetching per PDB from view3
     * SELECT_WLM_CLASSIFIER SQL statement used to check classifiers loaded
     * CREATE_WLMPLAN SQL statement used to create a DBWLM plan
     * SUBMIT_WLMPCS SQL statement used to submit a PC to a plan
     * ADD_WLMCLASSIFIERS SQL statement used to add classifiers
     * SUBMIT_WLMPLAN SQL statement used to submit a DBWLM plan
     * DELETE_WLMPLAN SQL statement used to delete a DBWLM plan
     * ABORT_WLMPLAN SQL statement used to abort a DBWLM plan
     * PUSH_PC_INFO SQL statement used to push PC policy information to DB
     * SELECT_PHYSICAL_CPU SQL statement used to query the physical CPU
     * SELECT_AVAILABLE_CPU SQL statement used to query available CPU
     * QUERY_INST_CPU SQL statement used to query the configured and physical CPU
     * SET_INST_CPU SQL statement used to update the configured CPU
     * SELECT_CG_MAPPINGS SQL statement used to query PC ==> CG mappings
     * UPDATE_CG_MAPPINGS SQL statement used to push PC and CG mapping changes
     * UPDATE_CG_MAPPINGS_PER_PDB SQL statement used to update CG mappings in the per PDB case
     * DELETE_CG_MAPPINGS SQL statement used to remove all CG mappings
     * SET_CDB_SETTINGS SQL statement to configure the CDB settings
     * SELECT_PDB_SHARES SQL statement to get the per PDB shares configured
     * SELECT_CDB_DIRECTIVES SQL statement to get existing CDB directives
     * CDB_CLEAR_PA SQL statement to clear the pending area
     * CDB_CREATE_PA SQL statement to create the pending area
     * CDB_UPDATE_DEFAULT_DIRECTIVE SQL statement to update default CDB plan directive
     * CDB_CREATE_DIRECTIVE SQL statement to create CDB plan directive
     * CDB_UPDATE_DIRECTIVE SQL statement to update CDB plan directive
     * CDB_DELETE_DIRECTIVE SQL statement to delete CDB plan directive
     * CDB_VALIDATE_PA SQL statement to validate the pending area
     * CDB_SUBMIT_PA SQL statement to submit the pending area
     * DELETE_EXISTING_DATA SQL statement to delete existing negative PSM data in WLM_METRICS_STREAM table
     * INSERT_NEW_DATA SQL statement to insert new negative PSM data to WLM_METRICS_STREAM table
     * ADD_EVENT_TRACE SQL statement to add the DB event trace
     * GET_SERVER_SIDE_CONN_INFO get server side connection info for debugging
     */
    private enum DBOperationSQLStatement {
        QUERY_DB_VERSION("call dbms_utility.db_version(?, ?)"),
        QUERY_DB_CAPABILITY("begin ? := dbms_wlm.get_capabilities(?); end;"),
        SET_RM_PLAN("call dbms_wlm.set_rm_plan()"),
        /**
         * Returns cpu_managed for the top plan. checkRMenabledSQL reads only the first row and
         * treats the exact string OFF as RM not enabled.
         */
        CHECK_RM_ENABLED_SQL("select cpu_managed from v$rsrc_plan where is_top_plan='TRUE'"),
        CHECK_RM_ENABLED_PLSQL("begin ? := dbms_wlm.check_rm_enable(); end;"),
        /**
         * The function writes a numeric checksum into parameter 1 and takes the instance id as
         * parameter 2. queryRMplanCheckSum binds both in that order.
         */
        QUERY_RMPLAN_CHECKSUM("{call ? := dbms_wlm.check_rm_plan(?)}"),
        /**
         * Both non-PDB variants select the literal '_NON_PDB_' as their first column. Every
         * metrics query therefore returns the same eleven columns in the same order, with a
         * container label first, which lets one row reader serve all three.
         */
        SELECT_CPU_METRICS_VIEW1("SELECT '_NON_PDB_', PC_NAME, CALLSPERSEC, ERRCALLSPERSEC, RESPONSETIMEPERCALL, CPUPERCALL, CPUWAITPERCALL, IOPERCALL, IOWAITPERCALL, GCPERCALL, GCWAITPERCALL FROM v$wlm_pcmetric"),
        SELECT_CPU_METRICS_VIEW3("SELECT '_NON_PDB_',PC_NAME, REQUESTSPERSEC, ERRREQUESTSPERSEC, RESPONSETIMEPERREQUEST, CPUPERREQUEST, CPUWAITPERREQUEST, IOPERREQUEST, IOWAITPERREQUEST, GCPERREQUEST, GCWAITPERREQUEST FROM v$wlm_pcmetric"),
        /**
         * Joins metrics to containers on con_id and keeps only containers with con_id above 2. The
         * first column is then the container name instead of the fixed non-PDB label.
         */
        SELECT_CPU_METRICS_VIEW_PER_PDB("SELECT NAME, PC_NAME, REQUESTSPERSEC, ERRREQUESTSPERSEC, RESPONSETIMEPERREQUEST, CPUPERREQUEST, CPUWAITPERREQUEST, IOPERREQUEST, IOWAITPERREQUEST, GCPERREQUEST, GCWAITPERREQUEST FROM v$wlm_pcmetric, v$containers WHERE v$wlm_pcmetric.con_id = v$containers.con_id AND v$wlm_pcmetric.con_id > 2"),
        SELECT_WLM_CLASSIFIER("SELECT COUNT(*) FROM WLM_CLASSIFIER_PLAN"),
        CREATE_WLMPLAN("{call dbms_wlm.create_wlmplan(?)}"),
        SUBMIT_WLMPCS("{call dbms_wlm.submit_wlmpcs(?,?)}"),
        ADD_WLMCLASSIFIERS("{call dbms_wlm.add_wlmclassifiers(?, ?, ?)}"),
        SUBMIT_WLMPLAN("{call dbms_wlm.submit_wlmplan()}"),
        DELETE_WLMPLAN("{call dbms_wlm.delete_wlmplan()}"),
        ABORT_WLMPLAN("{call dbms_wlm.abort_wlmplan()}"),
        PUSH_PC_INFO("call dbms_wlm.submit_wlmpcinfo (?, ?)"),
        SELECT_PHYSICAL_CPU("SELECT VALUE FROM v$osstat WHERE stat_name='NUM_CPUS'"),
        SELECT_AVAILABLE_CPU("SELECT cpu_count_current FROM v$license"),
        QUERY_INST_CPU("{call dbms_wlm.get_cpu_count(?, ?)}"),
        SET_INST_CPU("{call dbms_wlm.set_cpu_count(?, ?, ?)}"),
        /**
         * Skips rows that have a status and the ':Sys' value. Those mappings therefore never enter
         * the comparison in updatePcToCgMappings and are never given a NULL mapping by it.
         */
        SELECT_CG_MAPPINGS("SELECT VALUE, CONSUMER_GROUP FROM DBA_RSRC_GROUP_MAPPINGS WHERE ATTRIBUTE = 'PERFORMANCE_CLASS' AND STATUS is null AND VALUE <> ':Sys'"),
        /**
         * These are format templates, not bind statements. setPcToCgMappings replaces %1$s and
         * %2$s through String.format with comma-separated PC and CG literal lists of equal length,
         * which the two PL/SQL tables pair by position.
         */
        UPDATE_CG_MAPPINGS("begin dbms_rmin.rm$_up_consumer_group_mappings(dbms_rmin.upcgm_table_type(dbms_resource_manager.performance_class),dbms_rmin.upcgm_table_type(%1$s),dbms_rmin.upcgm_table_type(%2$s)); end;"),
        UPDATE_CG_MAPPINGS_PER_PDB("begin dbms_wlm.update_cg_mappings(dbms_rmin.upcgm_table_type(dbms_resource_manager.performance_class),dbms_rmin.upcgm_table_type(%1$s),dbms_rmin.upcgm_table_type(%2$s)); end;"),
        DELETE_CG_MAPPINGS("call dbms_wlm.delete_cg_mappings()"),
        SET_CDB_SETTINGS("call dbms_wlm.set_cdb_setting(?)"),
        /**
         * For each container with con_id above 2, returns the shares of its own active directive
         * in ORA$QOS_CDB_PLAN. When it has none, nvl falls back to the shares of the plan's
         * default PDB directive.
         */
        SELECT_PDB_SHARES("select p.name,nvl((select shares from dba_cdb_rsrc_plan_directives d where d.pluggable_database=p.name and d.plan='ORA$QOS_CDB_PLAN' and status is null), (select shares from dba_cdb_rsrc_plan_directives where plan = 'ORA$QOS_CDB_PLAN' and pluggable_database='ORA$DEFAULT_PDB_DIRECTIVE' and status is null)) shares from v$containers p where p.con_id > 2"),
        SELECT_CDB_DIRECTIVES("select p.name from v$containers p join dba_cdb_rsrc_plan_directives d on p.name=d.pluggable_database where p.con_id > 2 and d.plan='ORA$QOS_CDB_PLAN' and status is null"),
        CDB_CLEAR_PA("{call dbms_resource_manager.clear_pending_area()}"),
        CDB_CREATE_PA("{call dbms_resource_manager.create_pending_area()}"),
        /**
         * The new share count 50 is a literal here and matches DEFAULT_PDB_SHARES. doRMOperation
         * runs this statement through updateDefaultCdbDirective after setting the QoS plan.
         */
        CDB_UPDATE_DEFAULT_DIRECTIVE("{call dbms_resource_manager.update_cdb_default_directive(plan => 'ORA$QOS_CDB_PLAN',new_shares => 50)}"),
        /**
         * The create, update and delete directive calls bind the PDB name as parameter 1 and the
         * shares as parameter 2. updatePdbShares and deletePdbShares add them to batches.
         */
        CDB_CREATE_DIRECTIVE("{call dbms_resource_manager.create_cdb_plan_directive(plan => 'ORA$QOS_CDB_PLAN',pluggable_database => ?,shares => ?)}"),
        CDB_UPDATE_DIRECTIVE("{call dbms_resource_manager.update_cdb_plan_directive(plan => 'ORA$QOS_CDB_PLAN',pluggable_database => ?,new_shares => ?)}"),
        CDB_DELETE_DIRECTIVE("{call dbms_resource_manager.delete_cdb_plan_directive(plan => 'ORA$QOS_CDB_PLAN',pluggable_database => ?)}"),
        CDB_VALIDATE_PA("{call dbms_resource_manager.validate_pending_area()}"),
        CDB_SUBMIT_PA("{call dbms_resource_manager.submit_pending_area()}"),
        /**
         * pushWLMAlertMetrics runs the delete and then the batched insert in one transaction, and
         * commits only after the batch succeeds, so readers never see a half-replaced table.
         */
        DELETE_EXISTING_DATA("DELETE FROM WLM_METRICS_STREAM"),
        INSERT_NEW_DATA("INSERT INTO WLM_METRICS_STREAM VALUES (?, ?, ?)"),
        /**
         * Runs once per new connection when the config value dbruntime.dbsession_trace parses as
         * true. It alters only the session of that connection.
         */
        ADD_EVENT_TRACE("alter session set events '10046 trace name context forever, level 12'"),
        /**
         * Finds the current session through its audit session id in userenv and joins it to its
         * process row.
         */
        GET_SERVER_SIDE_CONN_INFO("select vs.sid, vs.process, vs.logon_time, vp.pid, vp.spid from v$session vs, v$process vp where vs.paddr = vp.addr and audsid = sys_context('userenv','sessionid')");

        private final String m_SQLStatement;

        DBOperationSQLStatement(String sqlStatement) {
            m_SQLStatement = sqlStatement;
        }

        String sql() {
            return m_SQLStatement;
        }
    }

    /**
     * The constructor of this class. It stores all the parameters
     *
     * @param ps the password fetcher
     * @param logger the logger used in this class and the whole of DB runtime
     * @param configMap the configuration map
     * @param timeSource utility for time calculation
     */
    DBConnection(PasswdFetcher ps, String dbId, String dbInstanceID, String sqlConURL, WLMLogger logger, Map<String,String> configMap, TimeSource timeSource, TestHookDispatcher testHook, SensorValueWriter<RawDBInstMetrics> sensorValueWriter) {
        // All nine arguments are mandatory. Any null fails construction at once with an unchecked
        // internal error.
        if (ps==null || dbId==null || dbInstanceID==null || sqlConURL==null || logger==null || configMap==null || timeSource==null ||testHook==null || sensorValueWriter == null) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        m_passwdFetcher = ps;
        m_DBInstanceID = dbInstanceID;
        m_SQLConnectionURL = sqlConURL;
        m_DBID = dbId;
        m_UserName = APPQOSSSYS;
        m_wlmLogger = logger;
        m_timeSource = timeSource;
        // Copied so that later changes to the caller's map do not alter the timeout multiplier or
        // the trace setting that ensureOpenConnection reads on each reconnect.
        m_configMap = new HashMap<>(configMap);
        m_testHookDispatcher = testHook;
        m_sensorValueWriter = sensorValueWriter;
    }

    /**
     * Constructor that uses the given DB capability fetcher.
     */
    DBConnection(PasswdFetcher ps, DBCapabilityFetcher dbcFetcher, String dbId, String dbInstanceID, String sqlConURL, WLMLogger logger, Map<String,String> configMap, TimeSource timeSource, TestHookDispatcher testHook, SensorValueWriter<RawDBInstMetrics> sensorValueWriter) {
        // Delegates to the main constructor for the null checks and then sets the fetcher.
        // dbcFetcher itself may be null, in which case executeMetricsCycle creates one when it
        // first needs capabilities.
        this(ps, dbId, dbInstanceID, sqlConURL, logger, configMap, timeSource, testHook, sensorValueWriter);
        m_dbcFetcher = dbcFetcher;
    }

    /**
     * Execute one metrics cycle.
     *
     * @param topoSnapshot the topology snapshot
     * @param policyInfo the policy
     * @param operations the operations to execute in this cycle
     * @return a WLMDbInstInfo object which includes all infomation collected from this instance.
     */
    synchronized WLMDbInstInfo executeMetricsCycle(TopologySnapshot topoSnapshot, PolicyInfo policyInfo, DBOperations operations) {
        // Stored first, so every log message produced during this cycle, including those from
        // helper methods, carries the cycle id.
        m_cycleId = operations.getCycleId();

        // The instance config from the snapshot supplies the server pool id, machine id and slice
        // name that label every metrics row below. It is also paired with the CPU data.
        DbInstConf instConf = (DbInstConf) topoSnapshot.getDbInstConfFromInst(m_DBInstanceID);
        Set<String> runningServs = topoSnapshot.getAllServiceNames(m_DBInstanceID);
        Map<String, Set<String>> pcServsMap = policyInfo.getPcServiceMap();
        WLMDbInstInfoBuilder instInfoBuilder = new WLMDbInstInfoBuilder(m_cycleId, instConf, runningServs, pcServsMap, m_wlmLogger);

        // The steps below run in a fixed order and stop at the first checked database exception.
        // The catch blocks record that exception in the builder, so the remaining steps are
        // skipped but an info object is still emitted.
        try {
            DBCapability dbCap = null;
            // Capabilities come from the operations when they are already known. Otherwise they
            // are queried from the database through the fetcher, which is created on first need
            // and then reused.
            if ( !operations.dbCapKnown()) {
                if (m_dbcFetcher == null) {
                    m_dbcFetcher = new DBCapabilityFetcherImpl(this);
                }
                dbCap = m_dbcFetcher.queryDBCap();
            } else {
                dbCap = operations.getDBCap();
            }
            // A null capability from either source is treated as an internal error. This unchecked
            // exception is not caught below, so it leaves the method after the finally block runs.
            if (dbCap == null) {
                m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Database capability is null"));
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }
            instInfoBuilder.dbCapability(dbCap);

            boolean dbConfigured = true;
            // CDB settings are sent only for PDB-manageable databases, so the first argument is
            // always true here. dbConfigured stays true when no configuration was requested.
            if (operations.doConfigureDb() && dbCap.isPdbManageable()) {
                 dbConfigured = setCdbSettings(dbCap.isPdbManageable(), dbCap.isSelectivePdbMgmt());
            }
            instInfoBuilder.dbConfigured(dbConfigured);

            // A fresh upload resets the no-rows tolerance, so the next two metrics fetches may
            // return empty again. When no upload is requested, the flag is forced to true, which
            // lets the PC info push and the real metrics query proceed even if the last reconnect
            // found the classifier table empty.
            if (operations.doLoadClassifiers()) {
                uploadClassifier(policyInfo);
                m_tolerateNoRowsCnt = 0;
            } else {
                m_classifiersLoaded = true;
            }

            boolean pcPolicyInfoLoaded = true;
            // Pushed only when the operations request it and the capability reports PC policy info
            // support. Otherwise it is reported as loaded.
            if (operations.doPushPcPolicyInfo() && dbCap.getPcPolicyInfo()) {
                pcPolicyInfoLoaded = pushPcPolicyInfo(policyInfo);
            }
            instInfoBuilder.pushPcPolicyInfo(pcPolicyInfoLoaded);

            // The key set of the policy's PC-to-service map defines which metric rows are accepted
            // and which PCs get placeholder metrics.
            if (operations.doFetchMetrics()) {
                instInfoBuilder.instMetrics(retrieveRawMetrics(m_cycleId, instConf.getSpId(), instConf.getMachineId(), instConf.getSliceName(), policyInfo.getPcServiceMap().keySet(), dbCap.getMetricViewVersion(), dbCap.isPdbManageable()));
            }

            // Sending shares takes precedence over fetching them. The update already returns the
            // shares read back afterwards, so a separate fetch in the same cycle would add
            // nothing.
            if (operations.doSendPdbShares()) {
                instInfoBuilder.pdbShares(updatePdbShares(operations.getPdbSharesConf()));
            } else if (operations.doFetchPdbShares()) {
                instInfoBuilder.pdbShares(retrievePdbShares());
            }

            // Asking to fetch and set slice CPUs in one cycle is an internal error. A fetch always
            // takes the path through the OS and license views, because queryInstCPU is called with
            // false.
            if (operations.doFetchSliceCpus() && operations.doSendSliceCpus()) {
                m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Attempted to get and set the slice CPUs"));
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            } else if (operations.doFetchSliceCpus()) {
                DbInstData instData = new DbInstData(queryInstCPU(false), instConf);
                instInfoBuilder.instData(instData);
            } else if (operations.doSendSliceCpus()) {
                DbInstData instData = new DbInstData(setInstCpu(operations.getSliceCpus()), instConf);
                instInfoBuilder.instData(instData);
            }

            // The capability maps the init flag and the target state to one RMOperation. The
            // operation runs only when doRmOperCurThread returns true for its per-DB flag.
            if (operations.doRmOperation()) {
                DBCapability.RMOperation rmOperation = dbCap.getRMOperation(operations.doInitRMOperation(), operations.getRMTargetState());
                if (operations.doRmOperCurThread(rmOperation.isPerDBOper())) {
                    doRMOperation(rmOperation, dbCap, operations.doRmRaiseViolationOnCheck());
                }
            }

            // CG mappings are pushed after any RM operation in the same cycle and compare against
            // what the database currently reports.
            if (operations.doSendCgs()) {
                updatePcToCgMappings(operations.getCgs(), dbCap);
            }

            // Alert metric failures are absorbed inside pushWLMAlertMetrics and reported as false,
            // so this step never ends the cycle with a recorded exception.
            if (operations.doPostPSMInfo()) {
                boolean emAlertOperOK = pushWLMAlertMetrics(operations.getNegPSMIntls());
                instInfoBuilder.emAlertOper(emAlertOperOK);
            }
        } catch (DatabaseException dbe) {
            instInfoBuilder.dbExcep(dbe);
        } catch (NotOpenException ne) {
            instInfoBuilder.dbExcep(ne);
        } catch (InstanceException ie) {
            instInfoBuilder.dbExcep(ie);
        } finally {
            // Runs even on failure, so the emitted info carries the classifier flag as left by
            // whichever steps ran, including a reset by a reconnect or an upload that failed
            // partway.
            instInfoBuilder.classifiersLoad(m_classifiersLoaded);
        }

        return instInfoBuilder.emit();
    }


    /**
     * Dispatches one RMOperation. Setting the QoS plan on a PDB-manageable database also resets
     * the default CDB directive afterwards, in a separate pending-area sequence. NO_ACTION does
     * nothing, and any other unlisted constant is an internal error.
     */
    private void doRMOperation(DBCapability.RMOperation operation, DBCapability dbCap, boolean raiseViolationOnCheck) throws DatabaseException, NotOpenException, InstanceException {
        switch (operation) {
            case NO_ACTION:
                break;
            case CHECK_ENABLED_SQL:
                checkRMenabledSQL(dbCap);
                break;
            case CHECK_ENABLED_PLSQL:
                checkRMenabledPLSQL(dbCap);
                break;
            case SET_QOSPLAN:
                setRMPlan();
                if (dbCap.isPdbManageable()) {
                    updateDefaultCdbDirective();
                }
                break;
            case CHECK_QOSPLAN:
                checkRMPlan(dbCap, raiseViolationOnCheck);
                break;
            default:
                m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unknown RM operation"));
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
    }

    /**
     * Set the RM plan
     */
    synchronized void setRMPlan() throws DatabaseException, NotOpenException, InstanceException {
        CallableStatement csRMplan = null;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Setting the RM plan"));

            // Executes with no parameters. Any failure, including a failed connect, goes to
            // handleWLMDatabaseException, which always throws, so the success log below is reached
            // only after the call completed.
            csRMplan = m_SQLConnection.prepareCall(DBOperationSQLStatement.SET_RM_PLAN.sql());

            logStartOperation("SET_RM_PLAN");
            long tsStart = m_timeSource.getTimeInMillis();
            csRMplan.executeUpdate();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SET_RM_PLAN", tsStart, tsEnd);

        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(csRMplan);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Set successfully the RM plan"));
    }

    /**
     * check_rm_enable returns an integer in which 0 means no RM plan is enabled; any other value
     * passes. The action in the resulting problem depends on whether this database can set the RM
     * plan itself.
     */
    synchronized void checkRMenabledPLSQL(DBCapability dbCap) throws DatabaseException, NotOpenException, InstanceException {
        CallableStatement csRMplan = null;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Checking RM is enabled using PLSQL"));

            csRMplan = m_SQLConnection.prepareCall(DBOperationSQLStatement.CHECK_RM_ENABLED_PLSQL.sql());

            logStartOperation("CHECK_RM_ENABLED_PLSQL");
            long tsStart = m_timeSource.getTimeInMillis();
            csRMplan.registerOutParameter(1, java.sql.Types.INTEGER);
            csRMplan.execute();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("CHECK_RM_ENABLED_PLSQL", tsStart, tsEnd);

            int rmEnabled = csRMplan.getInt(1);
            if (rmEnabled == 0) {
                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("RM is not enabled with a RM plan"));
                String actionMsgId = dbCap.canSetRMPlan() ? "Enable_RM" : "Enable_DB";
                // Thrown inside the try, so the catch below logs it and rolls back.
                // exceptionClassify then rethrows this same DatabaseException unchanged.
                throw new DatabaseException(createMgmtDbProblem(true, "RM_NotOn", actionMsgId, "None", m_DBID));
            }
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(csRMplan);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Checked successfully RM is enabled using PLSQL"));
    }

    /**
     * Performs the same check through the v$rsrc_plan view. Only the exact string OFF counts as
     * disabled, so any other value, including null, passes.
     */
    synchronized void checkRMenabledSQL(DBCapability dbCap) throws DatabaseException, NotOpenException, InstanceException {
        PreparedStatement psRMplan = null;
        ResultSet rsRMplan = null;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Checking RM is enabled using SQL"));

            psRMplan = m_SQLConnection.prepareCall(DBOperationSQLStatement.CHECK_RM_ENABLED_SQL.sql());

            logStartOperation("CHECK_RM_ENABLED_SQL");
            long tsStart = m_timeSource.getTimeInMillis();
            rsRMplan = psRMplan.executeQuery();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("CHECK_RM_ENABLED_SQL", tsStart, tsEnd);

            rsRMplan.next();
            String rmEnabled = rsRMplan.getString(1);
            if ("OFF".equals(rmEnabled)) {
                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("RM is not enabled with a RM plan"));
                String actionMsgId = dbCap.canSetRMPlan() ? "Enable_RM" : "Enable_DB";
                throw new DatabaseException(createMgmtDbProblem(true, "RM_NotOn", actionMsgId, "None", m_DBID));
            }
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(psRMplan);
            close(rsRMplan);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Checked successfully RM plan is enabled using SQL"));
    }


    /**
     * Query the checksum of the RM plan.
     *
     * @return the checksum as a long
     * @throws SQLException when database access error
     */
    long queryRMplanCheckSum() throws SQLException {
        // Unlike most methods here, this one neither opens the connection nor maps exceptions.
        // Callers must have called ensureOpenConnection first, and raw SQLExceptions propagate so
        // that checkRMPlan can inspect the error code.
        CallableStatement csRMplan = null;
        long checkSum = 0;

        try {
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Querying RM plan checksum"));
            csRMplan = m_SQLConnection.prepareCall(DBOperationSQLStatement.QUERY_RMPLAN_CHECKSUM.sql());

            csRMplan.registerOutParameter(1, java.sql.Types.NUMERIC);
            csRMplan.setString(2, m_DBInstanceID);

            logStartOperation("QUERY_RMPLAN_CHECKSUM");
            long tsStart = m_timeSource.getTimeInMillis();
            csRMplan.execute();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("QUERY_RMPLAN_CHECKSUM", tsStart, tsEnd);

            // getLong returns 0 for a SQL NULL, which differs from each of the checksum constants
            // and so counts as a mismatch in checkRMPlan.
            checkSum = csRMplan.getLong(1);
        } finally {
            close(csRMplan);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Queried successfully RM plan checksum: " + checkSum));

        return checkSum;
    }

    /**
     * Query the checksum of the RM plan to see if it is the one of the expected QOS RM plan.
     */
    void checkRMPlan(DBCapability dbCap, boolean raiseViolation) throws DatabaseException, NotOpenException, InstanceException {
        // The expected checksum depends on the DB version. Versions matching V_11201 have their
        // own value, while V_1120x, V_121xx and V_122xx get one of two values depending on PDB
        // manageability. Any other version leaves the expected value at 0, so a nonzero checksum
        // counts as a mismatch.
        long checksum = 0;
        try {
            ensureOpenConnection();
            checksum = queryRMplanCheckSum();
            long expectedChecksum = 0L;
            if (DBCapability.DbVersion.V_11201.eval(dbCap.getDBVersion())) {
                expectedChecksum = APPQOSPLAN_CHECKSUM_11R201;
            } else if (DBCapability.DbVersion.V_1120x.eval(dbCap.getDBVersion()) ||
                       DBCapability.DbVersion.V_121xx.eval(dbCap.getDBVersion()) ||
                       DBCapability.DbVersion.V_122xx.eval(dbCap.getDBVersion())) {
                expectedChecksum = !dbCap.isPdbManageable() ? APPQOSPLAN_CHECKSUM_11R202ABOVE : APPQOSPLAN_CHECKSUM_122_CDB_MGMT;
            }
            // A mismatch stays a warning only when this database can set the plan itself and no
            // violation was requested. Otherwise it becomes a management problem flagged as
            // needing an RM check.
            if (checksum != expectedChecksum) {
                m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg("The RM plan checksum is not the expected." +
                    "Actual is " + checksum + ", but expected " + expectedChecksum + " ."));
                if (!dbCap.canSetRMPlan() || raiseViolation) {
                    DatabaseException dbe = new DatabaseException(createMgmtDbProblem(true, "Incorrect_RMplan", "Call_Support", m_DBID));
                    logException(dbe);
                    throw dbe;
                }
            } else {
                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("The QoS Plan is OK, checksum is " + checksum));
            }
        } catch (Exception e) {
            // The RM_ACTIVE_ORAERR code becomes its own problem under the same rule. When the plan
            // can be set and no violation is wanted, the error falls through to the generic
            // mapping in handleWLMDatabaseException. A DatabaseException thrown in the try also
            // lands here and is rethrown unchanged.
            if (e instanceof SQLException && ((SQLException)e).getErrorCode() == RM_ACTIVE_ORAERR) {
                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("The QoS Plan is not the active plan"));
                if (!dbCap.canSetRMPlan() || raiseViolation) {
                    DatabaseException dbe = new DatabaseException(createMgmtDbProblem(true, "DB_Wide_Problem", "Activate_RMPlan", getOraErrorString(RM_ACTIVE_ORAERR), m_DBID));
                    logException(dbe);
                    throw dbe;
                }
            }
            handleWLMDatabaseException(e);
        }
    }

    /**
     * Getter method to the private field m_DBInstanceID
     *
     * @return the DB instance id for this DB connection
     */
    String getDBInstanceID() {
        return m_DBInstanceID;
    }

    /**
     * Test if the connection is open
     *
     * @return true if the connection is open
     */
    synchronized boolean isConnectionOpen() throws SQLException {
        // Open means created and not reported closed by the driver. A dropped link is therefore
        // found only when a statement fails, and it then goes through the normal exception
        // classification.
        return (m_SQLConnection != null && !m_SQLConnection.isClosed());
    }

    /**
     * Opens the connection if needed and runs a one-row query on ALL_USERS. An empty result raises
     * an internal error, and every failure passes through the same catch and classification as the
     * other operations.
     */
    synchronized void testConnection() throws DatabaseException, NotOpenException, InstanceException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            ensureOpenConnection();
            stmt = m_SQLConnection.prepareStatement("SELECT USERNAME FROM ALL_USERS WHERE ROWNUM <= 1");
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(rs);
            close(stmt);
        }
    }

    /**
     * To query the server side information for the DB connection.
     *
     * @throws SQLException when database access error
     */
    private void getServerSideInfo() throws SQLException {
        PreparedStatement pStmt = null;
        ResultSet rs = null;

        try {
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Getting server side info"));

            pStmt = m_SQLConnection.prepareStatement(DBOperationSQLStatement.GET_SERVER_SIDE_CONN_INFO.sql());

            logStartOperation("GET_SERVER_SIDE_CONN_INFO");
            long tsStart = m_timeSource.getTimeInMillis();
            rs = pStmt.executeQuery();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("GET_SERVER_SIDE_CONN_INFO", tsStart, tsEnd);

            while (rs.next()) {
                m_ServerSID = rs.getLong("SID");
                m_ServerClientPID = rs.getLong("PROCESS");
                m_ServerLogonTime = rs.getDate("LOGON_TIME");
                m_ServerFGOraclePID = rs.getLong("PID");
                m_ServerFGPID = rs.getLong("SPID");
            }

            dumpServerSideInfo(WLMLogLevel.FINE);
        } finally {
            close(rs);
            close(pStmt);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Got successfully server side info"));
    }


    private void dumpServerSideInfo(WLMLogLevel level) {
        SimpleDateFormat tsf = (SimpleDateFormat)DateFormat.getDateTimeInstance();
        tsf.applyPattern("EEE MMM dd HH:mm:ss.SSS z yyyy");

        m_wlmLogger.log(level, getDbrtMsg("Server side information for connection to " + m_DBInstanceID + System.lineSeparator() +
            "\tSession ID            : " + m_ServerSID + System.lineSeparator() +
            "\tClient PID            : " + m_ServerClientPID + System.lineSeparator() +
            "\tLogon time            : " + tsf.format(m_ServerLogonTime) + System.lineSeparator() +
            "\tForeground Oracle PID : " + m_ServerFGOraclePID + System.lineSeparator() +
            "\tForeground OS PID     : " + m_ServerFGPID));
    }

    boolean isConnectionTerminated() {
        return m_DBConnIsTerminated;
    }

    /**
     * Ensure the connection is open, if not, try to open one.
     *
     * @throws SQLException if a database access error occurs, this method is called on a closed connection or the url is null
     * @throws DBWLMPersistenceMgrException if fails to get the password
     */
    synchronized void ensureOpenConnection() throws DBWLMPersistenceMgrException, NotOpenException, SQLException {
        // A terminated object is never reopened. Callers get NotOpenException, which the
        // operations rethrow unchanged through exceptionClassify.
        if (isConnectionTerminated()) {
            throw new NotOpenException();
        }
        // Reconnects whenever there is no connection or the driver reports it closed, for example
        // after a failed rollback has set it to null.
        if (!isConnectionOpen()) {
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Trying to connect to database: " + m_SQLConnectionURL));
            m_SQLConnection = null;
            // The password is fetched on each reconnect by DB id. A fetch failure surfaces as
            // DBWLMPersistenceMgrException, which createDatabaseException maps to a DB_NotEnabled
            // problem.
            String passwd = m_passwdFetcher.getPasswd(m_DBID);
            OracleDataSource ods = new OracleDataSource();
            ods.setUser(m_UserName);
            ods.setPassword(passwd);
            /* the format of url is: thin jdbc:oracle:thin:@host:port:sid */
            ods.setURL(m_SQLConnectionURL);

            // Both timeouts scale by the same multiplier. With wlm_timeout_multiplier set to 3,
            // the login timeout becomes 12 seconds and the read timeout 12000 ms.
            int timeoutMultiplier = getTimeoutMultiplier();

            int loginTimeout = LOGIN_TIMEOUT * timeoutMultiplier;
            m_wlmLogger.log(WLMLogLevel.CONFIG, getDbrtMsg("Using connection timeout of " + loginTimeout + " seconds."));
            ods.setLoginTimeout(loginTimeout);

            int readTimeOut = READ_TIMEOUT * timeoutMultiplier;
            java.util.Properties prop = new java.util.Properties();
            prop.put("oracle.jdbc.ReadTimeout", String.valueOf(readTimeOut));
            ods.setConnectionProperties(prop);
            m_wlmLogger.log(WLMLogLevel.CONFIG, getDbrtMsg("Using read timeout of " + readTimeOut + " milliseconds."));

            m_SQLConnection = ods.getConnection();
            // Every connection warning is logged at WARNING first, including the password-expiry
            // warning that is then cleared.
            if (m_SQLConnection.getWarnings() != null) {
                m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg(m_SQLConnection.getWarnings().getLocalizedMessage()));
                // Password nearing expiry is not a real problem for WLM's function.
                // (ORA-28002 is "the password will expire within... days")
                // Although at beginning there is this warning, it is no longer needed.
                // Therefore, suppress this warning.
                if (28002 == m_SQLConnection.getWarnings().getErrorCode()) {
                    m_SQLConnection.clearWarnings();
                }
            }

            // Auto-commit is off, so changes stay in one transaction until a commit. In this class
            // only pushWLMAlertMetrics calls commit, and handleWLMDatabaseException rolls back on
            // failure.
            m_SQLConnection.setAutoCommit(false);
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Connected to database: " + m_SQLConnectionURL));

            // Session tracing is turned on for each new connection when the config value parses as
            // true, case-insensitively. A missing key parses as false.
            if (Boolean.parseBoolean(m_configMap.get("dbruntime.dbsession_trace"))) {
                addDBtraces();
            }

            // The classifier flag is re-read from the table on every reconnect, so it reflects the
            // table's row count at connect time and overrides whatever the previous connection
            // left.
            m_DBConnIsTerminated = false;
            m_classifiersLoaded = queryWLMClassifiers();
        }
    }

    /**
     * Falls back to 1 when the key is missing (parseInt of null throws NumberFormatException), not
     * a number, zero or negative. For example, '0', '-2' and 'abc' all give 1, while '3' gives 3.
     */
    int getTimeoutMultiplier() {
        int timeoutMultiplier = 1;
        try {
            // If the property is not defined, it will result in a
            // NumberFormatException.
            timeoutMultiplier = Integer.parseInt(m_configMap.get("wlm_timeout_multiplier"));
            if (timeoutMultiplier <= 0) {
                timeoutMultiplier = 1;
            }
        } catch (NumberFormatException e) {
        }
        m_wlmLogger.log(WLMLogLevel.CONFIG, getDbrtMsg("The timeout multiplier value is " + timeoutMultiplier));
        return timeoutMultiplier;
    }

    /**
     * This method is called when the connection is no longer needed. It closes the sql connection.
     */
    synchronized void terminateConnection() {
        // A second call returns at once. The finally block marks the object terminated and drops
        // the connection even if close fails, so no later ensureOpenConnection can reconnect.
        if (isConnectionTerminated()) {
            return;
        }
        try {
            // close SQL Connection
            if (m_SQLConnection != null) {
                m_SQLConnection.close();
            }
        } catch (SQLException sqle) {
            logException(sqle);
        } finally {
            m_SQLConnection = null;
            m_DBConnIsTerminated = true;
        }
        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Connection to database is closed"));
    }

    /**
     * Push the PC policy information to the DB.
     * @param policyInfo the policy holding the PC information
     * @return true if the data is pushed successfully
     * @throws DatabaseException when a database error occurs
     * @throws InstanceException when an instance error occurs
     * @throws NotOpenException when an exception occurs due to the DB connection is not open
     */
    synchronized boolean pushPcPolicyInfo(PolicyInfo policyInfo) throws DatabaseException, NotOpenException, InstanceException {
        // Skips the push and returns false when classifiers are not loaded. The flag is checked
        // before ensureOpenConnection, so a reconnect during this call does not change that
        // decision.
        if (!m_classifiersLoaded)
            return false;

        // The procedure receives the number of PCs and a single string that encodes all of them,
        // as built by PolicyInfo.getPcInfoStr.
        int pcNum = policyInfo.getPCNames().size();
        String pcInfoStr = policyInfo.getPcInfoStr();

        CallableStatement csPcInfo = null;
        boolean success = false;
        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Pushing the PC Policy info (" + pcInfoStr + ")"));

            csPcInfo = m_SQLConnection.prepareCall(DBOperationSQLStatement.PUSH_PC_INFO.sql());

            csPcInfo.setInt(1, pcNum);
            csPcInfo.setString(2, pcInfoStr);

            logStartOperation("PUSH_PC_INFO");
            long tsStart = m_timeSource.getTimeInMillis();
            csPcInfo.executeUpdate();
            success = true;
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("PUSH_PC_INFO", tsStart, tsEnd);
        } catch (Exception e) {
            logException(e);
            if (e instanceof SQLException) {
                SQLException sqle = (SQLException) e;
                int errorNum = sqle.getErrorCode();
                // These three error codes are escalated to an unchecked internal error instead of
                // a classified database problem. The exception has already been logged once above,
                // so no rollback happens on this path.
                if (errorNum == 44802 || errorNum == 44816 || errorNum == 44826) {
                    m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unexpected SQL error: " + errorNum));
                    throw new WLMUncheckedInternalErrorException("Wlmf-3016", sqle);
                }
            }
            handleWLMDatabaseException(e);
        } finally {
            close(csPcInfo);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("The operation to push the PcInfo was " + (success ? "successful." : "not sucessful.")));

        return success;
    }

    /**
     * Returns a map with two keys, DB_VERSION and DB_COMPATIBILITY, read from the two OUT
     * parameters of db_version. A failure always throws, so a partly filled map is never returned.
     */
    synchronized Map<String, String> queryDBVersion() throws DatabaseException, InstanceException, NotOpenException {
        CallableStatement csDBVer = null;
        Map<String, String> dbVerMap = new HashMap<>();

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Querying the DB version data"));

            csDBVer = m_SQLConnection.prepareCall(DBOperationSQLStatement.QUERY_DB_VERSION.sql());

            csDBVer.registerOutParameter(1, java.sql.Types.VARCHAR);
            csDBVer.registerOutParameter(2, java.sql.Types.VARCHAR);

            logStartOperation("QUERY_DB_VERSION");
            long tsStart = m_timeSource.getTimeInMillis();
            csDBVer.executeUpdate();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("QUERY_DB_VERSION", tsStart, tsEnd);

            dbVerMap.put("DB_VERSION", csDBVer.getString(1));
            dbVerMap.put("DB_COMPATIBILITY", csDBVer.getString(2));
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(csDBVer);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Queried successfully the DB version data " + dbVerMap));

        return dbVerMap;
    }

    /**
     * Queries the database for the capabilities of this DB.
     *
     * @return The DBCapalitiy object encapsulating the capabilities of this
     *         DB.
     * @throws DatabaseException when a database error occurs
     * @throws NotOpenException when an exception occurs because the DB connection is not open
     * @throws InstanceException when an exception occurs because of an instance error
     */
    synchronized DBCapability queryDBCapability() throws DatabaseException, InstanceException, NotOpenException {
        // The capability function fills an OUT array of name-value pairs and an OUT format
        // version, and only version 1 is accepted. When the call fails with driver error 17074,
        // the method instead builds a DBCapability from the version and compatibility strings
        // alone.
        CallableStatement csDBCap = null;
        Map<String, String> dbCapMap = new HashMap<>();

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Querying the DB capability data"));

            try {
                csDBCap = m_SQLConnection.prepareCall(DBOperationSQLStatement.QUERY_DB_CAPABILITY.sql());

                csDBCap.registerOutParameter(1, java.sql.Types.ARRAY, "WLM_CAPABILITY_ARRAY");
                csDBCap.registerOutParameter(2, java.sql.Types.INTEGER);

                logStartOperation("QUERY_DB_CAPABILITY");
                long tsStart = m_timeSource.getTimeInMillis();
                csDBCap.executeUpdate();
                long tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("QUERY_DB_CAPABILITY", tsStart, tsEnd);
            } catch (SQLException sqle) {
                if (sqle.getErrorCode() == 17074) { // capability type not available: fall back to the DB version
                    if (m_wlmLogger.isLoggable(WLMLogLevel.FINER)) {
                        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("The query for the DB capability data got a SQLException returned." + System.lineSeparator() +
                            "getMessage returns: " + sqle.getMessage() + System.lineSeparator() +
                            "getErrorCode returns: " + sqle.getErrorCode() + System.lineSeparator() +
                            "getSQLState returns: " + sqle.getSQLState()));
                        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Trying to query the DB version."));
                    }
                    // queryDBVersion classifies its own failures. They then reach the outer catch,
                    // which rolls back again and rethrows them unchanged.
                    Map<String, String> dbVerMap = queryDBVersion();
                    DBCapability dbCap = new DBCapability(m_DBID, dbVerMap.get("DB_VERSION"), dbVerMap.get("DB_COMPATIBILITY"));
                    return dbCap;    // can not fetch capabilities from DB, so have to return here.
                } else {
                    // Any other SQL error goes to the outer catch for logging, rollback and
                    // classification.
                    throw sqle;
                }
            }

            int capDataVer = csDBCap.getInt(2);
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("The version of the DB Capability Data is: " + capDataVer));
            // Any other format version is reported as a Version_NotSupported measurement problem
            // carrying the version number.
            if (capDataVer != 1) {
                throw new DatabaseException(createMeasureDbProblem("Version_NotSupported", "Call_Support", capDataVer, m_DBID));
            }

            // map the sql array with results to a java map
            ARRAY array = ((OracleCallableStatement) csDBCap).getARRAY(1);
            Datum[] arrayElements = array.getOracleArray();

            for (Datum arrayElement : arrayElements) {
                STRUCT s = (STRUCT) arrayElement;
                Object[] o = s.getAttributes();
                // Each element is a STRUCT whose first two attributes are read as name and value.
                // If a name repeats, the last value wins.
                dbCapMap.put((String) o[0], (String) o[1]);
            }

            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Queried successfully the DB capability data " + dbCapMap));
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(csDBCap);
        }

        // Reached only on success, because every failure path in the catch throws.
        return (new DBCapability(m_DBID, dbCapMap));
    }



    /**
     * Query the number of physical CPUs of the DB instance and the current
     * configured number of CPUs of the DB instance.
     * To validate the CPU counts are larger than zero.
     * @throws DatabaseException when a database error occurs
     * @throws NotOpenException when an exception occurs because the DB connection is not open
     * @throws InstanceException when an exception occurs because of an instance error
     */
    synchronized DbInstData queryInstCPU(boolean instanceCagingAvail) throws DatabaseException, NotOpenException, InstanceException {
        PreparedStatement psInstCpu = null;
        CallableStatement csInstCpu = null;
        ResultSet rs = null;

        // When instanceCagingAvail is false, the physical count comes from v$osstat and the
        // available count from v$license in two separate queries; when it is true, one
        // get_cpu_count call returns both. Either way, both counts must be at least 1.
        int physicalCPUs = 0;
        int availCPUs = 0;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Querying configured CPU"));

            long tsStart;
            long tsEnd;

            if (!instanceCagingAvail) {
                psInstCpu = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_PHYSICAL_CPU.sql());

                logStartOperation("SELECT_PHYSICAL_CPU");
                tsStart = m_timeSource.getTimeInMillis();
                rs = psInstCpu.executeQuery();
                tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("SELECT_PHYSICAL_CPU", tsStart, tsEnd);
                rs.next();
                physicalCPUs = rs.getInt("value");
                // The first statement and result set are closed before their variables are reused,
                // because the finally block closes only the last objects assigned.
                close(psInstCpu);
                close(rs);

                psInstCpu = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_AVAILABLE_CPU.sql());

                logStartOperation("SELECT_AVAILABLE_CPU");
                tsStart = m_timeSource.getTimeInMillis();
                rs = psInstCpu.executeQuery();
                tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("SELECT_AVAILABLE_CPU", tsStart, tsEnd);
                rs.next();
                availCPUs = rs.getInt("cpu_count_current");

            } else {
                csInstCpu = m_SQLConnection.prepareCall(DBOperationSQLStatement.QUERY_INST_CPU.sql());

                csInstCpu.registerOutParameter(1, java.sql.Types.NUMERIC);
                csInstCpu.registerOutParameter(2, java.sql.Types.NUMERIC);

                logStartOperation("QUERY_INST_CPU");
                tsStart = m_timeSource.getTimeInMillis();
                csInstCpu.execute();
                tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("QUERY_INST_CPU", tsStart, tsEnd);

                physicalCPUs = csInstCpu.getInt(1);
                availCPUs = csInstCpu.getInt(2);
            }

            checkCpuCnt("physical CPU", physicalCPUs);
            checkCpuCnt("configured CPU", availCPUs);

        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(psInstCpu);
            close(csInstCpu);
            close(rs);
        }

        // Built only after both counts pass checkCpuCnt, because any failure throws before this
        // line.
        DbInstData instData = new DbInstData(m_DBInstanceID, true, physicalCPUs, availCPUs);
        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Queried successfully the configured CPU: " + instData));

        return instData;
    }

    /**
     * Set the number of CPUs of the DB instance to be a specified value, that is
     * configured CPU. The given configured CPU count should be larger than zero.
     *
     * @param configCPUCnt the number of CPUs to be set
     * @throws DatabaseException when a database error occurs
     * @throws NotOpenException when an exception occurs because the DB connection is not open
     * @throws InstanceException when an exception occurs because of an instance error
     */
    synchronized DbInstData setInstCpu(int configCPUCnt) throws DatabaseException, NotOpenException, InstanceException {
        CallableStatement csInstCpu = null;

        int physicalCPUs = 0;
        int availCPUs = 0;

        // The requested count is validated before any database work. A value below 1 throws
        // directly, with no connect, logging or rollback.
        checkCpuCnt("configured CPU", configCPUCnt);

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Updating the configured CPU to be " + configCPUCnt));

            csInstCpu = m_SQLConnection.prepareCall(DBOperationSQLStatement.SET_INST_CPU.sql());
            // Parameters 1 and 2 are OUT values that return the physical count and the resulting
            // configured count. Parameter 3 carries the requested count.
            csInstCpu.registerOutParameter(1, java.sql.Types.NUMERIC);
            csInstCpu.registerOutParameter(2, java.sql.Types.NUMERIC);

            csInstCpu.setInt(3, configCPUCnt);
            logStartOperation("SET_INST_CPU");
            long tsStart = m_timeSource.getTimeInMillis();
            csInstCpu.execute();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SET_INST_CPU", tsStart, tsEnd);

            physicalCPUs = csInstCpu.getInt(1);
            availCPUs = csInstCpu.getInt(2);

            checkCpuCnt("physical CPU", physicalCPUs);
            checkCpuCnt("configured CPU", availCPUs);

            // If the count read back differs from the one requested, the call counts as failed.
            // For example, requesting 8 and getting 6 back is reported as an Invalid_CPUs problem.
            if (configCPUCnt != availCPUs) {
                m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg("The current configured CPU count is " + availCPUs + ","
                        + " but it is not what the" + " instance caging knob expects to set as " + configCPUCnt));
                throw new DatabaseException(createMgmtDbProblem(false, "Invalid_CPUs", "Call_Support", m_DBInstanceID, m_DBID));
            }
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(csInstCpu);
        }

        DbInstData instData = new DbInstData(m_DBInstanceID, true, physicalCPUs, availCPUs);
        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Updated successfully the configured CPU " + instData));

        return instData;
    }

    /**
     * Check if the given cpuCnt value is valid, that is larger than zero.
     * If not, throw a DatabaseException.
     * @param cpuType the type of the CPU count to check
     * @param cpuCnt the CPU count value to check
     * @throws DatabaseException when the CPU count is less than one
     */
    private void checkCpuCnt(String cpuType, int cpuCnt) throws DatabaseException {
        // Zero and negative values fail here, including the 0 that getInt returns for a SQL NULL.
        if (cpuCnt < 1) {
            m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg("The current " + cpuType + " count is" + " less than 1. Its value is " + cpuCnt));
            throw new DatabaseException(createMgmtDbProblem(false, "Invalid_CPUs", "Call_Support", m_DBInstanceID, m_DBID));
        }
    }

    /**
     * Check if classifiers are loaded or not
     * @return true if classifiers are loaded
     * @throws SQLException when a database error occurs
     */
    boolean queryWLMClassifiers() throws SQLException {
        // Called from ensureOpenConnection right after connecting, so it uses the connection
        // directly and lets SQLException propagate to that caller. Classifiers count as loaded
        // when the COUNT(*) on WLM_CLASSIFIER_PLAN is above zero.
        PreparedStatement psRetData = null;
        ResultSet rs = null;

        boolean wlmClassifiersLoaded = false;
        try {
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Querying WLM classifiers"));

            psRetData = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_WLM_CLASSIFIER.sql());

            logStartOperation("SELECT_WLM_CLASSIFIER");
            long tsStart = m_timeSource.getTimeInMillis();
            rs = psRetData.executeQuery();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SELECT_WLM_CLASSIFIER", tsStart, tsEnd);

            rs.next();
            wlmClassifiersLoaded = (rs.getInt(1) > 0) ? true : false;
        } finally {
            close(psRetData);
            close(rs);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Queried successfully WLM classifiers"));

        return wlmClassifiersLoaded;
    }

    /**
     * Add event traces
     * @throws SQLException when a database error occurs
     */
    private void addDBtraces() throws SQLException {
        // Runs inside ensureOpenConnection after auto-commit is turned off. An SQLException here
        // propagates out of that connect before the classifier flag is refreshed.
        PreparedStatement psRetData = null;

        try {
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Enabling database event traces"));
            psRetData = m_SQLConnection.prepareStatement(DBOperationSQLStatement.ADD_EVENT_TRACE.sql());

            logStartOperation("ADD_EVENT_TRACE");
            long tsStart = m_timeSource.getTimeInMillis();
            psRetData.executeUpdate();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("ADD_EVENT_TRACE", tsStart, tsEnd);
        } finally {
            close(psRetData);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Enabled successfully database event traces"));
    }

    /**
     * Retrieve the PC metrics from the database based on the metrics view version.
     *
     * @param version the version of the metrics view
     * @param pcNames the PC names in the current classifier definitions
     * @return a List of RawDBInstMetrics objects, one for each PC in the DB/PDBs, or can be a list of missing metrics objects
     * @throws DatabaseException when a database error occurs
     * @throws InstanceException when an exception occurs because of an instance error
     * @throws NotOpenException when an exception occurs because the DB connection is not open
     */
    List<RawDBInstMetrics> retrieveRawMetrics(String cycleId, String spId, String machineId, String sliceName, Set<String> pcNames, int version, boolean isPdbManageable) throws DatabaseException, NotOpenException, InstanceException {
        // Builds one RawDBInstMetrics per accepted row and checks the rows against the policy's PC
        // set. Placeholders for every PC are returned when classifiers are not loaded, or when the
        // query is empty during the tolerance window. Real rows are returned otherwise, and a row
        // for a PC outside the policy fails the fetch. A policy PC with no row fails the fetch, or
        // on PDB-manageable databases gets its own placeholder.
        PreparedStatement psRetData = null;
        ResultSet rs = null;
        List<RawDBInstMetrics> rawMetrics = new ArrayList<>();

        Set<String> seenPcNames = new HashSet<>();

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Retrieving metrics"));

            // Checked after ensureOpenConnection, so a reconnect here has already refreshed the
            // flag. Returning early still runs the finally block, which advances the no-rows
            // counter.
            if (!m_classifiersLoaded) {
                m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("The current WLM classifiers plan table is empty"));
                rawMetrics = RawDBInstMetrics.ofMissingMetrics(cycleId, spId, machineId, sliceName, m_DBInstanceID, "_NON_PDB_", pcNames);
                if (m_wlmLogger.isLoggable(WLMLogLevel.FINE)) {
                    m_wlmLogger.log(WLMLogLevel.FINE, getDbrtMsg("Generated the metrics data because classifiers are not loaded yet." + System.lineSeparator() + LogHelper.logObj(rawMetrics)));
                }
                return rawMetrics;
            }

            String metricsQuery = "";
            // The SQL query for metrics collection is based on the metricsview version
            if (version == 1) {
                metricsQuery = DBOperationSQLStatement.SELECT_CPU_METRICS_VIEW1.sql();
            } else if (version == 3) {
                if (!isPdbManageable) {
                    metricsQuery = DBOperationSQLStatement.SELECT_CPU_METRICS_VIEW3.sql();
                } else {
                    // for per PDB metrics view
                    metricsQuery = DBOperationSQLStatement.SELECT_CPU_METRICS_VIEW_PER_PDB.sql();
                }
            } else {
                m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unexpected metrics query version"));
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }

            psRetData = m_SQLConnection.prepareStatement(metricsQuery);

            logStartOperation("SELECT_CPU_METRICS_VIEW");
            long tsStart = m_timeSource.getTimeInMillis();
            rs = psRetData.executeQuery();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SELECT_CPU_METRICS_VIEW", tsStart, tsEnd);

            // isBeforeFirst is false for an empty result set. While the counter is below
            // NOROWS_CNT, an empty query therefore yields placeholders for every policy PC. For
            // example, after an upload the counter is 0, fetches 1 and 2 tolerate empty results,
            // and from fetch 3 on an empty result reaches the subset check.
            if (m_tolerateNoRowsCnt < NOROWS_CNT && !rs.isBeforeFirst()) {
                m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("In this first metrics collection cycle, it returns no_rows result."));
                rawMetrics = RawDBInstMetrics.ofMissingMetrics(cycleId, spId, machineId, sliceName, m_DBInstanceID, "_NON_PDB_", pcNames);
                if (m_wlmLogger.isLoggable(WLMLogLevel.FINE))
                    m_wlmLogger.log(WLMLogLevel.FINE, getDbrtMsg("Generated the metrics data for server pool = " + spId + " slice = " + sliceName
                                                                + " instance = " + m_DBInstanceID + System.lineSeparator() + LogHelper.logObj(rawMetrics)));
                return rawMetrics;
            }

            // generate the RawDBInstMetrics object for every single row in the result.
            while (rs.next()) {
                RawDBInstMetrics metrics = RawDBInstMetrics.of(cycleId, spId, machineId, sliceName, m_DBInstanceID, rs);
                String pcName = metrics.getPcName();
                if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST))
                    m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Collected data: " + metrics.toString()));

                if (pcName.equals(":Unknown")) {
                    continue; // Whatever collected with this :Unknown PC name will not be sent off.
                }

                // Recorded before the policy check. Rows for the same PC from several containers
                // count once, because the names go into a set.
                seenPcNames.add(pcName);
                // A PC outside the current policy fails the whole fetch. Rows already passed to
                // the sensor writer stay written, but none of them are returned.
                if (!pcNames.contains(pcName)) {
                    m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg("In this metrics collection cycle there were metrics from PC " + pcName
                                                                    + ", which is not in the current policy"));
                    throw new DatabaseException(createMeasureDbProblem("Invalid_Metrics", "Call_Support", m_DBInstanceID, m_DBID));
                }

                m_sensorValueWriter.write(metrics);

                rawMetrics.add(metrics);
            }

            // Compares set sizes. Every seen name is in pcNames, so a smaller seen set means some
            // policy PC returned no row. For example, policy {A,B,C} with rows only for A and C
            // fails on a non-PDB database, while a PDB-manageable one adds a placeholder for B.
            if (seenPcNames.size() < pcNames.size()) {
                if (!isPdbManageable) {
                    m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg("In this metrics collection cycle there were metrics from only a subset of all PCs of the current policy"));
                    throw new DatabaseException(createMeasureDbProblem("Invalid_Metrics", "Call_Support", m_DBInstanceID, m_DBID));
                } else {
                    // in the CDB case add missing metrics for the PCs that were not seen
                    Set<String> unSeenPcNames = new HashSet<>(pcNames);
                    unSeenPcNames.removeAll(seenPcNames);
                    rawMetrics.addAll(RawDBInstMetrics.ofMissingMetrics(cycleId, spId, machineId, sliceName, m_DBInstanceID, "_NON_PDB_", unSeenPcNames));
                }
            }

        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            // The counter advances after every attempt, whether it succeeds, fails or returns
            // early, and it stops at NOROWS_CNT.
            if (m_tolerateNoRowsCnt < NOROWS_CNT) {
                m_tolerateNoRowsCnt ++;
            }
            close(psRetData);
            close(rs);
        }

        if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST)) {
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Collected metrics for server pool = " + spId + " slice = " + sliceName + " instance = " + m_DBInstanceID + System.lineSeparator() +  LogHelper.logObj(rawMetrics)));
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Retrieved successfully metrics"));

        return rawMetrics;
    }

    /**
     * Reads the current mappings and writes only when they differ from newSettings. It then
     * deletes all mappings and writes newSettings, plus a NULL mapping for each PC present now but
     * absent from the new settings. For example, current {P1=1,P2=2} and new {P1=3} push P1 to
     * ORA$APPQOS_3 and P2 to NULL.
     */
    synchronized void updatePcToCgMappings(ResourceSettings newSettings, DBCapability dbCap) throws DatabaseException, NotOpenException, InstanceException {
        ResourceSettings currSettings = getPcToCgMappings();
        if (!currSettings.equals(newSettings)) {
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Going to update the PC to CG mappings, current: " + currSettings + ", new: " + newSettings));

            ResourceSettings diffSettings = new ResourceSettings(newSettings);
            List<String> newPCs = newSettings.getPerformanceClasses();
            List<String> currPCs = currSettings.getPerformanceClasses();
            currPCs.removeAll(newPCs);
            for (String leftPc : currPCs) {
                diffSettings.addMapping(leftPc, NULL_CG);
            }

            // Deletion runs before the write. The NULL entries in diffSettings are still sent in
            // the update call.
            deleteCgMappings(dbCap);

            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Going to push PC to CG mappings changes: " + diffSettings));

            setPcToCgMappings(diffSettings, dbCap.isPdbManageable());
        }
    }

    /**
     * Deletes all PC-CG mappings, except on 11.2.0.x databases.
     */
    private void deleteCgMappings(DBCapability dbCap) throws DatabaseException, NotOpenException, InstanceException {
        PreparedStatement pstmt = null;

        try {
            ensureOpenConnection();
            // On databases matching V_1120x the delete is skipped, so the NULL entries built in
            // updatePcToCgMappings are the only removal of mappings for stale PCs there.
            if (!DBCapability.DbVersion.V_1120x.eval(dbCap.getDBVersion())) {
                m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Deleting PC to CG mappings"));

                String sql = DBOperationSQLStatement.DELETE_CG_MAPPINGS.sql();

                pstmt = m_SQLConnection.prepareStatement(sql);

                logStartOperation("DELETE_CG_MAPPINGS");
                long tsStart = m_timeSource.getTimeInMillis();
                pstmt.executeUpdate();
                long tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("DELETE_CG_MAPPINGS", tsStart, tsEnd);

                m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Deleted successfully PC to CG mappings"));
            }
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(pstmt);
        }
    }

    /**
     * Retrieves current PC-CG mappings and composes ResourceSettings.
     *
     * @return the current PC-CG mappings
     */
    private ResourceSettings getPcToCgMappings() throws DatabaseException, NotOpenException, InstanceException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResourceSettings curSettings = new ResourceSettings();

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Getting PC to CG mappings"));
            pstmt = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_CG_MAPPINGS.sql());

            logStartOperation("SELECT_CG_MAPPINGS");
            long tsStart = m_timeSource.getTimeInMillis();
            rs = pstmt.executeQuery();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SELECT_CG_MAPPINGS", tsStart, tsEnd);

            while (rs.next()) {
                String pcString = rs.getString("VALUE");
                String cgString = rs.getString("CONSUMER_GROUP");
                // Drops the first CG_PREFIX.length() characters, so ORA$APPQOS_7 is stored as 7.
                // This matches how setPcToCgMappings adds the prefix back when writing.
                String cgNumber = cgString.substring(CG_PREFIX.length());
                curSettings.addMapping(pcString, cgNumber);

                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Got CG mapping: [" + pcString + "=" + cgString + "]"));
            }
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(rs);
            close(pstmt);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Got successfully the current PC to CG mappings:" + curSettings));

        return curSettings;
    }

    /**
     * Puts PC-CG mappings from the policy to the database.
     * Mappings whose CG is 'NULL' are removed.
     * @param newSettings Policy PC-CG mapping.
     */
    private void setPcToCgMappings(ResourceSettings newSettings, boolean isPdbManageable) throws DatabaseException, NotOpenException, InstanceException {
        // Nothing is sent when either list is empty. An update that only clears mappings therefore
        // still needs the NULL markers in its CG list.
        if (newSettings.getPerformanceClasses().isEmpty() || newSettings.getConsumerGroups().isEmpty()) {
            return;
        }

        CallableStatement cstmt = null;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Setting the PC to CG mappings"));

            // Put PCs into a string like "'PC1','PC2'"
            int n = newSettings.getPerformanceClasses().size();
            StringBuilder pcs = new StringBuilder();
            int i = 0;
            for (String pc : newSettings.getPerformanceClasses()) {
                pcs.append(SINGLE_QUOTE).append(escapeQuotes(pc)).append(SINGLE_QUOTE);
                // Both lists are joined with n taken from the PC count. The CG list must therefore
                // have the same size and order for the commas to fall correctly and for the two
                // PL/SQL tables to pair entries by position.
                if (++i < n) {
                    pcs.append(COMMA);
                }
            }
            String pcsStr = pcs.toString();

            // Put CGs into a string like "'ORA$APPQOS_CG1','ORA$APPQOS_CG2'"
            StringBuilder cgs = new StringBuilder();
            i = 0;
            for (String cg : newSettings.getConsumerGroups()) {
                // The NULL marker goes in without quotes so it becomes a SQL NULL. For example,
                // PCs A and B with CGs 3 and NULL produce 'A','B' and 'ORA$APPQOS_3',NULL.
                if (NULL_CG.equals(cg)) {
                    cgs.append(NULL_CG);
                } else {
                    cgs.append(SINGLE_QUOTE).append(CG_PREFIX).append(escapeQuotes(cg)).append(SINGLE_QUOTE);
                }
                if (++i < n) {
                    cgs.append(COMMA);
                }
            }
            String cgsStr = cgs.toString();


            // Format SQL statement with the values above
            String fsql = isPdbManageable? DBOperationSQLStatement.UPDATE_CG_MAPPINGS_PER_PDB.sql() : DBOperationSQLStatement.UPDATE_CG_MAPPINGS.sql();
            String sql = String.format(fsql, pcsStr, cgsStr);

            cstmt = m_SQLConnection.prepareCall(sql);
            logStartOperation("UPDATE_CG_MAPPINGS");
            long tsStart = m_timeSource.getTimeInMillis();
            cstmt.executeUpdate();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("UPDATE_CG_MAPPINGS", tsStart, tsEnd);
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(cstmt);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Updated successfully the PC to CG mappings to: " + newSettings));
    }

    /**
     * Doubles single quotes so that the value can be embedded in a quoted SQL literal.
     */
    private static String escapeQuotes(String value) {
        // Each single quote is doubled, so a'b becomes a''b. A null value stays null.
        return value == null ? null : value.replace(SINGLE_QUOTE, SINGLE_QUOTE + SINGLE_QUOTE);
    }

    /**
     * Upload classifiers and adjust corresponding consumer group settings
     *
     * @param policyInfo the policy holding the classifiers to submit
     * @throws DatabaseException when a database error occurs
     * @throws InstanceException when an exception occurs because of an instance error
     * @throws NotOpenException when an exception occurs because the DB connection is not open
     */
    synchronized void uploadClassifier(PolicyInfo policyInfo) throws DatabaseException, NotOpenException, InstanceException {
        // Runs create_wlmplan with the classifier count, then one add_wlmclassifiers call per
        // classifier, one submit_wlmpcs call per entry of getPcWRCs, and finally submit_wlmplan.
        // The loaded flag is cleared before the first call and set only after the final submit, so
        // a failure anywhere leaves classifiers marked not loaded.
        CallableStatement csCreate = null;
        CallableStatement csAdd = null;
        CallableStatement csSubmitWlmPcs = null;
        CallableStatement csSubmit = null;

        long tsStart = 0;
        long tsEnd = 0;

        try {
            ensureOpenConnection();

            // Clean up tracking
            m_classifiersLoaded = false;

            // Test hook point, invoked with this object, the live connection and the policy before
            // any plan call is made.
            m_testHookDispatcher.invoke(TestHookLocation.UploadClassifiersExcep, this, new Object[]{m_SQLConnection, policyInfo});

            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Uploading " + policyInfo.getNumClassifiers() + " classifiers"));

            /* create the DBWLM plan */
            csCreate = m_SQLConnection.prepareCall(DBOperationSQLStatement.CREATE_WLMPLAN.sql());
            csCreate.setInt(1, policyInfo.getNumClassifiers());
            logStartOperation("CREATE_WLMPLAN");
            tsStart = m_timeSource.getTimeInMillis();
            csCreate.executeUpdate();
            tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("CREATE_WLMPLAN", tsStart, tsEnd);

            /* add the classifiers */
            csAdd = m_SQLConnection.prepareCall(DBOperationSQLStatement.ADD_WLMCLASSIFIERS.sql());
            final Map<String, Integer> allClassifiers = policyInfo.getClassifiers();
            for (String classifierString : allClassifiers.keySet()) {
                // The first argument is always 1, and the third is the classifier's integer value
                // from the policy map.
                csAdd.setInt(1, 1);
                csAdd.setString(2, classifierString);
                csAdd.setInt(3, allClassifiers.get(classifierString).intValue());
                logStartOperation("ADD_WLMCLASSIFIERS: STR=" + classifierString);
                tsStart = m_timeSource.getTimeInMillis();
                csAdd.executeUpdate();
                tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("ADD_WLMCLASSIFIERS", tsStart, tsEnd);
            }

            /* Submit PCs */
            csSubmitWlmPcs = m_SQLConnection.prepareCall(DBOperationSQLStatement.SUBMIT_WLMPCS.sql());

            for (String wlmPcWrcs : policyInfo.getPcWRCs()) {
                // Every submit carries the total PC count together with one string from getPcWRCs.
                csSubmitWlmPcs.setInt(1, policyInfo.getNumPerfClasses());
                csSubmitWlmPcs.setString(2, wlmPcWrcs);
                logStartOperation("SUBMIT_WLMPCS: WRC=" + wlmPcWrcs);
                tsStart = m_timeSource.getTimeInMillis();
                csSubmitWlmPcs.executeUpdate();
                tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("SUBMIT_WLMPCS", tsStart, tsEnd);
            }

            csSubmit = m_SQLConnection.prepareCall(DBOperationSQLStatement.SUBMIT_WLMPLAN.sql());
            logStartOperation("SUBMIT_WLMPLAN");
            tsStart = m_timeSource.getTimeInMillis();
            csSubmit.executeUpdate();
            tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SUBMIT_WLMPLAN", tsStart, tsEnd);

            // From now classifiers are loaded in the DB.
            m_classifiersLoaded = true;
        } catch (Exception e) {
            // After an SQL failure, the partly built plan is aborted on the same connection. If
            // the abort also fails, its exception is chained onto the original so logException
            // prints both. Failures that are not SQL errors, such as one from the test hook, skip
            // the abort.
            if (e instanceof SQLException) {
                if (m_SQLConnection != null) {
                    SQLException sqle = (SQLException)e;
                    try {
                        abortWlmPlan();
                    } catch (SQLException newSQLException) {
                        sqle.setNextException(newSQLException);
                    }
                }
            }
            handleWLMDatabaseException(e);
        } finally {
            close(csCreate);
            close(csAdd);
            close(csSubmitWlmPcs);
            close(csSubmit);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Classifiers successfully uploaded"));
    }

    /**
     * To delete an existing DBWLM plan
     *
     * @return true when DBWLM plan is deleted successfully
     */
    synchronized boolean deleteWlmPlan() {
        // Reports failure as false instead of throwing, and does not roll back. Only SQL errors
        // are logged; not-open and password-fetch failures return false silently.
        CallableStatement csDelete = null;
        boolean success = true;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Deleting DBWLM plan"));

            csDelete = m_SQLConnection.prepareCall(DBOperationSQLStatement.DELETE_WLMPLAN.sql());
            logStartOperation("DELETE_WLMPLAN");
            long tsStart = m_timeSource.getTimeInMillis();
            csDelete.executeUpdate();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("DELETE_WLMPLAN", tsStart, tsEnd);
        } catch (SQLException sqle) {
            logException(sqle);
            success = false;
        } catch (NotOpenException noe) {
            success = false;
        } catch (DBWLMPersistenceMgrException pme) {
            success = false;
        } finally {
            close(csDelete);
        }

        if (success) {
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Deleted successfully the DBWLM plan"));
        }

        return success;
    }

    /**
     * To abort the DBWLM plan
     *
     * @throws SQLException when database access error
     */
    private void abortWlmPlan() throws SQLException {
        // Called only from uploadClassifier's error path with a non-null connection. It neither
        // reconnects nor classifies, so SQLException escapes to be chained onto the original
        // error.
        CallableStatement csAbort = null;
        try {
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Trying to abort the RM plan"));

            csAbort = m_SQLConnection.prepareCall(DBOperationSQLStatement.ABORT_WLMPLAN.sql());
            logStartOperation("ABORT_WLMPLAN");
            long tsStart = m_timeSource.getTimeInMillis();
            csAbort.executeUpdate();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("ABORT_WLMPLAN", tsStart, tsEnd);
        } finally {
            close(csAbort);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Aborted successfully the RM plan"));
    }

    /**
     * Push the negative PSM intervals to the DB.
     *
     * @param negPSMIntls the negative PSM intervals to be pushed
     * @return true if pushing the negative PSM intervals was successful
     */
    synchronized boolean pushWLMAlertMetrics(PCNegativePSMInterval negPSMIntls) {
        // Replaces the contents of WLM_METRICS_STREAM with one row per PC, holding the timestamp,
        // the PC name and its negative interval. A null map returns false without touching the
        // database.
        PreparedStatement pStmt = null;

        Map<String, Long> negPSMIntlMap = negPSMIntls.getNegativePSMs();
        if (negPSMIntlMap == null) {
            return false;
        }

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Pushing WLM alert metrics"));

            /* clean up the existing data */
            pStmt = m_SQLConnection.prepareStatement(DBOperationSQLStatement.DELETE_EXISTING_DATA.sql());
            logStartOperation("DELETE_EXISTING_DATA");
            long tsStart = m_timeSource.getTimeInMillis();
            boolean result = pStmt.execute();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("DELETE_EXISTING_DATA", tsStart, tsEnd);
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Alert metrics: delete result is " + result));
            // Closed here because the same variable is reused for the insert statement.
            close(pStmt);

            // One timestamp, taken from the interval object, is shared by every inserted row.
            Timestamp psmTS = new java.sql.Timestamp(negPSMIntls.getTimestamp().getTime());
            pStmt = m_SQLConnection.prepareStatement(DBOperationSQLStatement.INSERT_NEW_DATA.sql());

            for (String pc : negPSMIntlMap.keySet()) {
                pStmt.setTimestamp(1, psmTS);
                pStmt.setString(2, pc);
                pStmt.setLong(3, negPSMIntlMap.get(pc));
                pStmt.addBatch();
                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Alert metrics: psmData " + "PC=" + pc + " " + "neg PSM interval=" + negPSMIntlMap.get(pc)));
            }

            logStartOperation("INSERT_NEW_DATA");
            tsStart = m_timeSource.getTimeInMillis();
            int[] resultArray = pStmt.executeBatch();
            tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("INSERT_NEW_DATA", tsStart, tsEnd);
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Alert metrics: insert result is " + Arrays.toString(resultArray)));
            // The only explicit commit in this class, so the delete and the inserts become visible
            // together. A failure before this point is rolled back by handleWLMDatabaseException.
            m_SQLConnection.commit();
        } catch (Exception e) {
            // Classified database failures become false. Unchecked internal errors raised during
            // classification still propagate.
            try {
                handleWLMDatabaseException(e);
            } catch (DatabaseException dbe) {
                return false;
            } catch (NotOpenException noe) {
                return false;
            } catch (InstanceException ie) {
                return false;
            }
        } finally {
            close(pStmt);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Pushed successfully WLM alert metrics"));

        return true;
    }

    /**
     * Configure the CDB settings
     * @param enablePerPdbMetrics true if the per PDB CPU metrics is enabled
     * @param enableSelectivePdbMgmt true if the flag for selective PDB management is set
     * @return true if the CDB settings is configured successfully
     * @throws DatabaseException when a database error occurs
     * @throws InstanceException when an exception occurs because of an instance error
     * @throws NotOpenException when an exception occurs because the DB connection is not open
     */
    boolean setCdbSettings(boolean enablePerPdbMetrics, boolean enableSelectivePdbMgmt) throws DatabaseException, NotOpenException, InstanceException {
        CallableStatement cs = null;
        // Set only after the call succeeds. Failures always throw through
        // handleWLMDatabaseException, so this method never returns false.
        boolean configured = false;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Configuring the CDB settings"));

            cs = m_SQLConnection.prepareCall(DBOperationSQLStatement.SET_CDB_SETTINGS.sql());

            // Packs the two flags into bits: 1 for per-PDB metrics and 2 for selective PDB
            // management. Both true gives 3, only per-PDB metrics gives 1, and only selective
            // management gives 2.
            int value = 0;
            value |= (enablePerPdbMetrics? 1 : 0);
            value |= (enableSelectivePdbMgmt? 2 : 0);

            cs.setInt(1, value);
            logStartOperation("SET_CDB_SETTINGS: setting value " + value);
            long tsStart = m_timeSource.getTimeInMillis();
            cs.executeUpdate();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SET_CDB_SETTINGS", tsStart, tsEnd);
            configured = true;
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("CDB configured"));
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(cs);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Configured successfully the CDB settings"));

        return configured;
    }

    /**
     * Runs each named procedure call in order, on a fresh statement each time, closing the
     * previous statement first. The first failure stops the sequence and is classified. Callers
     * run clear and create before their edits, and validate and submit after them.
     */
    private void executePendingAreaOperations(DBOperationSQLStatement... operations) throws DatabaseException, NotOpenException, InstanceException {
        CallableStatement cstmtPendingArea = null;

        try {
            ensureOpenConnection();

            for (DBOperationSQLStatement operation : operations) {
                close(cstmtPendingArea);
                cstmtPendingArea = m_SQLConnection.prepareCall(operation.sql());
                logStartOperation(operation.toString());
                long tsStart = m_timeSource.getTimeInMillis();
                cstmtPendingArea.executeUpdate();
                long tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation(operation.toString(), tsStart, tsEnd);
            }
        } catch (Exception e) {
            // An already active pending area only adds a warning here. It is still classified and
            // thrown like any other error.
            if (e instanceof SQLException && ((SQLException)e).getErrorCode() == 29370) {
                // ORA-29370: pending area is active
                m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg("Pending area is already active"));
            }
            handleWLMDatabaseException(e);
        } finally {
            close(cstmtPendingArea);
        }

    }

    /**
     * Sets the default directive's shares in ORA$QOS_CDB_PLAN inside a pending area. It clears and
     * creates the area, updates the directive, then validates and submits. On failure the pending
     * area is cleared before the original error is classified and thrown.
     */
    void updateDefaultCdbDirective() throws DatabaseException, NotOpenException, InstanceException {
        CallableStatement cstmtUpdateDefaultShares = null;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Trying to update the default CDB directive"));

            executePendingAreaOperations(DBOperationSQLStatement.CDB_CLEAR_PA, DBOperationSQLStatement.CDB_CREATE_PA);

            cstmtUpdateDefaultShares = m_SQLConnection.prepareCall(DBOperationSQLStatement.CDB_UPDATE_DEFAULT_DIRECTIVE.sql());
            logStartOperation("CDB_UPDATE_DEFAULT_DIRECTIVE");
            long tsStart = m_timeSource.getTimeInMillis();
            cstmtUpdateDefaultShares.executeUpdate();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("CDB_UPDATE_DEFAULT_DIRECTIVE", tsStart, tsEnd);

            executePendingAreaOperations(DBOperationSQLStatement.CDB_VALIDATE_PA, DBOperationSQLStatement.CDB_SUBMIT_PA);
        } catch (Exception e) {
            executePendingAreaOperations(DBOperationSQLStatement.CDB_CLEAR_PA);

            handleWLMDatabaseException(e);
        } finally {
            close(cstmtUpdateDefaultShares);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Updated successfully the default CDB directive"));
    }

    /**
     * Get the per PDB shares configuration
     * @return PDBShares object holding the shares of each PDB.
     */
    PDBShares retrievePdbShares() throws DatabaseException, NotOpenException, InstanceException {
        // Maps each container name to its effective shares, as computed by the nvl fallback in the
        // query, and wraps the map with the DB id. getInt turns a NULL share into 0.
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        PDBShares pdbShares = null;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Querying the PDB shares"));
            pstmt = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_PDB_SHARES.sql());

            logStartOperation("SELECT_PDB_SHARES");
            long tsStart = m_timeSource.getTimeInMillis();
            rs = pstmt.executeQuery();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SELECT_PDB_SHARES", tsStart, tsEnd);

            Map<String, Integer> pdbSharesMap = new HashMap<>();

            while (rs.next()) {
                pdbSharesMap.put(rs.getString("NAME"), rs.getInt("SHARES"));
            }

            pdbShares = PDBShares.of(m_DBID, pdbSharesMap);
        } catch (Exception e) {
            handleWLMDatabaseException(e);
        } finally {
            close(pstmt);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Queried successfully the PDB shares"));

        return pdbShares;
    }


    /**
     * Update the PDB shares configuration to be consistent with pdbSharesToSet.
     * A new entry will be added if a PDB does not have a CDB directive.
     * An existing entry will be updated with the given shares.
     * @param pdbSharesToSet PDBShares object that holds new PDB shares set
     * @return the PDB shares configured after the update
     */
    PDBShares updatePdbShares(PDBShares pdbSharesToSet) throws DatabaseException, NotOpenException, InstanceException {
        // Reads which PDBs already have a directive, then in one pending area creates directives
        // for map entries without one and updates those that have one, each as a batch. PDBs that
        // have a directive but are absent from the map keep it unchanged.
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        CallableStatement cstmtCreatePlan = null;
        CallableStatement cstmtUpdatePlan = null;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Updating the PDB shares"));

            pstmt = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_CDB_DIRECTIVES.sql());

            logStartOperation("SELECT_CDB_DIRECTIVES");
            long tsStart = m_timeSource.getTimeInMillis();
            rs = pstmt.executeQuery();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SELECT_CDB_DIRECTIVES", tsStart, tsEnd);

            Set<String> existingDirectives = new HashSet<>();

            while (rs.next()) {
                existingDirectives.add(rs.getString("NAME"));
            }

            executePendingAreaOperations(DBOperationSQLStatement.CDB_CLEAR_PA, DBOperationSQLStatement.CDB_CREATE_PA);

            Map<String, Integer> sharesMap = pdbSharesToSet.getSharesMap();
            Set<String> newDirectives = new HashSet<>(sharesMap.keySet());

            /* Create new directives */
            newDirectives.removeAll(existingDirectives);
            if (!newDirectives.isEmpty()) {
                cstmtCreatePlan = m_SQLConnection.prepareCall(DBOperationSQLStatement.CDB_CREATE_DIRECTIVE.sql());

                for (String pdbName : newDirectives) {
                    cstmtCreatePlan.setString(1, pdbName);
                    cstmtCreatePlan.setInt(2, sharesMap.get(pdbName));
                    cstmtCreatePlan.addBatch();
                }

                logStartOperation("CDB_CREATE_DIRECTIVE");
                tsStart = m_timeSource.getTimeInMillis();
                int[] result = cstmtCreatePlan.executeBatch();
                tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("CDB_CREATE_DIRECTIVE", tsStart, tsEnd);
                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Create PDB directives result: " + Arrays.toString(result)));
            }

            /* Update existing directives. Directives not in the map are left unchanged. */
            Set<String> changedDirectives = new HashSet<>(sharesMap.keySet());
            // The map keys minus those just created are exactly the map keys that already had a
            // directive.
            changedDirectives.removeAll(newDirectives);

            if (!changedDirectives.isEmpty()) {
                cstmtUpdatePlan = m_SQLConnection.prepareCall(DBOperationSQLStatement.CDB_UPDATE_DIRECTIVE.sql());

                for (String pdbName : changedDirectives) {
                    cstmtUpdatePlan.setString(1, pdbName);
                    cstmtUpdatePlan.setInt(2, sharesMap.get(pdbName));
                    cstmtUpdatePlan.addBatch();
                }

                logStartOperation("CDB_UPDATE_DIRECTIVE");
                tsStart = m_timeSource.getTimeInMillis();
                int[] result = cstmtUpdatePlan.executeBatch();
                tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("CDB_UPDATE_DIRECTIVE", tsStart, tsEnd);
                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Update PDB directives result: " + Arrays.toString(result)));
            }

            executePendingAreaOperations(DBOperationSQLStatement.CDB_VALIDATE_PA, DBOperationSQLStatement.CDB_SUBMIT_PA);
        } catch (Exception e) {
            // Clears the pending area so that no partly edited directives remain pending on this
            // session before the error is classified.
            executePendingAreaOperations(DBOperationSQLStatement.CDB_CLEAR_PA);
            handleWLMDatabaseException(e);
        } finally {
            close(pstmt);
            close(cstmtCreatePlan);
            close(cstmtUpdatePlan);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Updated successfully the PDB shares"));

        // The result comes from a second query, so it shows the shares the database now reports
        // rather than echoing the input.
        return retrievePdbShares();
    }

    /**
     * Delete all existing per PDB shares configuration
     * @return true if the per PDB shares configuration is deleted successfully
     */
    boolean deletePdbShares() {
        // Deletes every ORA$QOS_CDB_PLAN directive for containers with con_id above 2 in one
        // pending area, and does nothing when there are none. Any exception, including one from
        // clearing the pending area during recovery, becomes false.
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        CallableStatement cstmtDeletePlan = null;

        try {
            ensureOpenConnection();
            m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Deleting the PDB shares"));
            pstmt = m_SQLConnection.prepareStatement(DBOperationSQLStatement.SELECT_CDB_DIRECTIVES.sql());

            logStartOperation("SELECT_CDB_DIRECTIVES");
            long tsStart = m_timeSource.getTimeInMillis();
            rs = pstmt.executeQuery();
            long tsEnd = m_timeSource.getTimeInMillis();
            logEndOperation("SELECT_CDB_DIRECTIVES", tsStart, tsEnd);

            Set<String> existingDirectives = new HashSet<>();

            while (rs.next()) {
                existingDirectives.add(rs.getString("NAME"));
            }

            if (!existingDirectives.isEmpty()) {
                executePendingAreaOperations(DBOperationSQLStatement.CDB_CLEAR_PA, DBOperationSQLStatement.CDB_CREATE_PA);

                cstmtDeletePlan = m_SQLConnection.prepareCall(DBOperationSQLStatement.CDB_DELETE_DIRECTIVE.sql());

                for (String pdbName : existingDirectives) {
                    cstmtDeletePlan.setString(1, pdbName);
                    cstmtDeletePlan.addBatch();
                }

                logStartOperation("CDB_DELETE_DIRECTIVE");
                tsStart = m_timeSource.getTimeInMillis();
                int[] result = cstmtDeletePlan.executeBatch();
                tsEnd = m_timeSource.getTimeInMillis();
                logEndOperation("CDB_DELETE_DIRECTIVE", tsStart, tsEnd);
                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Delete PDB directives result: " + Arrays.toString(result)));
                executePendingAreaOperations(DBOperationSQLStatement.CDB_VALIDATE_PA, DBOperationSQLStatement.CDB_SUBMIT_PA);
            }
        } catch (Exception e) {
            try {
                executePendingAreaOperations(DBOperationSQLStatement.CDB_CLEAR_PA);
                handleWLMDatabaseException(e);
            } catch (Exception e1) {
                return false;
            }
        } finally {
            close(pstmt);
            close(cstmtDeletePlan);
        }

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Deleted successfully the PDB shares"));

        return true;
    }

    /**
     * The three close overloads catch SQLException and log it at FINE, so a failing close in a
     * finally block does not replace the exception already in flight.
     */
    private void close(Connection conn) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch(SQLException sqle) {
            m_wlmLogger.log(WLMLogLevel.FINE, getDbrtMsg(sqle.getMessage()), sqle);
        }
    }

    private void close(Statement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch(SQLException sqle) {
            m_wlmLogger.log(WLMLogLevel.FINE, getDbrtMsg(sqle.getMessage()), sqle);
        }
    }

    private void close(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch(SQLException sqle) {
            m_wlmLogger.log(WLMLogLevel.FINE, getDbrtMsg(sqle.getMessage()), sqle);
        }
    }

    String getDBID() {
        return m_DBID;
    }

    /**
     * The message is built only when FINEST is enabled. Each database call is bracketed by this
     * method and logEndOperation.
     */
    private void logStartOperation(String dbCall) {
        if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST)) {
            StringBuilder sb = new StringBuilder();
            sb.append("START_DBCALL - ").append(dbCall);
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg(sb.toString()));
        }
    }

    /**
     * For example, start 1000 and end 6500 log END_DBCALL with 5500 ms and the long-call tag,
     * while end 5000 logs 4000 ms without the tag because the threshold test is strict.
     */
    private void logEndOperation(String dbCall, long startTime, long endTime) {
        if (m_wlmLogger.isLoggable(WLMLogLevel.FINEST)) {
            StringBuilder sb = new StringBuilder();
            sb.append("END_DBCALL - ").append(dbCall);
            sb.append(" (").append(endTime-startTime).append(" ms.");
            if (endTime > startTime + LONG_CALL_THRESHOLD) {
                sb.append(" [LONG CALL]");
            }
            sb.append(")");
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg(sb.toString()));
        }
    }

    /**
     * Two exceptions count as the same when both are SQLExceptions with equal error codes, or both
     * are DBWLMPersistenceMgrExceptions with equal messages. Any other exception is treated as
     * new, which resets the counter to 1 and logs it. Repeats are logged only when the counter
     * wraps to 0, that is on the 100th, 200th and later occurrences.
     */
    private boolean logThisOccurence(Exception excep) {
        boolean sameExcep = false;
        if (excep instanceof SQLException && m_instException instanceof SQLException) {
            int instError = ((SQLException) m_instException).getErrorCode();
            int causeError = ((SQLException) excep).getErrorCode();
            sameExcep = (instError == causeError);
        } else if (excep instanceof DBWLMPersistenceMgrException && m_instException instanceof DBWLMPersistenceMgrException) {
            sameExcep = excep.getMessage().equals(m_instException.getMessage());
        }

        if (sameExcep) {
            m_instExcepCnt = (m_instExcepCnt + 1) % EXCEPTION_LOG_RATE;
            return (m_instExcepCnt == 0);
        } else {
            m_instException = excep;
            m_instExcepCnt = 1;
            return true;
        }
    }

    // Log the exception, skipping most recurrences of the same exception
    private void logException(Exception excep) {
        StringBuilder logMesg = new StringBuilder();

        if (logThisOccurence(excep)) {
            logMesg.append("There is an error while accessing database " + m_DBID + " through instance " + m_DBInstanceID);
            if (excep instanceof SQLException) {
                SQLException sqle = (SQLException) excep;
                logMesg.append(System.lineSeparator() +
                    "getMessage returns: " + sqle.getMessage() + System.lineSeparator() +
                    "getErrorCode returns: " + sqle.getErrorCode() + System.lineSeparator() +
                    "getSQLState returns: " + sqle.getSQLState());
                // Only the first chained SQLException is printed; deeper links in the chain are
                // not.
                if ( sqle.getNextException() != null) {
                    SQLException nsqle = sqle.getNextException();
                    logMesg.append(System.lineSeparator() + "It has a chained SQLException [" + System.lineSeparator() +
                        "getMessage returns: " + nsqle.getMessage() + System.lineSeparator() +
                        "getErrorCode returns: " + nsqle.getErrorCode() + System.lineSeparator() +
                        "getSQLState returns: " + nsqle.getSQLState() + " ]");
                }
            }
            m_wlmLogger.log(WLMLogLevel.WARNING, getDbrtMsg(logMesg.toString()), excep);
        }
    }

    /**
     * Shared error path for most operations: it logs with rate limiting, rolls back the open
     * transaction, then throws a classified exception, and it never returns normally. If the
     * rollback itself fails, the connection is closed and set to null, so the next
     * ensureOpenConnection reconnects.
     */
    private void handleWLMDatabaseException(Exception e) throws DatabaseException, InstanceException, NotOpenException {
        logException(e);

        if (m_SQLConnection != null) {
            try {
                m_SQLConnection.rollback();
            } catch (SQLException newSQLException) {
                logException(newSQLException);
                close(m_SQLConnection);
                m_SQLConnection = null;
            }
        }

        exceptionClassify(e);
    }

    /**
     * Classify the exceptions into the corresponding types. It will throw a new
     * exception instance based on the exception deemed to catch.
     */
    void exceptionClassify(Exception excep) throws DatabaseException, InstanceException, NotOpenException {

        // The order matters. Exceptions that are already classified pass through first, then
        // shutdown-type SQL codes become NotOpenException, known codes and password-store failures
        // become DatabaseException, and other SQLExceptions become InstanceException. Any other
        // WLMRuntimeException passes through, and everything else is an internal error. Every path
        // throws.
        if (excep instanceof DatabaseException) {
            throw (DatabaseException)excep;
        } 
        if (excep instanceof InstanceException) {
            throw (InstanceException)excep;
        }
        if (excep instanceof NotOpenException) {
            throw (NotOpenException)excep;
        }
        if (isNotOpenException(excep)) {
            throw new NotOpenException(excep);
        }

        DatabaseException dbe = createDatabaseException(excep);
        if (dbe != null) {
            throw dbe;
        }

        if (excep instanceof SQLException) {
            throw new InstanceException(excep);
        }
        if (excep instanceof WLMRuntimeException) {
            throw (WLMRuntimeException)excep;
        }
        m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unexpected type of exception to classify"));
        throw new WLMUncheckedInternalErrorException("Wlmf-3016", excep);
    }

    /**
     * The cause arguments become the message parameters of the cause part, while the action part
     * has none. Measurement problems carry no RM-check flag, unlike the problems from
     * createMgmtDbProblem.
     */
    private DbProblem createMeasureDbProblem(String causeMsgId, String actionMsgId, Object... causeArgs) {
        List<?> causeArgsList = Arrays.asList(causeArgs);
        MsgPart cause = new MsgPart(causeMsgId, (List) causeArgsList);
        MsgPart action = new MsgPart(actionMsgId);
        return new MeasurementDbProblem(cause, action);
    }

    private DbProblem createMgmtDbProblem(boolean checkRmNeeded, String causeMsgId, String actionMsgId, Object... causeArgs) {
        List<?> causeArgsList = Arrays.asList(causeArgs);
        MsgPart cause = new MsgPart(causeMsgId, (List) causeArgsList);
        MsgPart action = new MsgPart(actionMsgId);
        return new ManagementDbProblem(cause, action, checkRmNeeded);
    }

    /**
     * Returns null for SQL codes not listed and for other exception types. exceptionClassify then
     * falls back to InstanceException for SQLExceptions and to pass-through or an internal error
     * for the rest.
     */
    private DatabaseException createDatabaseException(Exception excep) {
        DbProblem dbProblem = null;

        if (excep instanceof SQLException) {
            SQLException sqle = (SQLException) excep;
            int errorNum = sqle.getErrorCode();
            switch (errorNum) {
                case 904: // Invalid identifier
                case 942: // Table or view does not exist
                case 980: // Synonym translation is no longer valid
                case 1578: // Block Corrupted
                case 17006: // Invalid Column Name
                case 17011:
                case 17289:
                    dbProblem = createMeasureDbProblem("DB_Wide_Problem", "Call_Support", getOraErrorString(errorNum), m_DBID);
                    break;
                // Code 2097 maps to a problem only when its cause is an SQLException with code
                // 7452. The report then names ORA-44822 rather than the caught code, and otherwise
                // the method returns null.
                case 2097: {
                    SQLException sqlExcpCause = (excep.getCause() != null && excep.getCause() instanceof SQLException) ? (SQLException)excep.getCause() : null;
                    if (sqlExcpCause != null && sqlExcpCause.getErrorCode() == 7452) {
                        dbProblem = createMgmtDbProblem(true, "DB_Wide_Problem", "Run_Scripts", getOraErrorString(44822), m_DBID);
                    }
                    break;
                }
                case 44818:
                    dbProblem = createMgmtDbProblem(false, "DB_Wide_Problem", "Call_Support", getOraErrorString(errorNum), m_DBID);
                    break;
                case 6550: // PL/SQL compilation error
                    dbProblem = createMeasureDbProblem("DB_Wide_Problem", "Run_Scripts", getOraErrorString(errorNum), m_DBID);
                    break;
                case 1017: // Invalid User/Password
                case 28000: // ORA_ 28000 Account is locked.
                case 28001: // ORA_ 28001 Password has expired.
                    dbProblem = createMeasureDbProblem("DB_NotEnabled", "Enable_DB", m_DBID);
                    break;
                // Both codes produce the same management problem, which names ORA-44822 in its
                // message.
                case 44822:
                case 29358:
                    dbProblem = createMgmtDbProblem(true, "DB_Wide_Problem", "Run_Scripts", getOraErrorString(44822), m_DBID);
                    break;
                case 44824:
                    dbProblem = createMgmtDbProblem(true, "RM_NotOn", "Call_Support", getOraErrorString(errorNum), m_DBID);
                    break;
                default:
                    break;
            }
        } else if (excep instanceof DBWLMNoWalletException || excep instanceof DBWLMPersistenceMgrException) {
            dbProblem = createMeasureDbProblem("DB_NotEnabled", "Enable_DB", m_DBID);
        }

        return dbProblem == null ? null : new DatabaseException(dbProblem, excep);
    }

    /**
     * Pads the number to five digits, so 942 gives ORA-00942 and 44822 gives ORA-44822.
     */
    private String getOraErrorString(int errorNum) {
        return ORA_ERR_PREFIX + String.format("%05d", errorNum);
    }

    private boolean isNotOpenException(Exception excep) {
        // Only SQLExceptions are inspected. A NotOpenException is handled earlier in
        // exceptionClassify and never reaches this check.
        if (excep instanceof SQLException) {
            SQLException sqle = (SQLException) excep;
            int errorNum = sqle.getErrorCode();
            // Exception that has ORA code that represents a dropped, not opened, or closed connection.
            // 1033: ORACLE initialization or shutdown in progress
            // 1034: ORACLE not available
            // 1089: Immediate shutdown in progress - no operations are permitted
            // 1090: Shutdown in progress
            if (errorNum == 1033 || errorNum == 1034 || errorNum == 1089 || errorNum == 1090)
                return true;
        }
        return false;
    }


    /**
     * Prefixes every log message through DBRuntime with a component id built from the DB id and
     * instance id, plus the current cycle id, which is null before the first cycle.
     */
    String getDbrtMsg(String msg) {
        return DBRuntime.formatDbrtMsg(DBRuntime.DBRuntimeComponentId.DBCONN.getId(m_DBID, m_DBInstanceID), m_cycleId, msg);
    }
}
