package oracle.cluster.wlm.container.framework;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.event.EventHelper;
import oracle.wlm.dbwlm.event.WLMEventManager;
import oracle.wlm.servercommon.diagnostics.StackDump;
import oracle.wlm.servercommon.exceptions.WLMClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMInstallProblemException;
import oracle.wlm.servercommon.exceptions.WLMInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMRuntimeException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.util.ExceptionHelper;

/**
 * Base class for all WLM instances providing common functionality like disabling etc.
 *
 * An instance holds the WLMMediator and the instance context used by the components.
 * 
 */
public abstract class WLMCommonInstance {
    
    //WLM Mediator
    protected WLMMediator m_WLMMediator = null;
    
    // WLMInstanceContext
    protected WLMInstanceContext m_WLMInstanceContext = null;

    // Cached exceptions; the alert flag makes sure the disable alert is posted only once
    protected WLMException m_fatalException = null;
    /**
     * Once set, the fatal exception is kept for the life of the instance. The disable exception is
     * kept only until resetDisableException. In both cases only the first one is stored.
     */
    protected WLMException m_disableException = null;
    private boolean m_disableExceptionAlerted = false;

    public WLMCommonInstance(WLMMediator wlmmediator, WLMInstanceContext wlminstancecontxt)
    {
        m_WLMMediator = wlmmediator;
        m_WLMInstanceContext = wlminstancecontxt;

        // This runs inside the constructor, so the context must be non-null and its logger usable
        // before any subclass fields are set.
        logInitialConfig();
    }

    public void start() throws WLMException
    {
        try
        {
            startService();
        }
        catch (Exception e)
        {
            handleException(e);
        }
    }

    public abstract void startService() throws WLMException;

    public void stop() throws WLMException
    {
        try
        {
            // A normal stop asks for cleanup, while a stop caused by a fatal exception passes
            // false.
            stopService(true);
        }
        catch (Exception e)
        {
            handleException(e);
        }
    }

    public abstract void stopService(boolean shouldCleanUp ) throws WLMException;

    public void destroy() throws WLMException
    {
        try
        {
            destroyService();
        }
        catch (Exception e)
        {
            handleException(e);
        }
    }
    public abstract void destroyService() throws WLMException;

    public abstract void disableService() throws WLMException;

    /**
     * Throws an unchecked exception, unlike gateOperation. Only a fatal exception found by this
     * call is logged here.
     */
    public void wlmInstanceOK() {
        // If no fatal exception is cached yet, check the components once more
        // and log a newly found fatal exception.
        if (m_fatalException == null)
        {
            m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST, "No fatal exception. Checking for exceptions");
            collectExceptions(true);
            if (m_fatalException != null)
            {
                logFatalException(m_fatalException);
            }
        }
        
        // Stop or disable WLM if any exception has been cached.
        stopWLMOnException();

        if (m_fatalException != null)
        {
            m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST, "throwing fatal exception");
            throw new WLMUncheckedInternalErrorException(m_fatalException);
        }
    }

    /**
     * @return m_WLMMediator     
     */    
    public WLMMediator getWLMMediator()
    {
        return m_WLMMediator;
    }

    /**
     * Collects component exceptions, stops WLM if needed and throws the cached
     * fatal exception, or the cached disable exception unless the operation is
     * allowed while disabled.
     * 
     * @param okWhenDisabled
     * @throws WLMException
     */
    public void gateOperation(boolean okWhenDisabled) throws WLMException
    {
        collectExceptions(okWhenDisabled);
        stopWLMOnException();

        if (m_fatalException != null)
        {
            throw m_fatalException;
        }

        // A fatal exception always blocks; a disable exception blocks only operations not allowed
        // while disabled.
        if (!okWhenDisabled && m_disableException != null)
        {
            throw m_disableException;
        }
    }

    /**
     * Checks the components and caches any resulting exception either as a
     * fatal exception or as a disable exception. Once a fatal exception is
     * cached, no further checks are made.
     *
     * @param logExceptions
     */
    private void collectExceptions(boolean logExceptions)
    {
        // After a fatal exception the components are not checked again, so repeated calls just
        // reuse the cached one.
        if (m_fatalException != null) {
            m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST, "fatal exception already cached");
            return;
        }

        // make sure our components appear to be running
        try
        {
            m_WLMMediator.assertComponentsStillOK();
        }
        /*
         * internal errors which indicate that something has gone seriously wrong
         */
        catch (WLMUncheckedClientErrorException wlmucee)
        {
            logUncheckedExceptionVariant(wlmucee);

            // cache WLMInternalErrorException so it may later be thrown
            m_fatalException = new WLMInternalErrorException("Wlmf-3016", wlmucee);
        }
        catch (WLMUncheckedIncorrectStateException wlmuise)
        {
            logUncheckedExceptionVariant(wlmuise);
            m_fatalException = new WLMInternalErrorException("Wlmf-3016", wlmuise);
        }
        catch (WLMUncheckedInternalErrorException wlmuiee)
        {
            logUncheckedExceptionVariant(wlmuiee);
            m_fatalException = ExceptionHelper.makeChecked(wlmuiee);
        }
        /*
         * other WLM runtime exceptions disable WLM
         */
        catch (WLMRuntimeException wlmre)
        {
            // Only the first disable exception is kept and logged; later ones are dropped.
            if (m_disableException == null)
            {
                logUncheckedExceptionVariant(wlmre);
                m_disableException = ExceptionHelper.makeChecked(wlmre);
                logDisableException();
            }
        }
        /*
         * any other Exception is treated as fatal
         */
        catch (Exception e)
        {
            // cache WLMInternalErrorException so it may later be thrown
            m_fatalException = new WLMInternalErrorException("Wlmf-3016", e);
        }
        catch (VirtualMachineError vme)
        {
            // cache WLMInternalErrorException so it may later be thrown
            m_fatalException = new WLMInternalErrorException("Wlmf-3016", vme);
        }
        catch (AssertionError ae)
        {
            // cache WLMInternalErrorException so it may later be thrown
            m_fatalException = new WLMInternalErrorException("Wlmf-3016", ae);
        }
        catch (ThreadDeath td)
        {
            // ThreadDeath must always be rethrown
            m_WLMInstanceContext.getLogger().log(WLMLogLevel.SEVERE, "ThreadDeath exception hit and being rethrown\n",td);
            // This catch must stay above catch (Error), because ThreadDeath is an Error and would
            // otherwise become a disable exception.
            throw td;
        }
        /*
         * any other Error is treated as an install problem
         */
        catch (Error e)
        {
            // Treat install problems as disable exceptions rather than fatal exceptions.
            if (m_disableException == null)
            {
                // Errors not matched above disable WLM instead of stopping it.
                m_disableException = new WLMInstallProblemException("Wlmf-3019", e);
                logDisableException();
            }
        }

        // Logged on every run, even when nothing was found.
        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST, "collected exceptions. m_disableException is " +
                                                                 ( (m_disableException == null) ? "null" : "not null") +
                                                                 ". m_fatalException is " +
                                                                 ( (m_fatalException == null) ? "null" : "not null"));
    }

    /**
     * Always ends by throwing. Client and incorrect-state errors go back without being cached and
     * without stopping WLM.
     */
    public void handleException(Exception e) throws WLMException {
        // check for subclasses of WLMRuntimeException and normalize to
        // their checked equivalents
        if (e instanceof WLMRuntimeException) {
            logUncheckedExceptionVariant((WLMRuntimeException) e);
            // Must run before the instanceof checks below, so that an unchecked client or state
            // error is rethrown like its checked form.
            e = ExceptionHelper.makeChecked((WLMRuntimeException) e);
        }

        // Client errors are thrown to the caller directly
        if (e instanceof WLMClientErrorException)
        {
            throw (WLMClientErrorException) e;
        }
        /*
         * incorrect state exceptions should always be thrown to the caller
         */
        else if (e instanceof WLMIncorrectStateException)
        {
            throw (WLMIncorrectStateException) e;
        }

        // anything that is not a WLMException is wrapped as an internal error
        if (!(e instanceof WLMException))
        {
            e = new WLMInternalErrorException("Wlmf-3016", e);
        }

        // Internal errors are fatal and are always logged.
        if (e instanceof WLMInternalErrorException)
        {
            logFatalException(e);

            // Only the first fatal exception is cached. If A is cached and B then arrives, B is
            // logged but A is what gets thrown.
            if (m_fatalException == null) {
                m_WLMInstanceContext.getLogger().log(WLMLogLevel.SEVERE,
                                                           "Caching fatal exception");
                m_fatalException = (WLMInternalErrorException) e;
            }
        }
        // everything else is a disable exception
        else
        {
            m_WLMInstanceContext.getLogger().log(WLMLogLevel.SEVERE, "Disable exception found during operation\n", e);

            if (m_disableException == null)
            {
                m_disableException = (WLMException) e;
            }
        }

        // Stop or disable WLM according to the cached exceptions.
        stopWLMOnException();

        // rethrow the cached exception
        if (m_fatalException != null)
        {
            // The fatal exception wins over the disable exception, and the thrown exception may
            // differ from e.
            throw m_fatalException;
        }

        if (m_disableException != null)
        {
            throw m_disableException;
        }
    }

    private void logFatalException(Exception e)
    {
        m_WLMInstanceContext.getLogger().log(WLMLogLevel.SEVERE, "Fatal exception found during operation\n", e);
        // Every fatal log also dumps all thread stacks.
        StackDump.dumpAllThreadStacks(m_WLMInstanceContext.getLogger());
    }

    private void logUncheckedExceptionVariant(WLMRuntimeException wlmre)
    {
        // Client errors are logged as WARNING, and all others as SEVERE.
        if (wlmre instanceof WLMUncheckedClientErrorException) {
            m_WLMInstanceContext.getLogger().log(WLMLogLevel.WARNING,"WLMRuntimeException before conversion via makeChecked\n", wlmre);
        } else {
            m_WLMInstanceContext.getLogger().log(WLMLogLevel.SEVERE, "WLMRuntimeException before conversion via makeChecked\n", wlmre);
        }
    }

    private void logDisableException()
    {
        if (m_disableException != null) {
            m_WLMInstanceContext.getLogger().log(WLMLogLevel.SEVERE,
                                                       "Disable exception discovered in background task\n",
                                                       m_disableException);
        }
    }

    private void logInitialConfig() {
        m_WLMInstanceContext.getLogger().log(WLMLogLevel.INFO, "WLMCommonInstance created with initial config: " +
                                                               m_WLMInstanceContext.getInitialConfig());
    }

    /**
     * Clears the cached disable exception and the alert status so that
     * operations can proceed.
     */
    public void resetDisableException()
    {
        // clear the exception flag and reset the alert status
        m_disableException = null;
        // Clearing the flag lets the next disable post its alert again.
        m_disableExceptionAlerted = false;
    }

    private void stopWLMOnException()
    {
        // A fatal exception stops WLM even when a disable exception is also cached.
        if (m_fatalException != null)
        {
            stopWLMDueToException(false);
        }
        else if (m_disableException != null)
        {
            stopWLMDueToException(true);
        }
    }

    private void stopWLMDueToException(boolean disable)
    {
        try
        {
            if (disable)
            {
                try
                {
                    // This runs again on every check while a disable exception stays cached, so
                    // disableService must accept repeated calls.
                    disableService();
                }
                catch (WLMUncheckedInfrastructureProblemException e)
                {
                    // Infrastructure problems while disabling are ignored, and the alert is still
                    // posted.
                    m_WLMInstanceContext.getLogger().log(WLMLogger.WLMLogLevel.INFO, "Ignored exception while disabling WLM", e);
                }

                // ensure that the alert is only posted the first time this method is called
                if (!m_disableExceptionAlerted)
                {
                    GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1012", new Object[] { m_WLMInstanceContext.getSystemID() });

                    m_WLMMediator.postAlertEvent( EventHelper.newStateEvent( WLMEventManager.WLMState.EXCEPTION_DISABLED ) );
                    m_disableExceptionAlerted = true;
                }
            }
            else
            {
                // Like disableService, this is called again on every check while a fatal exception
                // is cached.
                stopService(false);

                m_WLMInstanceContext.getLogger().log(WLMLogLevel.SEVERE, "Stopped WLM due to exception\n");
            }
        }
        catch (Exception e)
        {
            // A failure while stopping or disabling is just logged if a fatal exception is already
            // cached. Otherwise it becomes the fatal exception, so later checks stop WLM instead
            // of disabling it.
            if (m_fatalException != null)
            {
                logFatalException(e);
            }
            else
            {
                m_fatalException = new WLMInternalErrorException("Wlmf-3016", e);
                m_WLMInstanceContext.getLogger().log(WLMLogLevel.SEVERE, "Failed to disable after exception. DBWLM has been marked for termination by CRS");
            }
        }
    }
}
