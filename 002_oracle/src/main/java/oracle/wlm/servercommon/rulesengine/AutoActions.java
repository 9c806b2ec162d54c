/*
 * Runs automated actions from queued AutoActionEvents and reports server pool compliance. The
 * lifecycle order is init, which builds the event subscriber; crossRegister, which registers it;
 * activateTasks; deactivateTasks; and unRegister. activateTasks resets the violation state, posts
 * a compliant event for every known server pool, and schedules the task to repeat with a
 * one-nanosecond delay. Each run drains the subscriber queue and stops early if any event in it is
 * STOP. Otherwise it executes the analysis's first recommended action when the policy authorizes
 * it, then compares current server pool violations with those kept from the previous run to log
 * and post changes. deactivateTasks shuts the scheduler down, queues a STOP and waits for
 * termination.
 */
package oracle.wlm.servercommon.rulesengine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMSingleStep;
import oracle.cluster.wlm.dbwlm.DBWLMMediator;
import oracle.cluster.wlm.dbwlm.DBWLMServiceCommonImpl;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.dbruntime.DBRuntimeProperties;
import oracle.wlm.dbwlm.event.EventHelper;
import oracle.wlm.event.WLMEventSubscriber;
import oracle.wlm.helpers.RoundingHelper;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.CachedAction;
import oracle.wlm.rulefacts.MsgPart;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ProposalCommon;
import oracle.wlm.rulefacts.ProposedConfig;
import oracle.wlm.rulefacts.ServerPoolAssessment;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.ServerPoolViolation;
import oracle.wlm.rulefacts.Targets;
import oracle.wlm.schemahelpers.PolicyServerPool;
import oracle.wlm.schemas.wlmcommon.ActionType;
import oracle.wlm.schemas.wlmcommon.ObjectFactory;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.util.ExceptionHelper;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.servercommon.util.WLMScheduledThreadPoolExecutor;

/**
 * Automated actions component is a <em>consumer</em> of AutoActionEvents.
 * On each ACTION event it executes the first recommended action if the
 * policy authorizes it, and alerts on new and cleared server pool violations.
 */
public class AutoActions extends WLMComponent implements WLMSingleStep {

    /**
     * Base deactivation wait in seconds, multiplied by DBRuntimeProperties.getWlmMultiplier() in
     * deactivateTasks; a multiplier of 3 gives a 30-second wait.
     */
    private static final int ACTIONS_DEACTIVATE_TIMEOUT = 10;

    /**
     * Created in init and registered in crossRegister; the task drains it each run, and
     * deactivateTasks puts the STOP event into it.
     */
    private WLMEventSubscriber<AutoActionEvent> m_ActionEventSub;	

    /**
     * Created in activateTasks and set back to null only after deactivateTasks sees it terminate
     * within the timeout.
     */
    private WLMScheduledThreadPoolExecutor m_AutoActionsScheduler;
    /**
     * Handle of the repeating task; assertStillOK reads it to surface a task failure, and
     * deactivateTasks throws if it is still null.
     */
    private Future<?> m_AutoActionsResult;

    private WLMLogger m_WLMLogger;

    /**
     * Invoked with TestHookLocation.AutoActions_CycleComplete at the end of each ACTION cycle that
     * finishes without an exception.
     */
    private final TestHookDispatcher m_testHookDispatcher;

    //all the current ServerPool violations alerted by the autoactions component
    private Set<ServerPoolViolation> m_lastViolations;
    /**
     * Orders violations by server pool id, so duplicates of one pool sit together before the
     * de-duplication pass; built in activateTasks.
     */
    private Comparator<ServerPoolViolation> m_spvComparator;

    /**
     * Must be set through setWLMServiceCommon before the first authorized action runs, because the
     * task calls makeItSo on it.
     */
    private DBWLMServiceCommonImpl m_DBWLMServiceCommonImpl = null;

    /**
     * Gathers every violation from every assessment, sorts and de-duplicates them, and computes
     * the new violations (current minus last) and the cleared ones (last minus current). Matching
     * uses isSameViolation, not equals. For example, with last = {A on sp1} and current = {A on
     * sp1, B on sp2}, only B is new and nothing is cleared. The cycle ends by replacing the
     * remembered set.
     */
    private void performServerPoolViolationsAlert() {
        List<ServerPoolViolation> currentSpvs = new ArrayList<>();

        ServerPoolStatus sps = m_WLMMediator.getServerPoolStatus();

        for (ServerPoolAssessment spa : sps.getAssessments()) {
            currentSpvs.addAll(spa.getViolations());
        }

        // The sort is stable, so the first of several identical violations in sorted order is the
        // one kept below.
        Collections.sort(currentSpvs, m_spvComparator);

        List<ServerPoolViolation> currentFilteredSpvs = new ArrayList<>();
        for (ServerPoolViolation spv : currentSpvs) {
            // Keeps a violation only if no equivalent one is already kept; containsViolation scans
            // linearly, so this pass is quadratic in the number of violations.
            if (containsViolation(spv, currentFilteredSpvs) == null)
                currentFilteredSpvs.add(spv);
        }

        // Argument order sets direction: this call yields the violations absent last time, and the
        // next call yields those absent now.
        Set<ServerPoolViolation> newSpvs = removeRepeated(currentFilteredSpvs, m_lastViolations);
        Set<ServerPoolViolation> clearedSpvs = removeRepeated(m_lastViolations, currentFilteredSpvs);

        logViolations(newSpvs, true);
        logViolations(clearedSpvs, false);

        // Marks a pool compliant only if none of its violations remains current. A pool that lost
        // one violation but still has another gets no compliant event.
        postViolationComplianceEvents(clearedSpvs, currentFilteredSpvs, true);
        // Marks a pool non-compliant only if it had no violation last time, so a pool already
        // reported non-compliant does not get a second event.
        postViolationComplianceEvents(newSpvs, m_lastViolations, false);

        Set<ServerPoolViolation> carriedSpvs = new LinkedHashSet<>();
        ServerPoolViolation carriedSpv = null;

        /*
         * Lets recreate the set with the elements from lastViolations where
         * old violations are repeated, avoiding any extra information that may have
         * created some harmless difference between sets - like: different identical violations
         * triggered from different sources.
         */
        for (ServerPoolViolation spv : currentFilteredSpvs) {
            // Reuses the previous run's object for a matching violation, so the remembered set
            // keeps its original instances across runs.
            carriedSpv = containsViolation(spv, m_lastViolations);
            carriedSpvs.add(carriedSpv != null ? carriedSpv : spv);
        }

        // The next run diffs against this set; it is null after a successful deactivation and
        // empty after activation.
        m_lastViolations = carriedSpvs;

        // Logged at FINEST only.
        m_WLMLogger.log(WLMLogLevel.FINEST, "SP violations: " + m_lastViolations);
    }	

    /**
     * Returns the first element of spvs for which element.isSameViolation(spv) is true, or null
     * when there is none or spvs is empty.
     */
    private ServerPoolViolation containsViolation(ServerPoolViolation spv, Collection<ServerPoolViolation> spvs) {
        for (ServerPoolViolation ospv : spvs) {
            if (ospv.isSameViolation(spv))
                return ospv;
        }

        return null;
    }

    /**
     * Copies spvSet1 in its iteration order and drops each element that has an equivalent in
     * spvSet2; neither argument is modified.
     */
    private Set<ServerPoolViolation> removeRepeated(Collection<ServerPoolViolation> spvSet1, Collection<ServerPoolViolation> spvSet2) {
        Set<ServerPoolViolation> spvs = new LinkedHashSet<>(spvSet1);
        ServerPoolViolation spv1;

        for (Iterator<ServerPoolViolation> i = spvs.iterator(); i.hasNext();) {
            spv1 = i.next();

            if (containsViolation(spv1, spvSet2) != null) {
                i.remove();
            }
        }

        return spvs;
    }

    private void logViolations(Set<ServerPoolViolation> spvs, boolean isNew) {
        // Message ids for new and cleared violations; only the new-violation message gets the
        // violation's action as a third parameter.
        String msgId = isNew ? "Wlmg-1013" : "Wlmg-1018";
        Object[] params;
        for (ServerPoolViolation spv : spvs) {

            if (isNew)
                params = new Object[] {spv.getPhysDomain().getSpDisplayName(spv.getSpId()), spv.getCause(), spv.getAction()};
            else
                params = new Object[] {spv.getPhysDomain().getSpDisplayName(spv.getSpId()), spv.getCause()};

            GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, msgId, params);
        }
    }

    /**
     * Posts one alert event per distinct display name; compliant selects compliant or
     * non-compliant.
     */
    private void postComplianceEvents(Set<String> spsDisplayNames, boolean compliant) {
        for (String spDisplayName : spsDisplayNames) {
            m_WLMMediator.postAlertEvent(EventHelper.newComplianceEvent(spDisplayName, compliant));
        }
    }

    /**
     * The set merges pools that appear in both the topology snapshot and the policy map, so each
     * gets a single compliant event.
     */
    private void postInitialComplianceEvents(Collection<ServerPoolFound> topologyServerPools, Collection<PolicyServerPool> policyServerPools) {
        Set<String> spsDisplayNames = new HashSet<>();

        for (ServerPoolFound spf : topologyServerPools) {
            spsDisplayNames.add(spf.getPhysDomain().getSpDisplayName(spf.getId()));
        }

        for (PolicyServerPool psp : policyServerPools) {
            spsDisplayNames.add(psp.getPhysDomain().getSpDisplayName(psp.getSpId()));
        }

        postComplianceEvents(spsDisplayNames, true);
    }

    /**
     * Pools named by spvs, minus any pool that also appears in filterSpvs, receive the event.
     */
    private void postViolationComplianceEvents(Set<ServerPoolViolation> spvs, Collection<ServerPoolViolation> filterSpvs, boolean compliant) {
        Set<String> spsDisplayNames = new HashSet<>();

        for (ServerPoolViolation spv : spvs) {
            spsDisplayNames.add(spv.getPhysDomain().getSpDisplayName(spv.getSpId()));
        }

        for (ServerPoolViolation spv : filterSpvs) {
            spsDisplayNames.remove(spv.getPhysDomain().getSpDisplayName(spv.getSpId()));
        }

        postComplianceEvents(spsDisplayNames, compliant);
    }

    /**
     * One scheduled cycle: drain events, honour STOP, execute at most one authorized action, then
     * run the violations alert.
     */
    private final Runnable m_AutoActionsTask = new Runnable() {
        public void run() {
            m_WLMLogger.log(WLMLogLevel.FINER, "AutoActions Task is going to run...");
            List<AutoActionEvent> eventList = null;
            try {
                // Takes every queued event at once, so several ACTION events that piled up are
                // handled as one cycle. An interrupt becomes an unchecked internal error.
                eventList = m_ActionEventSub.getAllQueuedEvents();
            } catch (InterruptedException ie) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
            }
            AutoActionEvent curEvent = null;

            // Scans the whole list, so a STOP anywhere in it ends the run with no action.
            // Otherwise curEvent ends as the last event.
            for (AutoActionEvent e : eventList)  {
                curEvent = e;

                if(curEvent.getEventType() == AutoActionEvent.EventType.STOP)  {
                    m_WLMLogger.log(WLMLogLevel.FINER, "AutoActions module received a STOP event");
                    return;
                }
            }

            // An empty drain is treated as an internal error; the exception leaves run, and
            // assertStillOK can report it once the task's future is done.
            if (curEvent == null) {
                m_WLMLogger.log(WLMLogLevel.SEVERE, "AutoActions module did not receive an event");
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }

            // Now we must be dealing with the only other type of event -- which is an ACTION event.
            if (curEvent.getEventType() != AutoActionEvent.EventType.ACTION) {
                // Only the last event's type is checked here.
                m_WLMLogger.log(WLMLogLevel.SEVERE, "AutoActions module did not receive an ACTION event: " + curEvent.getEventType());
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            }

            m_WLMLogger.log(WLMLogLevel.FINER, "AutoActions module received an ACTION event");

            Analysis a = m_WLMMediator.getAnalysis();

            // Only the first recommended action is considered. If it is not authorized, or there
            // is none, the cycle goes straight to the violations alert.
            if (!a.getRcmdActions().isEmpty()) {

                PolicyInfo pi = m_WLMMediator.getPolicyInfo();
                ProposalCommon prop = (ProposalCommon) a.getRcmdActions().get(0);
                if (pi.isAuthorized(prop)) {
                    // Let's get the info needed for logging...
                    ProposedConfig pcfg = prop.getBestPropConf();
                    // These values are read before execution and used only for the success log
                    // message.
                    MsgPart mp = pcfg.getActionInProgress();
                    String ts = a.getTimeStampStr();
                    Targets tgts = a.getTgt();
                    String tpc = tgts.getTPC().getPcName();
                    Calendar tpcSince = tgts.getTPC().getSince();
                    String tres = tgts.getTargetRes().getResourceName();
                    Calendar tresSince = tgts.getTargetRes().getSince();
                    // The receiver value is scaled to a percentage before rounding; for example,
                    // 0.25 becomes 25.0.
                    MsgPart evalRcvr = new MsgPart("Eval_RcvrVal", Arrays.asList(new Double[] {RoundingHelper.roundTo6(100*pcfg.getP().getRcvrValue())}));
                    MsgPart evalNet = new MsgPart("Eval_NetVal", Arrays.asList(new Double[] {RoundingHelper.roundTo6(100*pcfg.getP().getNetValue())}));
                    // The literal 'Z' suffix is correct only because the zone is forced to UTC on
                    // the next line. "SSS" formats milliseconds with three digits, e.g. 5 ms
                    // gives "005".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                    // The action is authorized... So let's go ahead and do it...
                    ActionType rac = new ObjectFactory().createActionType();

                    // Wraps the proposal and an empty ActionType from the schema factory into the
                    // action that makeItSo executes.
                    CachedAction action = a.createCachedAction(prop, rac);
                    try {
                        // Executes with exec type "AUTHORIZED"; the Wlmg-1007 message is logged
                        // only if this call returns normally.
                        m_DBWLMServiceCommonImpl.makeItSo(action, "AUTHORIZED");

                        // Note that the exec type is appended to the timestamp
                        // in the params passed into the GOMLoggingHelper call below.
                        GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1007", new Object[]{ts + "#" + "AUTHORIZED", mp.toString() + "\n" + tpc + " since : " + sdf.format(tpcSince.getTime()) + "\n" + tres + " since : " + sdf.format(tresSince.getTime()) + "\n" + evalRcvr.toString() + "\n" + evalNet.toString()});

                    } catch (WLMUncheckedIncorrectStateException wlmuise) {
                        // Logged without rethrowing, so an incorrect-state failure does not stop
                        // the violations alert or later cycles.
                        m_WLMLogger.log(WLMLogLevel.CONFIG, "Got exception during authorized makeItSo" + wlmuise);
                    }

                }
            }

            // Runs on every ACTION cycle, whether or not an action was executed.
            performServerPoolViolationsAlert();

            m_testHookDispatcher.invoke(TestHookLocation.AutoActions_CycleComplete, this);
        }
    };

    // Constructor maintaining standard signature for other components.
    public AutoActions (WLMMediator mediator, WLMInstanceContext ctxt) {
        // The logger and test hook dispatcher come from the instance context that the superclass
        // stores.
        super(mediator, ctxt);
        this.m_WLMMediator = mediator;
        this.m_WLMLogger = m_WLMInstanceContext.getLogger();
        this.m_testHookDispatcher = m_WLMInstanceContext.getTestHookDispatcher();
    }

    /**
     * Injects the service that executes authorized actions; see m_DBWLMServiceCommonImpl.
     */
    public void setWLMServiceCommon(DBWLMServiceCommonImpl impl) {
        this.m_DBWLMServiceCommonImpl = impl;
    }

    protected void init() {
        // The cast requires the mediator to be a DBWLMMediator, which supplies the registrator
        // that auto-action events come from.
        m_ActionEventSub = new WLMEventSubscriber<>(WLMEventSubscriber.WLMEventSubType.UNSYNCHRONIZED, ((DBWLMMediator)m_WLMMediator).getAutoActionEventRegistrator(), m_WLMLogger);
        m_WLMLogger.log(WLMLogLevel.FINEST, "Initialized AutoActions module successfully");
    }

    protected void crossRegister() {
        m_ActionEventSub.register();
        m_WLMLogger.log(WLMLogLevel.FINEST, "Cross registered AutoActions module successfully");
    }

    protected void activateTasks() {
        // Starting with an empty set makes every violation in the first cycle count as new.
        m_lastViolations = new LinkedHashSet<>();
        m_spvComparator = new Comparator<ServerPoolViolation>() {
            @Override
                public int compare(ServerPoolViolation o1, oracle.wlm.rulefacts.ServerPoolViolation o2) {
                    // Compares the pool ids with their own compareTo.
                    return o1.getSpId().compareTo(o2.getSpId());
                }
        };

        // Every pool in the topology and in the policy starts as compliant, before the task is
        // scheduled.
        postInitialComplianceEvents(m_WLMMediator.getTopologySnapshot().getServerPoolInfo(), m_WLMMediator.getPolicyInfo().getDbSpMap().values());

        // Each thread name carries the time-source milliseconds at creation.
        m_AutoActionsScheduler = new WLMScheduledThreadPoolExecutor(new ThreadFactory() {
            public Thread newThread (final Runnable r) {
                return new Thread(r, "AutoActions Task Thread " + 
                        m_WLMInstanceContext.getTimeSource().getTimeInMillis());
            }
        }, m_WLMInstanceContext, true, "AutoActions");

        // Asynchronously start the AutoActions Task in a new thread
        m_AutoActionsResult = m_AutoActionsScheduler.scheduleWithFixedDelay(m_AutoActionsTask, 0L, 1L, TimeUnit.NANOSECONDS);

        // The single-step check here only logs; stepping itself is driven through runTask and
        // setFreeRunning.
        if (m_WLMInstanceContext.singleStepEnabled())
            m_WLMLogger.log(WLMLogLevel.FINEST, "SingleStep enabled in AutoActions Task");

        m_WLMLogger.log(WLMLogLevel.FINEST, "Activated AutoActions module successfully");
    }

    protected void deactivateTasks() {
        try {
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Attempting to deactivate AutoActions task now");

            // Deactivating before activateTasks has scheduled the task is an internal error.
            if (m_AutoActionsResult == null)
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");

            // The scheduler is shut down before the STOP is queued. Any run that drains the queue
            // after this point returns without acting.
            if (m_AutoActionsScheduler != null) {

                // Shut down the scheduler
                m_AutoActionsScheduler.shutdown();

                // Put a STOP event to end the AutoAction component thread
                m_ActionEventSub.putLocalEvent(new AutoActionEvent(AutoActionEvent.EventType.STOP));
                m_WLMLogger.log(WLMLogLevel.FINEST, "Put a STOP event to end the AutoAction component thread");

                // We wait for task to complete, up to 10 * multiplier secs
                int waitTime = ACTIONS_DEACTIVATE_TIMEOUT * DBRuntimeProperties.getWlmMultiplier();
                // With the default multiplier applied, the value is logged at CONFIG so the
                // effective timeout is visible.
                m_WLMLogger.log(WLMLogger.WLMLogLevel.CONFIG, "Using deactivation timeout of " + waitTime + " s for AutoActions Task.");

                // On timeout this throws Wlmd-2018 and leaves the scheduler and violation set in
                // place.
                if (!m_AutoActionsScheduler.awaitTermination(waitTime, TimeUnit.SECONDS)) {
                    throw new WLMUncheckedInternalErrorException("Wlmd-2018", "AutoActions Task", null);
                }
                else {
                    // Clearing both makes a repeated deactivation skip the shutdown block, and
                    // makes the next activation rebuild the state.
                    m_AutoActionsScheduler = null;
                    m_lastViolations = null;                    
                    m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER, "The AutoActions Task has been terminated");
                }
            }
        }
        catch (InterruptedException ie) {
            // An interrupt while waiting becomes an unchecked internal error.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);
        }

        m_WLMLogger.log(WLMLogLevel.FINEST, "Deactivated AutoActions module successfully");
    }

    protected void unRegister() {
        // Reverses the registration made in crossRegister.
        m_ActionEventSub.deregister();
        m_WLMLogger.log(WLMLogLevel.FINEST, "Unregistered AutoActions module successfully");
    }

    protected void destroy() {
        m_WLMLogger.log(WLMLogLevel.FINEST, "Destroyed AutoActions module successfully");
    }

    /**
     * Checks that the AutoActions component is still in OK state. Should the
     * AutoActions task have failed, its exception is propagated to retrieve
     * the failure info.
     */
    public void assertStillOK() {
        // Checks only while ACTIVATED. A done future means the repeating task ended; get then
        // rethrows its failure, which is unwrapped from ExecutionException, and other exceptions
        // such as cancellation are wrapped as Wlmf-3016.
        if (m_Status == ComponentStatus.ACTIVATED) {
            try {
                assert m_AutoActionsResult != null : "AutoActions Task not started";
                if (m_AutoActionsResult.isDone()) {
                    m_AutoActionsResult.get();
                }
            } catch (ExecutionException ee) {
                ExceptionHelper.launderThrowable(ee.getCause());
            } catch (Exception e) {
                throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
            }
        }
    }

    public void runTask() {
        // Allowed only when single-step mode is enabled; otherwise it is an internal error.
        if (!m_WLMInstanceContext.singleStepEnabled())
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");

        m_WLMLogger.log(WLMLogLevel.FINEST, "Running AutoActions task");
        // Asks the scheduler to run one cycle; this needs activateTasks to have created the
        // scheduler.
        m_AutoActionsScheduler.runTask();
    }

    public void setFreeRunning() {
        if (!m_WLMInstanceContext.singleStepEnabled())
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");

        // Before activation or after a successful deactivation there is no scheduler, and only the
        // log line runs.
        if (m_AutoActionsScheduler != null) {
            m_AutoActionsScheduler.setFreeRunning();
        }
        m_WLMLogger.log(WLMLogLevel.FINEST, "Switched to free-running mode - AutoActions task scheduled.");
    }
}
