package oracle.wlm.dbwlm.dbruntime;

import java.util.concurrent.Callable;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.servercommon.datacollection.SensorValues;
import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * This class implements the task which needs to be executed
 * in a MGMTDBTask scheduler.
 */

public class MGMTDBCycleTask implements Callable<SensorValues>
{
    /** The MGMTDBConnection. */
    private final MGMTDBConnection m_MGMTDBConnection;

    /** The WLM Logger for this WLMDBConnectionManager. */
    private final WLMLogger m_DBWLMLogger;

    /** The Physical Domain (that is, cluster) identifier for this MGMTDBConnection. */
    private final PhysDomain m_physd;
    
    /** The operations to perform in this cycle.
     */
    private final MGMTDBOperations m_mgmtdbOperations;

    /** The cycle identifier for this cycle.
     */
    private final String m_cycleId;

    /**
     * Constructs a new task for MGMTDB operations.
     * @param mgmtdbConn     the MGMTDBConnection on which this task will run
     * @param ctxt          the WLM Instance context for this MGMTDBCycleTask
     * @param operations    the operations to perform in this cycle
     * @param cycleId       the cycle identifier for this cycle
     *
     * @pre mgmtdbConn != null
     * @pre ctxt != null
     * @pre operations != null
     * @pre cycleId != null
     */
    public MGMTDBCycleTask(MGMTDBConnection mgmtdbConn, WLMInstanceContext ctxt, MGMTDBOperations operations, String cycleId)
        {
            m_MGMTDBConnection = mgmtdbConn;
            m_DBWLMLogger = ctxt.getLogger();
            // The cluster id is read from the connection rather than passed in, so mgmtdbConn must
            // already be non-null when the task is constructed.
            m_physd = mgmtdbConn.getMgmtdbPhysdID();
            m_mgmtdbOperations = operations;
            m_cycleId = cycleId;
        }
    /**
     * The call method is executed in the new thread.
     *
     * @return the collected sensor values
     */
    @Override
    public  SensorValues call()
    {
        m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINER, "Attempting to execute management database cycle task for cluster " + m_physd.getId());
        m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "The group of MGMTDBOperations are " + m_mgmtdbOperations);
        // Runs on the scheduler thread. An exception thrown here ends the task and reaches the
        // pool's getMGMTDBTaskResult as an ExecutionException.
        SensorValues result = m_MGMTDBConnection.executeMGMTDBDataCollectionCycle(m_mgmtdbOperations, m_cycleId);

        // The cycle must return non-null: toString on a null result would throw, and the task
        // would fail after the work was done.
        m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINER, "Finished executing management database cycle task for cluster " + m_physd.getId() +
                          ", result is "  + result.toString());
        return result;
    }
}
