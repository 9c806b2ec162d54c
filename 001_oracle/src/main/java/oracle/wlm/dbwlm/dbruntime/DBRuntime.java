/*
 * Runs the database runtime part of workload management as a framework component. Its lifecycle
 * hooks build a connection manager, a metrics collection module and a resource plan, run the
 * collection module as a repeating task on its own scheduler, and tear these down again. The
 * collection module's data is exposed to callers. It is also used here to check requests that
 * change slice CPU counts or PDB shares before they are passed on. init must run before
 * crossRegister and activateTasks, since both use the objects it creates, and deactivateTasks
 * expects activateTasks to have stored the task future.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMSingleStep;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.event.WLMEventRegistrator;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.PDBShares;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.datacollection.SensorValues;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.util.ExceptionHelper;
import oracle.wlm.servercommon.util.WLMScheduledThreadPoolExecutor;
import oracle.wlm.util.TimeSource;

public class DBRuntime extends WLMComponent implements WLMSingleStep
{
    private static final String EMPTY_STR                            = "";
    private static final String CYCLE_ID_FORMAT                      = " @ %s";
    private static final String DBR_MSG_FORMAT                       = "[DBR - %s%s] %s";
    /**
     * Base wait, in seconds, for the monitor scheduler to stop. deactivateTasks multiplies it by
     * DBRuntimeProperties.getWlmMultiplier, which yields 1 when the property is missing,
     * unparsable or not positive; for example a multiplier of 3 gives 942 seconds.
     */
    private static final int    MONITOR_DEACTIVATE_TIMEOUT = 314; // seconds
    
    private DBConnectionMgr m_DBConnMgr;
    private MetricsCollectionModule m_CollectionModule;
    
    /**
     * Runs only the collection module, and is set to null once it has fully terminated, after
     * which runTask and setFreeRunning do nothing.
     */
    private ScheduledExecutorService m_CollectionModuleScheduler;
    /**
     * Future of the repeating collection task. It stays null until activateTasks, so
     * deactivateTasks and assertStillOK treat null as never activated. It completes only when the
     * task stops, which is how a failed run is detected.
     */
    private ScheduledFuture<?> m_CollectionModuleResult;
    
    private ResourcePlan m_RscPlan;
    private final WLMLogger m_wlmLogger;
    private DBConnectionProvider m_DBConnProvider;
    private MGMTDBConnectionProvider m_MGMTDBConnProvider;
    public DBRuntime(WLMMediator mediator,
                     WLMInstanceContext ctxt,
                     DBConnectionProvider dbConnProvider,
                     MGMTDBConnectionProvider mgmtdbConnProvider)
    {
        super(mediator, ctxt);
        
        // Keeps the mediator, the source of the topology snapshot and policy info read later.
        m_WLMMediator = mediator;
        m_DBConnProvider = dbConnProvider;
        m_MGMTDBConnProvider = mgmtdbConnProvider;
        m_wlmLogger = m_WLMInstanceContext.getLogger();
    }

    //Contains all the possible dbruntime components which can use to log messages
    enum DBRuntimeComponentId
    {
        DBRUNTIME("DBRUNTIME"),
        
        MCM("MCM"),
        DBCONN_MGR("DBCONN_MGR"),
        DBCONN_POOL("DBCONN_POOL (%s)"),
        
        MCT("MCT (%s.%s)"),
        DBCONN("DBCONN (%s.%s)"),
        DB_INST_BUILDER("DB_INST_BUILDER (%s.%s)");
        
        /**
         * Pattern passed to String.format by getId; entries with %s need that many arguments, e.g.
         * MCT.getId("db1", "inst1") gives "MCT (db1.inst1)", while DBRUNTIME takes none.
         */
        private final String m_type;
    
        DBRuntimeComponentId(String type)
        {
            m_type = type;
        }
    
        String getId(Object... args)
        {   
            return String.format(m_type, args);
        }
    }
    
    /**
     * Builds the tagged text for log lines, adding the cycle part only when a cycle ID is given:
     * component "DBRUNTIME" with a null cycle gives "[DBR - DBRUNTIME] msg", and with cycle "7"
     * gives "[DBR - DBRUNTIME @ 7] msg".
     */
    static String formatDbrtMsg(final String compId, final String cycleId, final String msg)
    {
        String cycleIdMsg = (cycleId != null) ? String.format(CYCLE_ID_FORMAT, cycleId) : EMPTY_STR;
        return String.format(DBR_MSG_FORMAT, compId, cycleIdMsg, msg);
    }
    
    @Override
    protected void init()
    {
        // Creates the three collaborators that every later lifecycle step uses; the connection
        // manager and collection module receive this component.
        m_DBConnMgr = new DBConnectionMgr(this);
        m_CollectionModule = new MetricsCollectionModule(this, m_WLMInstanceContext);
        m_RscPlan = new ResourcePlan();
        m_wlmLogger.log(WLMLogLevel.INFO, getDbrtMsg("Initialized dbruntime successfully"));
    }
    
    @Override
    protected void crossRegister()
    {               
        // Needs the collection module that init created.
        m_CollectionModule.genSampleMetrics();
        m_wlmLogger.log(WLMLogLevel.INFO, getDbrtMsg("Crossregistered dbruntime successfully"));
    }

    @Override
    protected void activateTasks()
    {
        // Prepares the collection module's monitor task variables before the first run, which the
        // schedule below starts with no initial delay.
        m_CollectionModule.initMonitorTaskVars();
        final TimeSource ts = m_WLMInstanceContext.getTimeSource();
        
        // Each thread name carries the time source's current milliseconds.
        m_CollectionModuleScheduler = new WLMScheduledThreadPoolExecutor(new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable r)
            {
                return new Thread(r, "Monitor Thread " + ts.getTimeInMillis());
            }
        }, m_WLMInstanceContext, true, "DBRuntime Monitor");
        // With a fixed delay of 1 ns the next run starts almost as soon as the previous one
        // returns. Runs never overlap because the delay is measured from the end of each run.
        // Under the ScheduledExecutorService contract, a run that throws stops all later runs and
        // completes this future exceptionally.
        m_CollectionModuleResult = m_CollectionModuleScheduler.scheduleWithFixedDelay(m_CollectionModule, 
                                                                0, 
                                                                1L, TimeUnit.NANOSECONDS);
        m_wlmLogger.log(WLMLogLevel.INFO, getDbrtMsg("The Collection Task has been started"));
    }

    @Override
    protected void deactivateTasks()
    {
        try
        {
            m_wlmLogger.log(WLMLogLevel.INFO, getDbrtMsg("Attempting to deactivate Collection Task now"));
            // A null future means activateTasks never ran, which is reported as an internal error.
            if (m_CollectionModuleResult == null)
            {          
                m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Attempting to deactivate Collection Task when its not activated."));         
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }
    
            // A null scheduler here means an earlier call already shut it down, so a repeated call
            // does nothing further.
            if (m_CollectionModuleScheduler != null)
            {
                // shutdown lets a run in progress finish but starts no new ones; the wait below
                // bounds how long that may take.
                m_CollectionModuleScheduler.shutdown();
                
                int waitTime = MONITOR_DEACTIVATE_TIMEOUT
                             * DBRuntimeProperties.getWlmMultiplier();
                m_wlmLogger.log(WLMLogLevel.CONFIG, 
                                getDbrtMsg("Using deactivation timeout of " + waitTime +
                                           " seconds for Collection Task"));
                
                // Only after full termination are the scheduler dropped and the module's DB and
                // MGMTDB task schedulers destroyed, so they are not destroyed while a collection
                // run is still going.
                if (m_CollectionModuleScheduler.awaitTermination(waitTime, TimeUnit.SECONDS))
                {
                    m_CollectionModuleScheduler = null;
                    m_CollectionModule.destroyDBMetricsTaskScheduler();
                    m_CollectionModule.destroyMGMTDBMetricsTaskScheduler();
                    m_wlmLogger.log(WLMLogLevel.INFO, getDbrtMsg("The Collection Task has been terminated"));
                }
                else
                {
                    m_wlmLogger.log(WLMLogLevel.SEVERE,
                            getDbrtMsg("Collection module scheduler halt failed"));
                    // On timeout the scheduler field is kept, so a later call would shut it down
                    // and wait again.
                    throw new WLMUncheckedInternalErrorException("Wlmd-2018", "Collection Task", null);
                }
            }
        } 
        catch (InterruptedException ie)
        {
            m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unexpected interrupted exception: " + ie.getMessage()));
            // An interrupted wait leaves the scheduler in place and is rethrown wrapped.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
        }
    }

    @Override
    protected void unRegister()
    {
        // Clears the resource plan's settings, then every database connection and the MGMTDB
        // connection held by the connection manager.
        m_RscPlan.deleteResourceSettings();
        m_DBConnMgr.removeAllDBConnections();
        m_DBConnMgr.removeMGMTDBConnection();
        m_wlmLogger.log(WLMLogLevel.INFO, getDbrtMsg("Unregistered dbruntime successfully"));
    }

    @Override
    protected void destroy()
    {
        m_wlmLogger.log(WLMLogLevel.INFO, getDbrtMsg("Destroyed dbruntime successfully"));
    }

    @Override
    public void assertStillOK()
    {
        // Checks only while activated; in any other status the method returns quietly.
        if (m_Status == ComponentStatus.ACTIVATED)
        {
            try
            {
                if (m_CollectionModuleResult == null)
                {
                    m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Metrics Collection Task not started"));
                    throw new WLMUncheckedInternalErrorException("Wlmf-3016");
                }

                // If the scheduled collection task has ended with an exception,
                // re-throw it here.
                if (m_CollectionModuleResult.isDone())
                {
                    // get on a done future returns at once. It throws ExecutionException when the
                    // task ended by throwing and CancellationException when it was cancelled; the
                    // latter falls to the generic catch below.
                    m_CollectionModuleResult.get();
                }
            }
            catch (ExecutionException ee)
            {
                // The task's own exception is handed to ExceptionHelper.launderThrowable rather
                // than wrapped, and anything it throws is not caught by the catch clause that
                // follows.
                ExceptionHelper.launderThrowable(ee.getCause());
            }
            catch (Exception e)
            {
                m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unexpected exception: " + e.getMessage()));
                // Any other failure here, including the not-started error thrown above, is wrapped
                // in a new internal error.
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
            }
        }
    }

    /**
     * Run the Collection module task once.
     */
    @Override
    public void runTask()
    {
        // Single stepping must be enabled in the instance context; otherwise this is an internal
        // error.
        if (!m_WLMInstanceContext.singleStepEnabled())
        {
            m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Single step mode is not enabled"));
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        // run the Collection module task
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Running Collection Task"));
        // Before activation or after deactivation there is no scheduler, so the step is skipped
        // silently.
        if(m_CollectionModuleScheduler != null)
        {
            ((WLMScheduledThreadPoolExecutor)m_CollectionModuleScheduler).runTask();
        }
    }

    /**
     * Revert to free-running mode from step-by-step mode.
     */
    @Override
    public void setFreeRunning()
    {
        // Same precondition as runTask.
        if (!m_WLMInstanceContext.singleStepEnabled())
        {
            m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Single step mode is not enabled"));
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        // revert scheduler to free-running mode
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Switching to free-running mode"));
        if(m_CollectionModuleScheduler != null)
        {
            ((WLMScheduledThreadPoolExecutor)m_CollectionModuleScheduler).setFreeRunning();
        }
    }


    PolicyInfo getPolicyInfo()
    {
        return m_WLMMediator.getPolicyInfo();
    }
    
    /**
     * <p>Updates the OCR resource settings with the given settings.
     * @param diffSettings the resource settings to apply
     */
    public void updateResourcePlan(ResourceSettings diffSettings)
    {
        // Writes the given diff into OCR, then reads the mappings back for the current policy's PC
        // names only to log them.
        m_RscPlan.updateOcrResourceSettings(diffSettings);
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("DBWLM finished updating the CG mappings successfully"));
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("CG mappings in OCR are " + m_RscPlan.getOcrResourceSettings(getPolicyInfo().getPCNames())));
    }

    /**
     * <p>Gets the resource settings currently stored in OCR
     * @return the current OCR resource settings
     */
    public ResourceSettings getCurrentResourcePlan()
    {
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("DBWLM started to query the current CG mappings"));
        // The PC names come from the mediator's current policy, so the result covers only those
        // names.
        ResourceSettings rsrc = m_RscPlan.getOcrResourceSettings(getPolicyInfo().getPCNames());
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("CG mappings in OCR are " + rsrc));
        return rsrc;
    }
    
    /** 
     * <p> Gets the PC to CG version from OCR 
     * @return PC to CG version from OCR
     */
    int getOCRPcToCgVersion()
    {
        return m_RscPlan.getPcToCgVersion();
    }

    /*******************************************************************************************
     *                               CLUSTER-WIDE DB INSTANCE OPERATIONS                       *
     *******************************************************************************************/
    
    public void updateSpSliceCpus(String spId, Map<String, Integer> sliceCpus)
    {
        m_wlmLogger.log(WLMLogLevel.FINEST, 
                getDbrtMsg("Trying to update the SliceCpus to be " + sliceCpus + " for Server Pool " + spId));
        
        // Every count is checked before any is applied, so one bad entry leaves all slices
        // unchanged; e.g. {s1=2, s2=0} is rejected because of s2.
        for (String sliceName : sliceCpus.keySet())
        {
            int cpuCnt = sliceCpus.get(sliceName);
            if (cpuCnt < 1)
                throw new IllegalArgumentException();
        }

        // A slice whose database reports no caging knob is rejected; slices absent from this map
        // pass this check.
        Map<String, Boolean> cagingSlices = instCagingKnobAvail(spId);

        for (String sliceName : sliceCpus.keySet())
        {
            if (cagingSlices.containsKey(sliceName) && !cagingSlices.get(sliceName))
                throw new IllegalArgumentException();
        }
        // Only a request passing both checks reaches the collection module.
        m_CollectionModule.updateSpSliceCpus(spId, sliceCpus);
    }
        
    
    /**
     * Maps each database of the server pool to whether it supports instance caging. A database
     * counts as in the pool when its name is one of the pool's slice names. Its value is true only
     * when its capability data exists and reports the knob. Databases outside the pool are left
     * out. It throws IllegalStateException while the collection module has no runtime data.
     */
    public Map<String, Boolean> instCagingKnobAvail(String spId)
    {
        Map<String, Boolean> results = new HashMap<String, Boolean>();
        Set<String> sliceNames = getSlicesForSP(spId);
        DbRuntimeData dbrtData = getDbRuntimeData();
        if (dbrtData == null)
        {
            throw new IllegalStateException();
        }
        Set<DbrDBInfo> dbInfos = dbrtData.getDbData();
        for (DbrDBInfo info : dbInfos)
        {
            if (!sliceNames.contains(info.getDbName()))
            {
                continue;
            }
            boolean knobAvailable = 
                (info.getDbCap() != null)
                && info.getDbCap().getInstCagingKnob(); 
            results.put(info.getDbName(), knobAvailable);
        }

        m_wlmLogger.log(WLMLogLevel.FINEST, 
                getDbrtMsg("Server Pool " + spId + " instCagingKnobAvail: " + results));
        return results;
    }
    
    
    /**
     * Wraps the single ID in a set because the topology lookup takes a set of pools; slice names
     * shared by several instances collapse into one entry.
     */
    private Set<String> getSlicesForSP(String spId)
    {
        Set<String> spIds = new HashSet<String>();
        spIds.add(spId);
        TopologySnapshot curTop = m_WLMMediator.getTopologySnapshot();
        Set<String> sliceNames = new HashSet<String>();
        for (String instName : curTop.getDbInstSetForSPs(spIds))
        {
            sliceNames.add(curTop.getDbInstConfFromInst(instName).getSliceName());
        }
        return sliceNames;
    }
    /*******************************************************************************************
     *                               CLUSTER-WIDE DB INSTANCE OPERATIONS END                   *
     *******************************************************************************************/

    /*******************************************************************************************
     *                               EXPOSE METRICS COLLECTION MODULE PUBLIC OPERATIONS        *
     *******************************************************************************************/
    
    public DbRuntimeData getDbRuntimeData()
    {
        return m_CollectionModule.getDbRuntimeData();
    }
    
    public int[] getMinMaxCG()
    {
        return m_RscPlan.getMinMaxCG();
    }
    
    DBConnectionMgr getDBConnectionMgr()
    {
        return m_DBConnMgr;
    }
    
    WLMMediator getWLMMediator()
    {
        return m_WLMMediator;
    }
    
    MetricsCollectionModule getMetricsCollectMod()
    {
        return m_CollectionModule;
    }
    
    public List<WLMInternalMetrics> getMetrics(Date startTime, Date endTime)
    {
        return m_CollectionModule.getMetrics(startTime, endTime);
    }
    
    public WLMInternalMetrics getCurrentMetrics()
    {
        return m_CollectionModule.getCurrentMetrics();
    }
    
    public SensorValues getSensorValues()
    {
        return m_CollectionModule.getSensorValues();
    }
    
    public void addMetricsObserver(Observer obj)
    {
        m_CollectionModule.addMetricsObserver(obj);
    }
    
    public void addMgmtdbObserver(Observer obj)
    {
        m_CollectionModule.addMgmtdbObserver(obj);
    }
    /*******************************************************************************************
     *                              EXPOSE METRICS COLLECTION MODULE PUBLIC OPERATIONS END     *
     *******************************************************************************************/
    
    @Override
    public synchronized void updatePolicySetOrPolicy()
    {
        // Policy changes before activation or after deactivation are ignored; being synchronized,
        // concurrent updates apply one reset at a time.
        if (m_Status != ComponentStatus.ACTIVATED)
        {
            return;
        }
        
        //reset the resource settings and the database connections for the new topology and policy
        m_RscPlan.deleteResourceSettings();
        // Topology and policy are read from the mediator at this moment.
        m_DBConnMgr.reset(m_WLMMediator.getTopologySnapshot(), m_WLMMediator.getPolicyInfo());
    }

    /**
     * The collection module itself serves as the registrator for EM alert events.
     */
    public WLMEventRegistrator<EMAlertEvent> getEMAlertEventRegistrator()
    {
        return m_CollectionModule;
    }

    WLMInstanceContext getContext()
    {
        return m_WLMInstanceContext;
    }

    PCNegativePSMTimestamp getNegPsmTimestamps()
    {
        return m_CollectionModule.getNegPsmTimestamps();
    }
    
    public DBConnectionProvider getDBConnProvider()
    {
        return m_DBConnProvider;
    }
    
    public MGMTDBConnectionProvider getMGMTDBConnProvider()
    {
        return m_MGMTDBConnProvider;
    }
    
    /**
     * Update the PDB shares of a known database.
     * @param pdbShares, pdb Share details
     */
    public void updatePdbShares(PDBShares pdbShares)
    {
        // Finds the first database whose name equals the requested one; an unknown name is
        // rejected with the database name as detail.
        DbrDBInfo dbInfoFound = null;
        DbRuntimeData dbrtData = getDbRuntimeData();
        if (dbrtData == null)
        {
            throw new IllegalStateException();
        }
        for(DbrDBInfo dbInfo : dbrtData.getDbData())
            if (dbInfo.getDbName().equals(pdbShares.getDbName()))
            {
                dbInfoFound = dbInfo;
                break;
            }

        if(dbInfoFound == null)
        {
            throw new WLMUncheckedIncorrectStateException("Wlmf-3008", new Object[]{"databaseName", pdbShares.getDbName()});
        }
        Set<String> toSetPdbs  = pdbShares.getSharesMap().keySet();
        Set<String> knownPdbs = dbInfoFound.getPdbShares().getSharesMap().keySet();

        // Every requested PDB must already have a share recorded for that database; e.g. a request
        // for {A, B, C} where {A, B} are known is rejected listing [C]. Known PDBs left out of the
        // request are allowed.
        if(!knownPdbs.containsAll(toSetPdbs))
        {
            Set<String> unknownPdbs = new HashSet<String>(toSetPdbs);
            unknownPdbs.removeAll(knownPdbs);
            String missingPdbs  = Arrays.toString(unknownPdbs.toArray(new String[unknownPdbs.size()]));
            throw new WLMUncheckedIncorrectStateException("Wlmf-3008", new Object[]{"pdbNames", missingPdbs});
        }
        
        // Only a fully matched request is passed on, so a rejected one changes nothing.
        m_CollectionModule.updatePdbSharesData(pdbShares);
    }

    /**
     * Every message logged by this class goes through here, tagged DBRUNTIME with no cycle ID.
     */
    private String getDbrtMsg(final String msg)
    {
        return formatDbrtMsg(DBRuntimeComponentId.DBRUNTIME.getId(), null, msg);
    }
}
