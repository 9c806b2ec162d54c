package oracle.wlm.dbwlm.dbruntime;

import java.util.concurrent.Callable;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.util.TestHookLocation;

/**
 * This class implements the task which needs to be executed
 * in a DBConnection scheduler.
 */

public class MetricsCycleTask implements Callable<WLMInstInfo>
{
    /** The DBConnection for this task. */
    private final DBConnection m_DBConnection;

    /** The WLM Context for this MetricsCycleTask. Instead of having 
        member variables for all of the WLM Instance plugin services, 
        we can just save all of them through the WLM context. */
    private final WLMInstanceContext m_DBWLMInstanceContext;
    
    /** The WLM Logger for this WLMDBConnectionManager. */
    private final WLMLogger m_wlmLogger;

    /** The DB topology snapshot. */
    private final TopologySnapshot m_topoSnapshot;

    /** The Policy Info. */
    private final PolicyInfo m_policyInfo;

    /** The operations to perform in this cycle.
     */
    private final DBOperations m_dbOperations;

    /** The cycle identifier for this cycle.
     */
    private String m_cycleId;

    /**
     * Constructs new task to compute metrics for a given database.
     * @param dbConn         the DBConnection on which this task will run
     * @param topoSnapshot   the DB topology snapshot. cannot be null.
     * @param policyInfo     the Policy info. cannot be null.
     * @param ctxt           the WLM context for this TaskCycle
     * @param operations     the operations to be performed in this cycle
     *
     * @pre dbConn != null
     * @pre topoSnapshot != null
     * @pre policyInfo != null
     * @pre ctxt != null
     * @pre operations != null
     */
    public MetricsCycleTask(DBConnection dbConn, TopologySnapshot topoSnapshot, PolicyInfo policyInfo, WLMInstanceContext ctxt, DBOperations operations)
        {
            m_DBConnection = dbConn;
            m_wlmLogger = ctxt.getLogger();
            m_DBWLMInstanceContext = ctxt; 
            m_topoSnapshot = topoSnapshot;
            m_policyInfo = policyInfo;
            m_dbOperations = operations;
            // The cycle id is captured once from the operations and tags every log line of this
            // task.
            m_cycleId = operations.getCycleId();
        }
    /**
     * The call method is executed in the new thread.
     *
     * @return WLMInstInfo
     */
    @Override
    public  WLMInstInfo call()
        {
            m_wlmLogger.log(WLMLogger.WLMLogLevel.FINER, getDbrtMsg("Attempting to execute metrics cycle task"));
            m_wlmLogger.log(WLMLogger.WLMLogLevel.FINEST, getDbrtMsg("The group of DBOperations are " + m_dbOperations));
            
            // Runs on the scheduler thread. If it throws, the test hook and the final log are
            // skipped, and the failure surfaces through the task's Future.
            WLMInstInfo wlmInstInfo = m_DBConnection.executeMetricsCycle(m_topoSnapshot, m_policyInfo, m_dbOperations);
            
            // The hook fires after the cycle finishes but before the result is returned, so a hook
            // can observe or delay the task at that point; it receives this task.
            m_DBWLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.DBTask_1, this, new Object[0]);
            
            m_wlmLogger.log(WLMLogger.WLMLogLevel.FINER, getDbrtMsg("Finished executing metrics cycle task"));
            return wlmInstInfo;
        }

    /**
     * Return the DB instance ID of this WMCT
     * @return the instance ID
     */
    public String getMetricsCycleTaskInstance()
        {
            return m_DBConnection.getDBInstanceID();
        }

    /**
     * The prefix combines the MCT component id, built from the database id and instance id, with
     * the cycle id.
     */
    private String getDbrtMsg(String msg)
        {
            return DBRuntime.formatDbrtMsg(DBRuntime.DBRuntimeComponentId.MCT.getId(m_DBConnection.getDBID(), m_DBConnection.getDBInstanceID()), 
                                           m_cycleId, msg);
        }
}
