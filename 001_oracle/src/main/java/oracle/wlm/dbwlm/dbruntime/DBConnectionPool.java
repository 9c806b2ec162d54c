/*
 * Keeps one DBConnection per database instance, keyed by instance name, and runs a two-phase cycle
 * over them. execDBTask submits MetricsCycleTask jobs to a cached thread pool. In INITIAL_SETUP it
 * submits one job for a single rotating connection; in COLLECT_METRICS it submits one job per
 * connection. getDBTaskResult then blocks on those futures, merges their results into a DbrDBInfo
 * snapshot and may switch the phase. State carried between cycles includes the rotating connection
 * index, a metrics cycle counter, resource manager flags, cached slice CPUs and PDB shares, and
 * the capability learned from task results. Each execDBTask clears the futures, so its results
 * must be collected before the next one.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.dbruntime.DBRuntime.DBRuntimeComponentId;
import oracle.wlm.dbwlm.dbruntime.PCLocator.RMTargetState;
import oracle.wlm.dbwlm.servicemgmt.DbInstConf;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbProblem;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.PDBShares;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.util.ExceptionHelper;

/**
 * Maintains all the DBConnection's of the database instances.
 */
public class DBConnectionPool
{
    /**
     * Seconds destroyDBPoolTaskScheduler waits for running tasks after shutdown before it reports
     * failure.
     */
    private static final int SCHEDULER_AWAIT_TERMNATION_TIME = 20;
    /** Number of metrics collection cycles to check resource manager attributes */
    private static final int CHECKRM_MAX_CNT = 60;

    /**
     * Database ID used in every log prefix, in toString and in each published DbrDBInfo.
     */
    private final String m_DBID;

    private final DBRuntime m_DBRuntime;

    private final WLMLogger m_wlmLogger;

    /** Keyed by DB instance name */
    private final Map<String, DBConnection> m_DBConnections;


    /** Version of the CG mappings known to this pool. */
    private int m_DBRscSettingsVer;

    /** An DBConnectionPool is initialized as DBPoolPhase.INITIAL_SETUP phase */
    private DBPoolPhase m_PoolCurPhase;

    /** Current database capability discovered unit */
    private DBCapability m_DBCap;

    /**
     * Cached thread pool running one MetricsCycleTask per scheduled connection; set to null once
     * destroyed, so nothing can be submitted afterwards.
     */
    private ExecutorService m_DBTaskScheduler;

    /** Holds DB task results. Keyed on DB connection. */
    private Map<DBConnection, Future<WLMInstInfo>> m_WlmInstResult;

    /** Holds database information. */
    private AtomicReference<DbrDBInfo> m_DBInfo;

    /** Holds slice CPU counts, keyed by server pool ID. */
    private Map<String, Integer> m_SliceCpus;

    /** Holds PDB shares. */
    private PDBShares m_pdbShares;

    /** Current version of WLM policy performed. */
    private long m_PolicyInfoVer;

    /**
     * Cycle counter kept modulo CHECKRM_MAX_CNT. Value 0 triggers the RM operation, multiples of 6
     * trigger the PSM post, and multiples of 12 trigger a PDB share fetch. A newer policy version
     * resets it to 0.
     */
    private int m_MetricsCycleCnt;

    /**
     * Target state set through setRMTargetState and passed to every RM operation; QOSPLAN_ENABLED
     * also makes the selected connection ship the current resource plan.
     */
    private RMTargetState m_rmTargetState;

    /**
     * True when the problem kept by the last getDBTaskResult asked for checkRM; the next metrics
     * cycle then runs the RM init operation.
     */
    private boolean m_initRM;

    /**
     * Set after classifier loading or RM init, so the following cycle repeats the RM operation and
     * asks for a violation on check.
     */
    private boolean m_afterInitRM;

    /** 0 based index of the most recently selected connection */
    private int m_ConnUsed;

    /** indicates whether recreate pools is issued */
    private boolean m_reset;

    /**
     * Cycle ID shown in log messages only; tasks get the cycleId argument of execDBTask instead.
     */
    private String m_cycleId;

    /** DB pool phases */
    public enum DBPoolPhase { INITIAL_SETUP, COLLECT_METRICS }

    /**
     * Creates the executor eagerly; no connections exist until handleInstanceUp is called.
     */
    DBConnectionPool(DBRuntime dbRuntime, String dbID)
    {
        m_DBRuntime = dbRuntime;
        m_DBID = dbID;
        m_DBConnections = new HashMap<String, DBConnection>();
        m_wlmLogger = m_DBRuntime.getContext().getLogger();

        m_DBTaskScheduler = Executors.newCachedThreadPool();
        m_DBInfo = new AtomicReference<DbrDBInfo>();

        m_WlmInstResult = new HashMap<DBConnection, Future<WLMInstInfo>>();
        m_SliceCpus = new HashMap<String, Integer>();

        // Must follow creation of m_SliceCpus, because initState clears that map.
        initState();

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Created the task scheduler"));
    }

    /**
     * Returns all learned per-database state to its starting values, which restarts the cycle at
     * INITIAL_SETUP. It leaves the connections, m_rmTargetState, m_DBInfo and m_cycleId untouched.
     * With m_DBCap null, the capability is read again from the next task results.
     */
    private void initState()
    {
        m_PoolCurPhase = DBPoolPhase.INITIAL_SETUP;
        m_MetricsCycleCnt = 0;
        // -1 so the first rotation step, (-1 + 1) % n, selects index 0.
        m_ConnUsed = -1;
        m_DBCap = null;
        m_PolicyInfoVer = -1L;
        m_DBRscSettingsVer = 0;
        m_SliceCpus.clear();
        m_pdbShares = null;
        m_initRM = false;
        m_afterInitRM = false;
        m_reset = false;
    }

    /**
     * @return databaseID
     */
    String getDBID()
    {
        return m_DBID;
    }

    /**
     * @throws WLMUncheckedInternalErrorException
     *          Wlmf-3016; Internal error of WLM container.
     * @param inst
     *          It has a instance name and an instance ID.
     */
    synchronized void handleInstanceUp(DbInstConf inst)
    {
        String instanceName = inst.getName();

        DBConnection dbConnection = m_DBConnections.get(instanceName);

        // A second "up" for a name already in the pool throws Wlmf-3016 and keeps the existing
        // connection.
        if (dbConnection == null)
        {
            dbConnection = m_DBRuntime.getDBConnProvider().createDBConnection(inst);
            m_DBConnections.put(instanceName, dbConnection);
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("DB Instance " + inst.getId() + " added to DB connection pool " + m_DBID));
        }
        else
        {
            m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unknown database instance " + instanceName));
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
    }

    /**
     * @throws WLMUncheckedInternalErrorException
     *          Wlmf-3016; Internal error of WLM container.
     * @param inst
     *          It has a instance name and an instance ID.
     */
    synchronized void handleInstanceDown(DbInstConf inst)
    {
        String instanceName = inst.getName();

        DBConnection dbConn = m_DBConnections.get(instanceName);

        if (dbConn != null)
        {
            // The connection is closed before it leaves the map, so it is not dropped while still
            // open.
            dbConn.terminateConnection();

            m_DBConnections.remove(instanceName);

            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("DB Instance " + inst + " removed from DB connection pool " + m_DBID));
        }
        else
        {
            m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unknown database instance " + instanceName));
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
    }

    /**
     * Removes all the DBConnection objects from the pool
     */
    synchronized void removeAllDBConnections()
    {
        // The WLM plan and the PDB shares need deleting through one connection only. Each flag
        // stops further attempts once a delete returns true; a false result retries on the next
        // connection. For example, with three connections where the first plan delete returns
        // false and the second returns true, the third is not asked. PDB shares are deleted only
        // when the capability is known and PDBs are manageable. Every connection is terminated
        // either way.
        boolean planDeleted = false;
        boolean pdbDirectivesDeleted = false;
        for (String name : m_DBConnections.keySet())
        {
            DBConnection dbConn = m_DBConnections.get(name);

            // If not deleted the active directive
            if (planDeleted == false)
            {
                planDeleted = dbConn.deleteWlmPlan();
            }

            if (pdbDirectivesDeleted == false && m_DBCap != null && m_DBCap.isPdbManageable())
            {
                pdbDirectivesDeleted = dbConn.deletePdbShares();
            }

            dbConn.terminateConnection();
        }

        m_DBConnections.clear();

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("All DB connections removed"));
    }

    /**
     * Releases a task scheduler
     */
    void destroyDBPoolTaskScheduler()
    {
        // shutdown stops new submissions. Tasks still running after 20 seconds raise Wlmd-2018,
        // and an interrupt while waiting becomes Wlmf-3016.
        m_DBTaskScheduler.shutdown();
        try
        {
            if (!m_DBTaskScheduler.awaitTermination(SCHEDULER_AWAIT_TERMNATION_TIME, TimeUnit.SECONDS))
            {
                m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("DB task scheduler couldn't halt"));
                throw new WLMUncheckedInternalErrorException("Wlmd-2018", "DB Task", null);
            }
        }
        catch (InterruptedException ie)
        {
            m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unexpected interrupted exception: " + ie.getMessage()));
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
        }

        // Reached only after all tasks have ended.
        m_DBTaskScheduler = null;

        m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Destroyed the task scheduler"));
    }

    /**
     * Return all DBConnection objects in the pool
     *
     * @return all DBConnection objects in the pool
     */
    synchronized List<DBConnection> getAllDBConnections()
    {
        // Returns a copy made under the lock, so callers can iterate while handleInstanceUp or
        // handleInstanceDown change the map.
        return new ArrayList<DBConnection>(m_DBConnections.values());
    }

    /**
     * Return DBConnection object from the pool corresponding to the @param dbInstanceID
     *
     * @return the DBConnection object for the instance, or null
     */
    synchronized DBConnection getDBConnection(String dbInstanceID)
    {
        return m_DBConnections.get(dbInstanceID);
    }

    /**
     * Updates the local version of the CG mappings from OCR.
     */
    private void updateCGVer()
    {
        // Copies the OCR version of the CG mappings and logs only when it changes; the value is
        // reported in each DbrDBInfo.
        int ocrVer = m_DBRuntime.getOCRPcToCgVersion();
        if (m_DBRscSettingsVer != ocrVer)
        {
            m_DBRscSettingsVer = ocrVer;
            m_wlmLogger.log(WLMLogLevel.FINE, getDbrtMsg("The version of the CG mappings is updated as " + ocrVer));
        }
    }

    /**
     * Executes each instance task for the current execution phase
     */
    void execDBTask(String cycleId, TopologySnapshot topSnapshot, PolicyInfo policyInfo, WLMInstanceContext ctxt, PCNegativePSMTimestamp pcNegPSMTimestamp,
                    String sliceCpuKnobSP, Map<String, Integer> sliceCpuKnobCnts, PDBShares pdbSharesToSet)
    {
        // Drops futures from any earlier cycle, so getDBTaskResult sees only the tasks scheduled
        // now.
        m_WlmInstResult.clear();

        // A reset requested through reset() takes effect here, at the start of a cycle; initState
        // also clears m_reset.
        if (m_reset)
        {
            initState();
        }

        // The list order comes from the HashMap, and m_ConnUsed indexes this list, so the selected
        // instance can shift when instances come or go.
        List<DBConnection> dbConns = getAllDBConnections();
        if (m_PoolCurPhase == DBPoolPhase.INITIAL_SETUP)
        {
            execLoadClassifiers(cycleId, dbConns, topSnapshot, policyInfo, ctxt);
        }
        else if (m_PoolCurPhase == DBPoolPhase.COLLECT_METRICS)
        {
            execCollectMetrics(cycleId, dbConns, topSnapshot, policyInfo, ctxt, pcNegPSMTimestamp, sliceCpuKnobSP, sliceCpuKnobCnts, pdbSharesToSet);
        }
    }

    /**
     * Uses one connection per setup cycle, rotating. An empty pool makes the modulo divide by zero
     * and throw ArithmeticException, so at least one connection must exist.
     */
    private void execLoadClassifiers(String cycleId, List<DBConnection> dbConns, TopologySnapshot topSnapshot, PolicyInfo policyInfo, WLMInstanceContext ctxt)
    {
        // With three connections and m_ConnUsed at -1, successive setup cycles use indexes 0, 1,
        // 2, 0.
        m_ConnUsed = (m_ConnUsed + 1) % dbConns.size();
        DBConnection conn = dbConns.get(m_ConnUsed);
        String instID = conn.getDBInstanceID();

        DBOperations operations = new DBOperations(cycleId);
        operations.
            loadClassifiers().
            pushPcPolicyInfo().
            rmOperation(true).
            initRMOperation().
            setRMTargetState(m_rmTargetState).
            setConfigureDb().
            done();
        // Makes the first metrics cycle after setup repeat the RM operation and raise a violation
        // on check.
        m_afterInitRM = true;

        Future<WLMInstInfo> result = m_DBTaskScheduler.submit(new MetricsCycleTask(conn,
                                                                                   topSnapshot,
                                                                                   policyInfo,
                                                                                   ctxt,
                                                                                   operations));

        m_WlmInstResult.put(conn, result);
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Scheduled the classifier uploading task through the instance " + instID));
    }

    private void execCollectMetrics(String cycleId, List<DBConnection> dbConns, TopologySnapshot topSnapshot, PolicyInfo policyInfo, WLMInstanceContext ctxt,
                                    PCNegativePSMTimestamp pcNegPSMTimestamp, String sliceCpuKnobSP, Map<String, Integer> sliceCpuKnobCnts, PDBShares pdbSharesToSet)
    {
        // The capability must have been stored by getDBTaskResult from the setup results; metrics
        // collection cannot run without it.
        if (m_DBCap == null)
        {
            m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unknown database capability"));
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        // A newer policy version resets the counter to 0. This cycle then runs the RM operation,
        // the PSM post and, when no shares are being sent, a PDB share fetch.
        if (m_DBCap.getPcPolicyInfo())
        {
            if (m_PolicyInfoVer < policyInfo.getVersion())
            {
                m_MetricsCycleCnt = 0;
            }
        }

        boolean setPdbShares = false;
        boolean fetchPdbShares = false;
        // Sending given shares takes priority over fetching; fetching happens when nothing is
        // cached or on every 12th cycle.
        if (m_DBCap.isPdbManageable())
        {
            if (pdbSharesToSet != null)
            {
                setPdbShares = true;
            }
            else if (m_pdbShares == null || ((m_MetricsCycleCnt % 12) == 0))
            {
                fetchPdbShares = true;
            }
        }

        // All three checks use the counter value before the increment below.
        boolean rmOper = m_initRM || m_afterInitRM || m_MetricsCycleCnt == 0;

        // in case the resource plan has been deleted raise a violation
        final boolean raiseViolationOnCheck = m_afterInitRM;

        // Also cleared after the first connection in the loop, so the PSM post goes through one
        // connection only.
        boolean emAlertOper = ((m_MetricsCycleCnt % 6) == 0);

        // For example, a counter of 59 is checked as 59 in this cycle and stored as 0, so the next
        // cycle runs the RM operation. Without other triggers, that happens once every 60 cycles.
        m_MetricsCycleCnt = (m_MetricsCycleCnt + 1) % CHECKRM_MAX_CNT;

        // Selects the one connection for single-instance work in this cycle: the active RM run,
        // plan shipping and PDB shares.
        m_ConnUsed = (m_ConnUsed + 1) % dbConns.size();

        for (int cnt = 0; cnt < dbConns.size(); cnt++)
        {
            DBConnection conn = dbConns.get(cnt);
            String instID = conn.getDBInstanceID();

            // Each pooled instance must have a config in the snapshot with a non-null server pool
            // ID.
            InstanceConfig instConf = topSnapshot.getDbInstConfFromInst(instID);
            String spId = instConf.getSpId();
            String sliceName = instConf.getSliceName();

            // If a knob is specified on this instance pass it on
            if (spId.equals(sliceCpuKnobSP) && sliceCpuKnobCnts.get(sliceName) != null)
            {
                // A knob for this server pool overrides the cached CPU count; the cache is keyed
                // by server pool ID, while the knob counts are keyed by slice name.
                m_SliceCpus.put(spId, sliceCpuKnobCnts.get(sliceName));
            }

            // With no cached count the task fetches slice CPUs; otherwise it sends the count only
            // when the capability reports the instance caging knob.
            Integer sliceCpu = m_SliceCpus.get(spId);

            DBOperations operations = new DBOperations(cycleId, m_DBCap);
            if (rmOper)
            {

                // Only the selected connection gets true; the others get false.
                operations.rmOperation(cnt == m_ConnUsed);
                operations.setRMTargetState(m_rmTargetState);

                // Every iteration writes the same value to m_afterInitRM. For example: a cycle
                // with init sets it true; the next cycle runs RM with a violation check and sets
                // it false; after that, RM runs again only when the counter reaches 0 or init is
                // requested.
                if (m_initRM)
                {
                    operations.initRMOperation();

                    // the next cycle runs the RM operation again
                    m_afterInitRM = true;
                }
                else
                {
                    m_afterInitRM = false;
                }

                if (raiseViolationOnCheck)
                {
                    operations.rmRaiseViolationOnCheck();
                }
            }

            // Comparing from the constant side gives false, not an exception, while no target
            // state has been set.
            if (cnt == m_ConnUsed &&
                    PCLocator.RMTargetState.QOSPLAN_ENABLED.equals(m_rmTargetState))
            {
                // Ship the current resource plan through the selected connection only
                operations.sendCgs(m_DBRuntime.getCurrentResourcePlan());
            }


            if (sliceCpu == null)
            {
                operations.fetchSliceCpus();
            }
            else if (m_DBCap.getInstCagingKnob())
            {
                operations.sendSliceCpus(sliceCpu);
            }

            if (setPdbShares && cnt == m_ConnUsed)
            {
                operations.sendPdbShares(pdbSharesToSet);
            }
            else if (fetchPdbShares && cnt == m_ConnUsed)
            {
                operations.fetchPdbShares();
            }

            if (emAlertOper)
            {
                operations.postPSMInfo(new PCNegativePSMInterval(pcNegPSMTimestamp, ctxt.getTimeSource()));
                emAlertOper = false;
            }

            // Every connection fetches metrics every cycle.
            operations.fetchMetrics();

            operations.done();

            // Submitted at once, so the tasks run concurrently while the loop continues.
            Future<WLMInstInfo> result = m_DBTaskScheduler.submit(new MetricsCycleTask(conn,
                                                                                       topSnapshot,
                                                                                       policyInfo,
                                                                                       ctxt,
                                                                                       operations));

            m_WlmInstResult.put(conn, result);
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Scheduled the metrics collection task for server pool "
                                                           + instConf.getSpId() + ", instance "
                                                           + conn.getDBInstanceID()));
        }
    }

    /**
     * @return the current execution phase
     */
    DBPoolPhase getDBPoolPhase()
    {
        return m_PoolCurPhase;
    }

    /**
     * Blocks the current thread until returning the result of each instance task.
     * @throws WLMUncheckedInternalErrorException
     *      - Wlmf-3016: Internal error of WLM container.
     */
    List<RawDBInstMetrics> getDBTaskResult(PolicyInfo policyInfo)
    {
        // Blocks on each future in turn and merges the results. Task exceptions are rethrown
        // through launderThrowable, and an interrupt becomes Wlmf-3016; state changed for earlier
        // connections is kept.
        List<RawDBInstMetrics> metricsList = new ArrayList<RawDBInstMetrics>();

        Set<DbInstData> instCPUSet = new HashSet<DbInstData>();
        // The AND-combined flags start true and the OR-combined ones false. With no futures, both
        // loaded flags stay true, dbConfigured stays false and no phase change to COLLECT_METRICS
        // is possible.
        boolean classifiersLoaded = true;
        boolean pcPolicyInfoLoaded = true;
        boolean emAlertOperOK = false;
        DbProblem dbProblem = null;
        String problemInst = null;
        boolean dbConfigured = false;

        for (DBConnection conn : m_WlmInstResult.keySet())
        {
            try
            {
                Future<WLMInstInfo> out = m_WlmInstResult.get(conn);
                // The cast requires each MetricsCycleTask to return a WLMDbInstInfo.
                WLMDbInstInfo wlmInstInfo = (WLMDbInstInfo) out.get();

                metricsList.addAll(wlmInstInfo.getWlmInstMetrics());
                instCPUSet.add(wlmInstInfo.getDbInstData());

                if (wlmInstInfo.getDbProblem() != null)
                {
                    String instID = conn.getDBInstanceID();
                    // Keeps the problem from the smallest instance ID, whatever the HashMap order;
                    // for "inst2" then "inst1", the problem of "inst1" wins.
                    if (problemInst == null || problemInst.compareTo(instID) > 0)
                    {
                        dbProblem = wlmInstInfo.getDbProblem();
                        problemInst = instID;
                    }
                }

                // Classifiers and policy info count as loaded only if every instance task reports them loaded.
                classifiersLoaded &= wlmInstInfo.getClassifiersLoaded();
                pcPolicyInfoLoaded &= wlmInstInfo.getPushPcPolicyInfo();
                // The EM alert and database configuration count as done if any instance reports
                // them.
                emAlertOperOK |= wlmInstInfo.getEMAlertOperOK();
                dbConfigured |= wlmInstInfo.getDbConfigured();

                PDBShares pdbShares = wlmInstInfo.getPdbShares();
                if (pdbShares != null)
                {
                    // A null result keeps the previously cached shares.
                    m_pdbShares = pdbShares;
                }

                if (m_DBCap == null)
                {
                    // The first non-null capability is kept until initState clears it.
                    m_DBCap = wlmInstInfo.getDBCap();
                }

                m_wlmLogger.log(WLMLogLevel.FINER, getDbrtMsg("Finished the issued task for instance " +
                                conn.getDBInstanceID() + " in the phase " + m_PoolCurPhase + ": " + wlmInstInfo));
            }
            catch (InterruptedException ie)
            {
                m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unexpected interrupted exception: " + ie.getMessage()));
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
            }
            catch (ExecutionException ee)
            {
                throw ExceptionHelper.launderThrowable(ee.getCause());
            }
        }

        // Uses the phase before doTransition, so a cycle that has just left setup does not refresh
        // the version.
        if (m_PoolCurPhase == DBPoolPhase.COLLECT_METRICS)
        {
            updateCGVer();
        }

        if (pcPolicyInfoLoaded)
        {
            // Records the version so later metrics cycles do not reset the counter again for the
            // same policy.
            m_PolicyInfoVer = policyInfo.getVersion();
        }

        // Decides whether the next metrics cycle runs the RM init operation.
        m_initRM = (dbProblem != null && dbProblem.checkRM());

        // Published atomically for getDbrDBInfo; it records the phase in which the tasks ran,
        // before any transition.
        DbrDBInfo dbInfo = new DbrDBInfo(m_DBID, m_PoolCurPhase, dbProblem, m_DBRscSettingsVer, m_DBCap, instCPUSet, emAlertOperOK, m_pdbShares);
        m_DBInfo.set(dbInfo);

        doTransition(m_DBCap, classifiersLoaded, pcPolicyInfoLoaded, dbConfigured);

        return metricsList;
    }

    /**
     * Checks whether a new execution phase is transformed or not
     */
    private void doTransition(DBCapability dbCap, boolean classifiersLoaded, boolean pcPolicyInfoLoaded, boolean metricsConfigured)
    {
        // Moves to COLLECT_METRICS once the capability is known and classifiers, policy info and
        // configuration all succeeded. It returns to INITIAL_SETUP as soon as any instance reports
        // classifiers not loaded. m_ConnUsed keeps rotating across the change.
        boolean transition = false;

        if (m_PoolCurPhase == DBPoolPhase.INITIAL_SETUP &&
                dbCap != null &&
                classifiersLoaded &&
                pcPolicyInfoLoaded &&
                metricsConfigured)
        {
            m_PoolCurPhase = DBPoolPhase.COLLECT_METRICS;
            transition = true;
        }
        else if (m_PoolCurPhase == DBPoolPhase.COLLECT_METRICS &&
                 (!classifiersLoaded))
        {
            m_PoolCurPhase = DBPoolPhase.INITIAL_SETUP;
            transition = true;
        }

        if (transition)
        {
            m_wlmLogger.log(WLMLogLevel.FINE, getDbrtMsg("The current execution phase is transformed to " + m_PoolCurPhase));
        }
    }

    /**
     * Returns null until the first getDBTaskResult completes.
     */
    DbrDBInfo getDbrDBInfo()
    {
        return m_DBInfo.get();
    }

    /**
     * @return current map of slice CPUs keyed by server pool ID.
     */
    Map<String, Integer> getDbSliceCpus()
    {
        // Returns the live map, not a copy, so callers see later updates.
        return m_SliceCpus;
    }

    void setRMTargetState(RMTargetState rmTargetState)
    {
        // Read when each cycle's operations are built.
        m_rmTargetState = rmTargetState;
    }

    void reset()
    {
        // Deferred: the state is cleared at the start of the next execDBTask.
        m_reset = true;
    }

    void setCycleId(String cycleId)
    {
        m_cycleId = cycleId;
    }

    private String getDbrtMsg(String msg)
    {
        // Prefixes each message with the pool ID and the current cycle ID.
        return DBRuntime.formatDbrtMsg(DBRuntimeComponentId.DBCONN_POOL.getId(m_DBID), m_cycleId, msg);
    }

    @Override
    public String toString()
    {
        return DBRuntimeComponentId.DBCONN_POOL.getId(m_DBID);
    }
}
