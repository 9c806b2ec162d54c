package oracle.wlm.servercommon.rulesengine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMSingleStep;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.dbruntime.DBRuntimeProperties;
import oracle.wlm.event.WLMEventPublisher;
import oracle.wlm.event.WLMEventRegistrator;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.HistFact;
import oracle.wlm.rulefacts.Msg;
import oracle.wlm.rulefacts.PerfInfo;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.SpType;
import oracle.wlm.rulefacts.Targets;
import oracle.wlm.rulefacts.WhatIfObj;
import oracle.wlm.rulefacts.WhatIfOutAnalysis;
import oracle.wlm.rulessupport.RulesDebugCtl;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.ExceptionHelper;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.servercommon.util.WLMMixedThreadPoolExecutor;

/**
 * Encapsulates state needed to run the rules engine.
 * Coordinates scheduling of Rules Engine recommendation tasks
 * and generation of status and what-if tasks.
 */
public class DBWLMRulesEngine extends WLMComponent implements WLMSingleStep
{
  /**
   * Seconds between the end of one recommendation cycle and the start of the next. With
   * scheduleWithFixedDelay the gap is measured from completion, so a slow cycle delays later ones
   * instead of overlapping them.
   */
  private static final long REC_GENERATOR_INTERVAL = 60;
  /**
   * The first cycle starts as soon as the task is scheduled.
   */
  private static final long REC_GENERATOR_DELAY_START = 0;
  
  /**
   * Base deactivation timeout in seconds: the recommendation generator interval
   * (60 seconds) plus 250 seconds. It is scaled by the WLM multiplier.
   */
  private static final int RULES_ENGINE_DEACTIVATE_TIMEOUT = 310;

  /**
   * This number corresponds to the maximum number of recommendations 
   * for which whatIfs can be run if the timestamp of the recommendation 
   * is found in the currCycle <-> previous recommendation time mapping store 
   * by the WlmService. 
   */
  private static final int VALID_ACTIONS_SIZE = 20;

  /**
   * The RulesEngineSession holds the Rules Engine session that is shared by the recommendation
   * and temporary tasks.
   */
  private RulesEngineSession                            m_RulesEngineSession;
  
  /**
   * The most recent Analysis Fact (Recommendation)
   */
  private AtomicReference<Analysis>                     m_currAnalysis = new AtomicReference<Analysis>();

  /**
   * Only a cycle that yields both a complete analysis and a complete status sets this, and
   * unRegister clears it. Until then getServerPoolStatus builds a new status on every call.
   */
  private AtomicReference<ServerPoolStatus>             m_currSPStatus = new AtomicReference<ServerPoolStatus>();
  private WLMLogger                                     m_WLMLogger;
  
  /**
   * The set of fact sources (RulesBusiness objects) used
   * for generating regular and status recommendations
   */
  private final List<WLMFacts>                          m_factSources;

  /**
   * The list of HistFacts (limited-lifetime facts stored by the rules)
   * from the previous rules execution step. Any HistFacts that are 
   * created in the current step but survive the execution step will
   * be created as the first fact set in the next rule execution step. 
   */
  private List<HistFact>                                m_histFacts;

  /**
   * The current rules time step for generating DBWLM recommendations.
   */
  private int                                           m_timeStep;

  /**
   * The handle for the RulesEngineTask which is returned by calling scheduleWithFixedDelay
   * on the RulesEngineTaskScheduler.
   */
  private ScheduledFuture<?>                          m_RulesEngineTaskResult;

  /**
   * The scheduler for our DBWLM Rules Engine Task, which generates recommendations.
   * The reset, status and What-If Tasks are submitted to it as well, so that they
   * never run concurrently with the recommendation task on the shared rules session.
   */
  private WLMMixedThreadPoolExecutor        m_RulesEngineTaskScheduler;
  
  /**
   * A flag set when the setFreeRunning method is called. Used for deciding whether
   * the recommendation task is scheduled periodically in single-step mode, and
   * therefore whether assertStillOK checks the RulesEngineTaskResult.
   */
  private boolean                                       m_setFreeRunningCalled = false;
    
  /**
   * A locally stored map holding at most 20 entries, which relates the timestamps
   * (in milliseconds) of the latest cached recommendations with their rules time
   * steps. It is used to validate the timestamps of whatIf requests.
   */
  private Map<Long, Integer>    m_whatifIndex                   = null;

  private final TestHookDispatcher                    m_testHookDispatcher;
  private final WLMInstanceContext                    m_ctxt;
  
  /**
   * Built in the constructor. It runs on the scheduler thread, either periodically or once per
   * runTask call.
   */
  private Runnable                                    m_recGenerator = null;
  
  private final WLMEventPublisher<AutoActionEvent>    m_ActionEventPub;
  
  private final RulesDebugCtl m_rulesDebugCtl;
  
  private final PhysDomain m_physDomain;
        
  /**
   * The Rules Engine Core Constructor
   * 
   * @param mediator
   *          - the mediator for the rules engine core
   * @param ctxt
   *          - the instance context for the rules engine core
   * @param pd
   *          - the domain for the rules engine core.
   */
  public DBWLMRulesEngine(WLMMediator mediator, WLMInstanceContext ctxt, PhysDomain pd)
  {
    this(mediator, ctxt, new ArrayList<WLMFacts>(), pd);
    // The mediator must be a DBWLMMediator or these casts throw ClassCastException.
    // getMetricsTimestamp uses the first MetricsFacts found in this list.
    m_factSources.add(new MiscellaneousFacts((DBWLMMediator) m_WLMMediator, m_WLMInstanceContext, pd));
    m_factSources.add(new MetricsFacts((DBWLMMediator) m_WLMMediator, m_WLMInstanceContext));
    m_factSources.add(new PolicyConfigFacts((DBWLMMediator) m_WLMMediator, m_WLMInstanceContext));
    m_factSources.add(new ManagerFactoryFacts((DBWLMMediator) m_WLMMediator, m_WLMInstanceContext));
  }
  
  /**
   * This constructor differs from the main constructor above in that it
   * takes the fact sources explicitly. It allows setting appropriate
   * fact sources (e.g. for error testing). The constructor above passes
   * an empty list and then adds the DBWLM fact sources to it.
   *
   * @param mediator
   *          - the mediator for the rules engine core
   * @param ctxt
   *          -  icontext for the rules engine core
   * @param factSources
   *          The list of fact sources used by the rules engine.
   * @param pd
   *          - the domain for the rules engine core.
   */
  public DBWLMRulesEngine(WLMMediator mediator, WLMInstanceContext ctxt, List<WLMFacts> factSources, 
    PhysDomain pd)
  {
    super(mediator, ctxt);
    m_factSources     = factSources;
    m_timeStep        = 0; 
    m_physDomain      = pd;
    
    // Insertion-ordered map that drops its oldest entry once more than 20 are held. Putting a key
    // that is already present keeps its original position, so re-caching does not extend its life.
    m_whatifIndex     = Collections.synchronizedMap(new LinkedHashMap<Long, Integer>() {
      private static final long serialVersionUID = 1L;
  
      @Override
      protected boolean removeEldestEntry(Map.Entry<Long, Integer> eldest)
      {
        // For example, putting a 21st distinct timestamp makes size() 21, so the first timestamp
        // cached is evicted.
        boolean retVal = (size() > VALID_ACTIONS_SIZE);
        return retVal;
    }});

    m_WLMLogger            = ctxt.getLogger();
    m_testHookDispatcher   = ctxt.getTestHookDispatcher();
    m_ctxt                 = ctxt;
    m_ActionEventPub       = new WLMEventPublisher<AutoActionEvent>(m_WLMLogger);
    m_rulesDebugCtl        = new RulesDebugCtl(ctxt.getInitialConfig());
    
    // An empty list, so the first cycle after construction asserts no HistFacts.
    m_histFacts = Collections.emptyList();
    
    // This is the Recommendation Task. In free-running mode it is scheduled to run
    // periodically at 60 second intervals. In the single-step case it is not
    // scheduled: runTask will be called to trigger it. To start it going in
    // free-running mode, call setFreeRunning.
    m_recGenerator = new Runnable() {
      @Override
      public void run()
      {
        m_WLMLogger.log(WLMLogLevel.FINER, "recommendation cycle starting");
        // The order matters: the session is re-initialised, then the previous cycle's HistFacts,
        // static facts and dynamic facts are asserted. The time step is bumped before the dynamic
        // facts, so those facts, the Analysis and the ServerPoolStatus all carry the same step.
        // The first cycle after a reset uses step 1.
        m_RulesEngineSession.init();
        // Assert the HistFacts table to the dataSet.
        m_RulesEngineSession.assertFacts(m_histFacts); 
        // Assert the stateless facts everytime a new rules engine session is created.
        m_RulesEngineSession.assertStaticFacts(m_factSources);
        // The step is incremented even when this cycle later throws, so a failed cycle's step
        // number is never reused.
        m_timeStep++;
        m_RulesEngineSession.assertDynamicFacts(m_timeStep, m_factSources);
        
        // Seconds resolution. This becomes the Analysis timestamp and therefore the exact key a
        // whatIf request must match.
        Calendar time = getMetricsTimestamp();
        
        // Uses the PolicyInfo current at the start of the cycle.
        Analysis currAnalysis = new Analysis(m_timeStep, time, m_WLMLogger, m_WLMMediator.getPolicyInfo(), m_physDomain);
        m_RulesEngineSession.assertFact(currAnalysis);
        
        ServerPoolStatus currSPS = new ServerPoolStatus(m_timeStep);
        m_RulesEngineSession.assertFact(currSPS);
        // Show all asserted facts if log level is at the appropriate level
        m_RulesEngineSession.logInputFacts(m_timeStep, time);
        // Run the function to generate recommendations.
        m_RulesEngineSession.callFunctionWrapper("runRecommend");
        // If the analysis is complete, store it.
        if(currAnalysis.getComplete())
        {
          // The analysis is published before the status is checked. If the status turns out
          // incomplete, the cycle throws, but getAnalysis already returns this analysis.
          m_currAnalysis.set(currAnalysis);
          m_WLMLogger.log(WLMLogLevel.FINEST, "New recommendations at " +
                          "Time <" + m_timeStep +"> have been generated.");
          // Store the current ServerPoolStatus in the rules engine.
          // If the status is complete store it in the rules engine for use 
          // by the public API.
          if(currSPS.getComplete())
          {
            // HistFacts are harvested and the session reset only when both results are complete.
            // After a failure m_histFacts still holds the previous cycle's facts.
            m_currSPStatus.set(currSPS);
            m_WLMLogger.log(WLMLogLevel.FINEST, "New status at " +
                            "Time <" + m_timeStep +"> has been generated.");
            // Get the HistFacts table from the rules session.
            m_histFacts = m_RulesEngineSession.getHistFacts();
            // Reset the rules session for the next run.
            m_RulesEngineSession.reset();
            try
            {
              // The event is sent only after the analysis and status are stored, so listeners
              // reading them see this cycle's values.
              m_ActionEventPub.publish(new AutoActionEvent(AutoActionEvent.EventType.ACTION));
              m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Sent an ACTION event from RulesEngine component");
            }
            catch(InterruptedException ie)
            {
              // An interrupt while publishing fails the whole cycle after the results were already
              // stored.
              throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }
            // Caution: invoking a test hook here will stall the rules engine thread.
            m_testHookDispatcher.invoke(TestHookLocation.DBWLMRulesEngineRecTask_1, this);
            m_WLMLogger.log(WLMLogLevel.FINER, "recommendation cycle finished");
            return;
          }
          /** If we are here, a status rec has not been generated. This is a error situation. 
           *  We can't generate a WhatIf report without Status facts. Throw an error.
           */
          // Log all the facts that were generated/transferred to help diagnosis.
          m_RulesEngineSession.logAllFacts();
          // The rules completed the analysis but not the status. Facts are logged before the cycle
          // fails.
          throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        /** If we are here, a rec has not been generated. This is a error situation. 
         *  We can't generate a WhatIf report without Rec facts. Throw an error.
        */
        // Log all the facts that were generated/transferred to help diagnosis.
        m_RulesEngineSession.logAllFacts();
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
      }
    };
  }
  
  /**
   * Package-private accessors for the tasks that run on the scheduler thread and share this
   * session and these fact sources.
   */
  RulesEngineSession getRulesEngineSession() { return m_RulesEngineSession; }
  
  RulesDebugCtl getRulesDebugCtl() { return m_rulesDebugCtl; }
  
  List<WLMFacts> getFactSources() {return m_factSources; }

  List<HistFact> getHistFacts() { return m_histFacts; }
  
  WLMInstanceContext getInstanceContext()
  {
    return m_ctxt;
  }

  PhysDomain getPhysDomain()
  {
    return m_physDomain;
  }
  
  /**
   * Returns null before crossRegister. Must not be called after destroy, which nulls the reference
   * itself.
   */
  public Analysis getAnalysis()
  {
    return m_currAnalysis.get();
  }
  
  /**
   * Get the date of the "current" MetricsFacts.
   * If no MetricsFacts source is present, the current time in UTC is used.
   * This value is seconds only, so milliseconds will be zeroed.
   * @return the metrics timestamp - normally the wall clock time important 
   * metrics were changed last in the current set of metrics.
   */
  private Calendar getMetricsTimestamp()
  {
    // Fallback used only when no MetricsFacts source is present.
    Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    for(WLMFacts wlmf:m_factSources)
    {
      if(wlmf instanceof MetricsFacts)
      {
        // This Calendar has its milliseconds zeroed in place below.
        time = ((MetricsFacts)wlmf).getMetricsTimestamp();
        break;
      }
    }
    // Test hook - used to set a timestamp other than the rules execution time
    m_testHookDispatcher.invoke(TestHookLocation.DBWLMRulesEngineRecTask_2, this, time);
    // zero out milliseconds - milliseconds are not needed, and cause trouble comparing with 
    // other timestamps
    time.set(Calendar.MILLISECOND, 0);
    // reading a field makes the calendar recompute its fields after the change above
    time.get(Calendar.DAY_OF_WEEK);
    return time;
  }

  /**
   * The check applies only while the recommendation task is meant to be periodic: ACTIVATED, and
   * either not single-step or switched to free-running. A task that is still running is left
   * alone.
   */
  public void assertStillOK()
  {
    m_WLMLogger.log(WLMLogLevel.FINEST, "entering assertStillOK");
    if(m_Status == ComponentStatus.ACTIVATED 
       && 
       (!m_WLMInstanceContext.singleStepEnabled() || m_setFreeRunningCalled))
    {
      if(m_RulesEngineTaskResult == null)
      {
        // Periodic mode is expected, but no task was ever scheduled.
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
      }
      if(m_RulesEngineTaskResult.isDone())
      {
        try
        {
          // A fixed-delay task is done only once it has stopped repeating, so get() either
          // rethrows its failure or throws on cancellation, which the generic catch below handles.
          m_RulesEngineTaskResult.get();
        }
        catch(java.util.concurrent.ExecutionException ee)
        {
          // Log all the facts that were generated/transferred to help diagnosis.
          m_RulesEngineSession.logAllFacts();
          ExceptionHelper.launderThrowable(ee.getCause());
        }
        catch(Exception e)
        {
          // Log all the facts that were generated/transferred to help diagnosis.
          m_RulesEngineSession.logAllFacts();
          // we don't expect to get here
          throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
        }
      }     
    }
    m_WLMLogger.log(WLMLogLevel.FINEST, "exiting assertStillOK");
  }

  /**
   * Submit a task to the rules engine reset the rules session.  Wait for it to finish.
   */
  private void submitResetTask()
  {
    try
    {
      // Blocks the caller until the reset has run on the scheduler thread.
      m_RulesEngineTaskScheduler.submit(new ResetAtStartOrConfigChange()).get();
    }
    catch(InterruptedException ie)
    {
      // The interrupt status is restored and the method returns without knowing whether the reset
      // ran.
      Thread.currentThread().interrupt();
    }
    catch(java.util.concurrent.ExecutionException ee)
    {
      // Log all the facts that were generated/transferred to help diagnosis.
      m_RulesEngineSession.logAllFacts();
      ExceptionHelper.launderThrowable(ee.getCause());
    }
  }
  
  /**
   * Validate whatIf arguments - the time for which rules are to be run 
   * is compared with recommendation times for which whatIf was requested.
   * 
   * @param timeStampInMillis
   * @return the rules time step of the cached recommendation corresponding
   *  to the timestamp passed in.
   */
  protected Integer getRulesTime(Long timeStampInMillis)
  {
    // Lookup needs an exact millisecond match. A request carrying 5789 ms misses an entry stored
    // at 5000 ms, because cycle timestamps are whole seconds.
    Integer rulesBaseTime =  m_whatifIndex.get(timeStampInMillis);
    m_WLMLogger.log(WLMLogLevel.FINEST, "WLMService performing whatIf request for " +
                                        "the time = " + timeStampInMillis + " " + 
                                        "the recommendation index = " + rulesBaseTime );
                                        
    /**
     * The requested timestamp is unknown or has already been evicted from the
     * cache of recent recommendations, so the whatIf request cannot be served.
     */
    if (rulesBaseTime == null)
    {
      m_WLMLogger.log(WLMLogLevel.INFO, "WLMService unable to perform " +
                                        "whatIf request because its timestamp " +
                                        "is invalid or expired.");
      throw new WLMUncheckedIncorrectStateException("Wlmf-3014");
    }
    return rulesBaseTime;
  }

  /**
   * Requests Rules Engine Task thread to generate WhatIfObj containing WhatIfInputObj
   * and computed WhatIfOutObj.
   */
  private WhatIfObj getWhatIfObj(WhatIfInput whatifInputObj)
  {
    // The PolicyInfo and rules time are taken on the calling thread before submit. An unknown
    // timestamp makes getRulesTime throw inside the try, so it reaches the Throwable handler
    // below, not the ExecutionException one.
    Long baseMillisTime = whatifInputObj.getTimeStamp().getTimeInMillis(); 
    WhatIfObj whatIfObj = null;
    try
    {
      whatIfObj = (WhatIfObj)m_RulesEngineTaskScheduler.submit(new GenWhatIfTask(this,
                                                                      whatifInputObj,
                                                                      m_WLMMediator.getPolicyInfo(),
                                                                      getRulesTime(baseMillisTime))).get();
    }
    catch(InterruptedException ie)
    {
      Thread.currentThread().interrupt();
      throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
    }
    catch(java.util.concurrent.ExecutionException ee)
    {
      m_WLMLogger.log(WLMLogLevel.SEVERE, "Got ExecutionException. Cause is : ", ee.getCause());
      // Log all the facts that were generated/transferred to help diagnosis.
      m_RulesEngineSession.logAllFacts();
      ExceptionHelper.launderThrowable(ee.getCause());
    }
    catch(Throwable t)
    {
      m_WLMLogger.log(WLMLogLevel.SEVERE, "Unexpected Throwable from Future.get()", t);
      m_testHookDispatcher.invoke(TestHookLocation.DBWLMRulesEngineException_1, this);
      // Log all the facts that were generated/transferred to help diagnosis.
      m_RulesEngineSession.logAllFacts();
      ExceptionHelper.launderThrowable(t);
    }
    return whatIfObj;
  }
 
 
  /**
   * Requests Rules Engine Task thread to generate WhatIfOutAnalysis based on a what-if request.
   * 
   * @return - the WhatIfOutAnalysis generated by the rules session for this what-if request.
   */
  public WhatIfOutAnalysis getWhatIfAnalysis(WhatIfInput whatifInputObj)
  {
    WhatIfObj whatIfObj = getWhatIfObj(whatifInputObj);
    m_WLMLogger.log(WLMLogLevel.FINE, "The whatIf request obj " + whatIfObj.getModWhatIf() + 
                                      " was processed and the whatIf output obj is " +
                                      whatIfObj.getOutWhatIf());

    WhatIfOutAnalysis outWhatIf = whatIfObj.getOutWhatIf();
    // Only a complete what-if output is handed back. An incomplete one logs all facts and fails.
    if(outWhatIf.getComplete())
    {
      m_WLMLogger.log(WLMLogLevel.FINEST, "whatIfOutAnalysis is complete");
      return outWhatIf;
    }
    /** We are here because whatIfOutAnalysis is not complete
     * We don't have a complete output report to pass back out.
     */
    // Log all the facts that were generated/transferred to help diagnosis.
    m_RulesEngineSession.logAllFacts();
    throw new WLMUncheckedInternalErrorException("Wlmf-3016");    
  }
  

  /**
   * Returns the most recent ServerPoolStatus; if none has been stored yet,
   * submits a request to the thread pool to generate one.
   *
   * @return the ServerPoolStatus generated by the rules engine.
   */
  public ServerPoolStatus getServerPoolStatus()
  {

    // Fast path once a cycle has stored a status; no round trip to the scheduler.
    ServerPoolStatus sps = m_currSPStatus.get();
    if (sps != null)
    {
      return sps;
    }

    try
    {
      // The on-demand status uses time 0. GenStatusTask re-reads the reference on the scheduler
      // thread, so a status stored by a cycle that finished while this request was queued is
      // returned instead. The result is not stored here.
      sps = (ServerPoolStatus)m_RulesEngineTaskScheduler.submit(
                   new GenStatusTask(this, 0, m_currSPStatus)).get();
    }
    catch(InterruptedException ie)
    {
      Thread.currentThread().interrupt();
    }
    catch(java.util.concurrent.ExecutionException ee)
    {
      // Log all the facts that were generated/transferred to help diagnosis.
      m_RulesEngineSession.logAllFacts();
      ExceptionHelper.launderThrowable(ee.getCause());
    }
    catch(Throwable t)
    {
      m_WLMLogger.log(WLMLogLevel.SEVERE, "Unexpected Throwable from Future.get()", t);
      m_testHookDispatcher.invoke(TestHookLocation.DBWLMRulesEngineException_2, this);
      // Log all the facts that were generated/transferred to help diagnosis.
      m_RulesEngineSession.logAllFacts();
      ExceptionHelper.launderThrowable(t);
    }
    return sps;
  }
  
  /**
   * Fetches the latest analysis object and caches its timestamp and rules time
   * so that whatIf requests for this set of recommendations can be validated.
   *
   * @return Analysis
   */
  public  Analysis getAnalysisAndCacheTime()
  {
    // Requires crossRegister or a complete cycle to have set the analysis; otherwise currAnalysis
    // is null.
    Analysis currAnalysis = m_currAnalysis.get();
    long baseMillisTime = currAnalysis.getTimeStamp().getTimeInMillis();
    Integer baseTime = currAnalysis.getTime(); 
     
    // Makes this analysis's timestamp valid for whatIf until 20 newer timestamps are cached or a
    // reset clears the index.
    m_whatifIndex.put(baseMillisTime, baseTime);
    m_WLMLogger.log(WLMLogLevel.FINER, "WLMService caching whatIf index for " +
                                       "the time = " + baseMillisTime + " " + 
                                       "the recommendation index = " + baseTime);
    
    return currAnalysis;
  }

  /**
   * Submits a request to the thread pool to reset the rules session and
   * the timestamp to 0 after a successful policySet or policy change and 
   * before the rule execution step begins.
   * (Careful: this is also called before activateTasks, when the recommendation scheduler
   * doesn't exist yet!) 
   * 
   * This will also empty the HistFacts table.
   */
  public void updatePolicySetOrPolicy()
  {
    m_WLMLogger.log(WLMLogLevel.INFO, "PolicySet or Policy change is seen by the RulesEngine");
    // The scheduler is null before activateTasks and after unRegister, and then nothing is reset
    // here. activateTasks performs its own reset.
    if(m_RulesEngineTaskScheduler != null)
    {
      submitResetTask();
    }
  }
  
  private Analysis buildStartUpAnalysis(PolicyInfo policyInfo)
  {
    // The startup analysis has step 0 and a local-time Calendar whose milliseconds are not zeroed,
    // unlike cycle analyses. It is marked complete so callers can use it before any metrics exist.
    Analysis startupAnalysis = new Analysis(0, Calendar.getInstance(), m_WLMLogger, policyInfo, m_physDomain);
    Map<String,Double> poSMMap = new HashMap<String,Double>();
    for(String pc:policyInfo.getPCNames())
    {
      // NaN stands for "no measurement yet" while keeping every policy class name as a key.
      poSMMap.put(pc,Double.NaN);
    }
    PerfInfo pi = new PerfInfo();
    pi.setPoSMMap(poSMMap);
    pi.setRankMap(policyInfo.getPcRankMap());
    startupAnalysis.setPi(pi);

    startupAnalysis.setTgt(new Targets());
    Msg msg = new Msg();
    msg.addMsgPart("CollectingData");
    startupAnalysis.setSystemMsg(msg);
    startupAnalysis.setSysMsgDone(true);
    startupAnalysis.setComplete(true);
    
    return startupAnalysis;
  }
  
  /**
   * Initializes the DBWLM Rules Engine by constructing the rules engine session
   * with the rules fact classloader as the context classloader.
   */
  public void init()
  {
    // Swaps the context loader to the one that loaded the rule fact classes while the session is
    // built, then puts the caller's loader back.
    ClassLoader cl = null;
    cl = Thread.currentThread().getContextClassLoader();
    if (cl != null)
      m_WLMLogger.log(WLMLogLevel.FINEST, "Context classloader is : " + cl.getClass() +
                                          "\nParent is : " + cl.getParent());
    Thread.currentThread().setContextClassLoader(SpType.class.getClassLoader());
    m_WLMLogger.log(WLMLogLevel.FINEST, "Substituted context classloader is : " +
                                        Thread.currentThread().getContextClassLoader() +
                                        "\nParent is : " + Thread.currentThread().getContextClassLoader().getParent());

    m_RulesEngineSession = new RulesEngineSession(m_WLMInstanceContext, m_rulesDebugCtl);
    m_WLMLogger.log(WLMLogLevel.FINEST, "Constructed new rules engine " +
                                        "session in the DBWLM RulesEngine initialization.");
    // The saved loader may be null; setContextClassLoader accepts null.
    Thread.currentThread().setContextClassLoader(cl);
    m_WLMLogger.log(WLMLogLevel.FINEST, "Successfully initialized the DBWLM RulesEngine.");
  }

  /**
   * Finish set-up: store a start-up Analysis built from the current PolicyInfo.
   */
  public void crossRegister()
  {
    // getAnalysis returns this placeholder until the first complete cycle replaces it.
    m_currAnalysis.set(buildStartUpAnalysis(m_WLMMediator.getPolicyInfo()));
  }

  /**
   * Create the task scheduler for the Rules Engine Recommendation Task.
   * The thread factory sets the context ClassLoader to the one that loaded
   * the rules fact classes, so the task threads can load those classes.
   */
  public void activateTasks()
  {
    m_RulesEngineTaskScheduler = new WLMMixedThreadPoolExecutor(
      new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r){
        Thread t = new Thread(r, "Rules Engine Task Thread" + new Date().getTime());
        t.setContextClassLoader(SpType.class.getClassLoader());
        return t;
        }
      }
    , m_ctxt);
    
    // Reset the rules session before any recommendation is generated.
    submitResetTask();
    // In single-step mode no periodic task exists unless setFreeRunning was already called.
    // m_RulesEngineTaskResult then stays null, which assertStillOK accepts because it checks only
    // in periodic mode.
    if(m_WLMInstanceContext.singleStepEnabled() && !m_setFreeRunningCalled)
    {
      m_WLMLogger.log(WLMLogLevel.FINEST, "Rules Engine in single-step mode");
      // nothing to do here
    }
    else
    {
      // Schedule the Recommendation task in the DBWLM Rules Engine Task Thread.
      m_RulesEngineTaskResult = m_RulesEngineTaskScheduler.scheduleWithFixedDelay(
                                                              m_recGenerator,
                                                              REC_GENERATOR_DELAY_START, 
                                                              REC_GENERATOR_INTERVAL, 
                                                              TimeUnit.SECONDS);
    }
    m_WLMLogger.log(WLMLogLevel.FINEST, "Rules Engine  exiting activateTasks()");
  }
  
  /**
   * Requires activateTasks to have created the scheduler. shutdown stops new submissions, but a
   * cycle already running is allowed to finish.
   */
  public void deactivateTasks()
  {
    // Shutdown the DBWLM Rules Engine Task Thread.
    m_RulesEngineTaskScheduler.shutdown();

    try
    {
      // Wait until the scheduled task thread is dead.
      // The rules engine task may still be executing.
      int waitTime = RULES_ENGINE_DEACTIVATE_TIMEOUT * DBRuntimeProperties.getWlmMultiplier();
      m_WLMLogger.log(WLMLogLevel.CONFIG, "Using deactivation timeout of "
                                          + waitTime + " s for RulesEngine Task.");
      if (!m_RulesEngineTaskScheduler.awaitTermination(waitTime, TimeUnit.SECONDS))
      {
        // The scheduler did not terminate within the wait and may still be running.
        throw new WLMUncheckedInternalErrorException("Wlmd-2018",
                                                     "Rules Engine Task Scheduler", null);
      }
    }
    catch(InterruptedException ie)
    {
      // The interrupt is restored and logged but not rethrown, so deactivation returns while a
      // cycle may still be running.
      Thread.currentThread().interrupt();
      m_WLMLogger.log(WLMLogLevel.WARNING, "Caught InterruptedException " + 
                                           "while waiting for the rules engine " +
                                           "thread to die", ie);
    }
  }
  
  public WLMEventRegistrator<AutoActionEvent> getAutoActionEventRegistrator()
  {
   return m_ActionEventPub;
  }
  
  /**
   * After this, updatePolicySetOrPolicy and setFreeRunning submit nothing, and getServerPoolStatus
   * must regenerate a status.
   */
  public void unRegister()
  {
    m_RulesEngineTaskScheduler = null;
    m_currSPStatus.set(null);  
  }
  
  /**
   * After this, getAnalysis, getAnalysisAndCacheTime and a reset task cannot be used.
   */
  public void destroy()
  {
    m_currAnalysis = null;
    m_whatifIndex = null;
    m_RulesEngineSession = null;
    m_WLMLogger.log(WLMLogLevel.FINEST, "The DBWLM RulesEngine has been destroyed.");
  }

  /**
   * Runs exactly one cycle synchronously. Its failure is rethrown here rather than surfacing
   * through assertStillOK.
   */
  public void runTask()
  {
    // RE task is scheduled here, explicitly for test, in single-step case only. 
    if (!m_WLMInstanceContext.singleStepEnabled())
    {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    m_WLMLogger.log(WLMLogLevel.FINEST, "Running task");
    try
    {
      // The caller blocks for the full cycle on the scheduler thread.
      m_RulesEngineTaskScheduler.submit(m_recGenerator).get();
    }
    catch(InterruptedException ie)
    {
      Thread.currentThread().interrupt();
    }
    catch(java.util.concurrent.ExecutionException ee)
    {
      // Log all the facts that were generated/transferred to help diagnosis.
      m_RulesEngineSession.logAllFacts();
      ExceptionHelper.launderThrowable(ee.getCause());
    }
  }

  /**
   * Allowed only in single-step mode.
   */
  public void setFreeRunning()
  {
    if (!m_WLMInstanceContext.singleStepEnabled())
    {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    // only calls during the ACTIVATED state have any effect.  
    if(m_RulesEngineTaskScheduler != null)
    {
      // reset before scheduling back in running mode
      submitResetTask();
      // Schedule the Recommendation task in the DBWLM Rules Engine Task Thread.
      m_RulesEngineTaskResult = m_RulesEngineTaskScheduler.scheduleWithFixedDelay(
                                                              m_recGenerator,
                                                              REC_GENERATOR_DELAY_START, 
                                                              REC_GENERATOR_INTERVAL, 
                                                              TimeUnit.SECONDS);
    }
    // The flag is set even when the scheduler does not exist yet, so a later activateTasks
    // schedules the periodic task and assertStillOK starts checking it.
    m_setFreeRunningCalled = true;
    m_WLMLogger.log(WLMLogLevel.FINEST, "Switched to free-running mode - RE task scheduled.");
  }

   /**
   * Resets the TimeStamp and HistFacts table and initializes the rules engine session.
   * Note that we assume the persistence of the metrics, topology facts etc
   */
  class ResetAtStartOrConfigChange implements Callable<Object>
  {
    /**
     * Runs on the scheduler thread. Clearing the whatIf index makes timestamps cached before the
     * reset unusable, and with step 0 the next cycle uses step 1.
     */
    public Object call()
    {
      // Since we have seen a pcSet or pcChange, we'll reset the 
      // rules engine session to a predetermined quiescent state
      // ready to receive events.
      m_RulesEngineSession.init();
      // Reset the time validity values
      m_whatifIndex.clear();
      // Reset the HistFacts table.
      m_histFacts = Collections.emptyList();
      // Reset the timestamp to 0
      m_timeStep = 0;
      m_WLMLogger.log(WLMLogLevel.FINEST, "Reset the timestamp to  " + 
                                            "<" + 0 +">" + " after policy set " +
                                            "or policy change");
      return null;     
    }
  }

}
