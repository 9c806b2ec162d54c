package oracle.wlm.dbwlm.dbruntime;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.servercommon.datacollection.SensorValues;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.ExceptionHelper;

/**
 *  This class implements the DBConnection pool for the Oracle MGMTDB. WLM would
 *  only have one connection to the Oracle MGMTDB and all the
 *  operations on the MGMTDB go through this class and executed in a
 *  separate MGMTDB task scheduler. The class also provides methods to get
 *  the current phase of the data collection system and allows the
 *  MGMTDBRuntime class to call data collection operations on the MGMTDB.
 */
public class MGMTDBConnectionPool
{
    /**
     * The enum defines the current phase of the pool
     * object. The goal of adding this internal state is
     * to ease the testing and debugging of WLM.
     */
    public enum MGMTDBPoolPhase {
        /** The initial setup phase for the MGMTDB connection pool. */
        INITIAL_SETUP,
        /** THe data collection phase for the MGMTDB connection pool. */
        COLLECT_DATA }

    /** The Physical Domain (that is, cluster) identifier for this DBConnectionPool. */
    private final PhysDomain m_physd;

    /** The DBRuntime for this DBConnectionPool. */
    private final DBRuntime m_DBRuntime;

    /** The MGMTDBConnection reference for the cluster ID given. */
    private MGMTDBConnection m_MGMTDBConnection;

    /** The current phase of the pool. */
    private MGMTDBPoolPhase m_PoolCurPhase;

    /** The MGMTDB capability for this dbconn pool. */
    private MGMTDBCapability m_MGMTDBCap;

    /** The DBConnectionTaskScheduler reference for the cluster. */
    private ExecutorService m_MGMTDBTaskScheduler;

    /** The DBConnection data collection cycle result. */
    private Future<SensorValues> m_WlmMGMTDBCpuDataResult;

    /** DB raw sensor values. */
    private AtomicReference<SensorValues> m_MGMTDBRawSensorValues;

    /** MGMTDB TaskScheduler ShutDown wait time in Seconds. */
    private static final int SCHEDULER_AWAIT_TERMINATION_TIME = 20;

    /** The WLM Logger for this WLMDBConnectionManager. */
    private final WLMLogger m_DBWLMLogger;


    /**
     * Create a DBConnectionPool object.
     * @param dbRuntime          DBRuntime for this DBConnectionPool
     * @param physd              the PhysDomain for this pool.
     *
     * @pre dbRuntime != null
     * @pre physd != null
     */
    MGMTDBConnectionPool(DBRuntime dbRuntime, PhysDomain physd)
    {
        m_DBRuntime = dbRuntime;
        m_physd = physd;
        m_MGMTDBConnection = null;
        m_MGMTDBRawSensorValues = new AtomicReference<>();
        // The phase starts at COLLECT_DATA, and no code in this class assigns it again, so
        // execMGMTDBTask always goes straight to data collection.
        m_PoolCurPhase = MGMTDBPoolPhase.COLLECT_DATA;
        // The logger and m_physd must be set before createMGMTDBPoolTaskScheduler runs, because
        // that method logs through the logger and calls m_physd.getId().
        m_DBWLMLogger = m_DBRuntime.getContext().getLogger();

        /* Create the DB Task Scheduler and add the MGMTDB connection to the
           MGMTDB pool */
        createMGMTDBPoolTaskScheduler();

        // Create MGMTDB Connection
        m_MGMTDBConnection = m_DBRuntime.getMGMTDBConnProvider().createMGMTDBConnection(m_physd);
    
        // The provider returns the connection unopened; it is opened elsewhere before any cycle
        // uses it.
        m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINEST,"MGMTDBConnection " + m_MGMTDBConnection + " added to MGMTDB connection pool");
    }

    /**
     * Get the PhysDomain id of the current DBConnectionPool.
     * This indicates the cluster id.
     *
     * @return  the PhysDomain identifier
     */
    PhysDomain getPhysd()
    {
        return m_physd;
    }

   
    /** Purge the MGMTDB database connection. The MGMTDBRuntime thread guarentees that
     *  this will not be called on a busy MGMTDB connection (which will be in a busy
     * thread).
     *
     * @post  the MGMTDBConnection is closed.
     *
     */
    synchronized void removeMGMTDBConnection()
    {
        // This may run only while a connection is held: the field is null afterwards, so a second
        // call would dereference null.
        m_MGMTDBConnection.terminateConnection();
        m_MGMTDBConnection = null;

        m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINER,"The MGMTDB connection is removed from the  MGMTDB connection pool for cluster " + m_physd.getId());
    }

    /**
     * Synchronized with removeMGMTDBConnection, so a reader sees either the live connection or the
     * null left behind by removal.
     */
    synchronized MGMTDBConnection getMGMTDBConnection() {
	return m_MGMTDBConnection;
    }

   /**
     * Performs any operation in the MGMTDB task on the MGMTDB connection.
     * @param cycleId - cycleId for this collection attempt
     * @param ctxt    - Reference to WLMInstance
     */
     void execMGMTDBTask(String cycleId, WLMInstanceContext ctxt) {
        // INITIAL_SETUP is refused with an internal error; COLLECT_DATA is the only phase that
        // runs a task.
        if (m_PoolCurPhase == MGMTDBPoolPhase.INITIAL_SETUP) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        } else if (m_PoolCurPhase == MGMTDBPoolPhase.COLLECT_DATA) {
            execCollectMGMTDBData(cycleId, ctxt);
        } 
     }

    /**
     * Execute the data collection operations on the pool object.
     * @param cycleId - cycleId for thsi collection attempt
     * @param ctxt    - Reference to WLMInstance
     */
     private void execCollectMGMTDBData(String cycleId, WLMInstanceContext ctxt)
        {
            MGMTDBOperations operations;
            // The capability comes from the previous getMGMTDBTaskResult. It is null on the first
            // cycle, or when the last result had no capability row, and then the bootstrap
            // constructor is used.
            if (m_MGMTDBCap == null) {
                operations = new MGMTDBOperations(cycleId);
            } else {
                operations = new MGMTDBOperations(cycleId, m_MGMTDBCap);
            }
            // The operations are sealed with done() before they reach the task thread, so no flag
            // can change while the task reads them.
            operations.fetchCpuInfo();
            operations.done();

            // Each submit replaces the previous Future, so getMGMTDBTaskResult only sees the
            // latest cycle. It must follow at least one execMGMTDBTask, or this field is still
            // null.
            m_WlmMGMTDBCpuDataResult = m_MGMTDBTaskScheduler.submit(new MGMTDBCycleTask(m_MGMTDBConnection, ctxt, operations, cycleId));

            m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINEST,"Scheduled the management database cpu info collection task for cluster ID " + m_physd.getId());
            
        }

    /**
     * Gets the current phase of the DBConnection pool.
     * @return  the current phase.
     */
    MGMTDBPoolPhase getMGMTDBPoolPhase()
        {
            return m_PoolCurPhase;
        }

   /**
     * Get the result of WLMMGMTDBTask task on this DBConnection. This is a blocking call till
     * the result is obtained. The MGMTDB capability found in the result is kept
     * for the next collection cycle.
     *
     * @return operation result
     * @throws WLMUncheckedInternalErrorException on unexpected error
     */
    SensorValues getMGMTDBTaskResult()
        {
       
            try {
                // Blocks with no timeout until the submitted cycle finishes.
                m_MGMTDBRawSensorValues.set(m_WlmMGMTDBCpuDataResult.get());
                m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINEST,"getMGMTDBTaskResult returning " + getMgmtDBSensorValues());
                // Only the first capability row is kept. With no row the capability is reset to
                // null, and the next cycle bootstraps again.
                if (getMgmtDBSensorValues().getRowsForType(MGMTDBCapability.class).isEmpty()) {
                    m_MGMTDBCap = null;
                } else {
                    m_MGMTDBCap = (MGMTDBCapability) getMgmtDBSensorValues().getRowsForType(MGMTDBCapability.class).get(0);
                }
                return m_MGMTDBRawSensorValues.get();
            } catch (InterruptedException ie) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
            } catch (ExecutionException ee) {
                // Rethrows the task's own failure instead of the ExecutionException that wraps it.
                throw ExceptionHelper.launderThrowable(ee.getCause());
            }
        }

    /**
     * Get the MGMTDB collected data. This is used to get snapshot of the sensor
     * values to update sensor values collection. This includes MachineInfo fetched data as well.
     *
     *
     * @return the current MGMTDB sensor values.
     *
     */
    SensorValues getMgmtDBSensorValues()
    {
    	// Returns null until the first getMGMTDBTaskResult has completed.
    	return m_MGMTDBRawSensorValues.get();
    }

    /**
     * Creates a Scheduler service with cached thread pool for the MGMTDB task handling.
     */
    void createMGMTDBPoolTaskScheduler()
        {
            // A cached pool creates threads on demand and reuses idle ones, so overlapping cycles
            // are not queued behind each other.
            m_MGMTDBTaskScheduler = Executors.newCachedThreadPool();
            m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINER,"Created the task scheduler for  the management database running in cluster " + m_physd.getId());
        }

    /**
     * Destroys the Scheduler service for the MGMTDB task handling.
     * @post the Scheduler service is stopped.
     */
    void destroyMGMTDBPoolTaskScheduler()
        {
            // shutdown lets already submitted cycle tasks run to completion but accepts no new
            // ones; the wait below allows them at most 20 seconds.
            m_MGMTDBTaskScheduler.shutdown();
            try {
        if (!m_MGMTDBTaskScheduler.awaitTermination(SCHEDULER_AWAIT_TERMINATION_TIME, TimeUnit.SECONDS))
                throw new WLMUncheckedInternalErrorException("Wlmd-2018", "MGMTDB Task", null);

            } catch (InterruptedException ie) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
            }
             
            // Reached only after termination succeeds; on a timeout or an interrupt the exception
            // leaves the reference set.
            m_MGMTDBTaskScheduler = null;
            m_DBWLMLogger.log(WLMLogger.WLMLogLevel.FINER,"Destroyed the task scheduler for  the management database with Cluster ID " + m_physd.getId());
        }

} 
//end of MGMTDBConnectionPool class
