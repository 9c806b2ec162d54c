package oracle.cluster.wlm.container.framework;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.cluster.wlm.container.mbean.WLMConstants;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.diagnostics.StackDump;
import oracle.wlm.servercommon.exceptions.WLMClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMFactoryInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.util.MBeanHelper;

/**
 * This is the base class of the WLM controller. The controller is the
 * entry point. It manage the life cycles of the WLM Factory. The WLM
 * factory is the singleton which manage all the WLM Services. A WLM
 * service manages an instance of Cluster or Single Database. It
 * controls the whole Cluster or Database
 *
 */
public abstract class WLMController
{
    /* *
     * WLM Factory context.
     * They are only set once to the factory.
     * Later, we still need these variables to
     * recreate same WLM Factory. Sometimes the
     * WLM Factory is required to reset.
     */
    protected WLMFactoryContext m_WLMFactoryContext = null;

    /**
     * MBean Server
     */
    protected MBeanServer m_MBeanServer = null;

    /**
     * To make the WLM factory behavior common code as much as possible,
     * the facade pattern is used. WLMController knows about specialized
     * class of the WLM factory. WLMController should only invoke methods
     * declared here (interface WLMFactoryCommon defines these methods).
     */
    protected WLMFactoryCommon m_WLMFactoryCommon = null;

    /**
     * Store the fatal error exception. Non-fatal error exceptions are
     * not kept here.
     */
    private WLMException m_fatalException = null;

    /**
     * Constructor, which is the base class of more specialized
     * one for DB and Cluster.
     *
     * @param factoryCtx Factory context
     * @param mbeanServer MBean Server
     */
    public WLMController(WLMFactoryContext factoryCtx,
                         MBeanServer mbeanServer)
    {
        // The context must not be null. Every method here reads the logger from it, including
        // handleException, so a null context fails again while an error is being reported.
        m_WLMFactoryContext = factoryCtx;
        m_MBeanServer       = mbeanServer;
    }

    /**
     * Initialize all WLM services
     */
    public void initialize() throws WLMException
    {
        // Any failure goes through handleException. A WLMException is rethrown unchanged. Anything
        // else marks the controller as permanently failed.
        try
        {
            WLMLogger logger = m_WLMFactoryContext.getLogger();
            Version version   = m_WLMFactoryContext.getVersion();

            logger.log(WLMLogLevel.FINE,
                       "Initializing all WLM Services for version <" +
                       version.toString() + ">");

            /**
             * create and register WLM factory
             *
             * The concrete factory version needs to implement this method.
             * The WLMController needs to know the version of a concrete
             * facade WLMFactoryCommon to provide some methods.
             */
            m_WLMFactoryCommon = createAndRegisterWLMFactoryInstance(this, version);

            logger.log(WLMLogLevel.FINE,
                       "Initialized WLM Factory MBean for version <" +
                       version.toString() + ">");
        }
        catch (Exception e)
        {
            // handleException always throws. An unexpected error during initialization therefore
            // leaves m_fatalException set, and gateOperation rejects every later instance start.
            handleException(e);
        }
    }

    /**
     * Create a registered WLM Factory specialized object.
     *
     * Throws it because the specialized WLM Factory could only throw
     * exception if one error occured: can't register mbeans.
     */
    protected abstract WLMFactoryCommon createAndRegisterWLMFactoryInstance(WLMController controller, Version version)
       throws WLMException, WLMFactoryInternalErrorException;

    /**
     * Shutdown WLM Services
     */
    public void shutdown() throws WLMException
    {
        try
        {
            WLMLogger logger = m_WLMFactoryContext.getLogger();
            Version version   = m_WLMFactoryContext.getVersion();

            logger.log(WLMLogLevel.FINEST,
                       "Shutting down all WLM Services for version <" +
                       version.toString() + ">");

            // This check runs before anything is stopped or unregistered, so calling shutdown
            // before initialize touches no MBeans.
            if (m_WLMFactoryCommon == null)
                throw new WLMFactoryInternalErrorException("Wlmf-3016");

            // The finally block below tries to unregister the factory MBean even when stopping the
            // instances fails. The stop exception then propagates after the finally block.
            try
            {
                /**
                 * Stop all WLM instances inside this factory (managed systems inside the Cluster/DB)
                 */
                m_WLMFactoryCommon.stopAllWLMInstances();
                logger.log(WLMLogLevel.FINEST,
                           "Shut down all WLM Services. Now unregister the WLM Factory MBean");

            }
            finally
            {
                ObjectName on = getFactoryMBeanName();

                // A null query matches on name alone. An empty result means the MBean is already
                // gone, so a repeated shutdown only logs and does not fail.
                if (!m_MBeanServer.queryMBeans(on, null).isEmpty())
                {
                    /**
                     * Factory MBean has not been unregistered
                     */
                    MBeanHelper.unregisterWLMMBean(m_MBeanServer, on);

                    logger.log(WLMLogLevel.FINEST,
                               "WLMFactoryMBean has been unregistered");
                }
                else
                {
                    logger.log(WLMLogLevel.FINER,
                               "Factory MBean " + on.toString() +
                               " has already been unregistered. Ignoring.");
                }
            }
            /**
             * WLM normal shutdown
             */
            GOMLoggingHelper.log(WLMLogLevel.INFO, "Wlmg-1002", new Object[0]);
        }
        catch (Exception e)
        {
            handleException(e);
        }
    }

    /**
     * Test to see if WLM is ok. Because most of WLM code is invoked inside a thread.
     * This thread needs to report some exception outside to let user know what's wrong.
     */
    public void isWlmOK()
    {
        try
        {
            // A recorded fatal error is reported before any instance is checked. Once the factory
            // is broken, its instances are not probed.
            if (m_fatalException != null)
                throw m_fatalException;

            WLMLogger logger = m_WLMFactoryContext.getLogger();

            logger.log(WLMLogLevel.FINER, "Factory OK. Checking instances");

            // Check all the WLMInstance in this system
            m_WLMFactoryCommon.wlmInstancesOK();
        }
        catch (WLMException wlme)
        {
            // This method declares no checked exceptions, so the failure is wrapped unchecked for
            // the thread that polls it.
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", wlme);
        }
    }
    
    /**
     * Determine WLM factory MBean ObjectName under this system
     *
     */
     protected ObjectName getFactoryMBeanName()
        throws WLMInternalErrorException
    {
        // The name is built from the version string. initialize and shutdown must see the same
        // context version, or shutdown looks up a different MBean.
        return MBeanHelper.createWLMFactoryMBeanName(m_WLMFactoryContext.getVersion().toString(),
                                                     WLMConstants.DBWLMMBEANSDOMAINNAME.value());
    }

    /**
     * Gate operations.
     */
    public void gateOperation()
    throws WLMException
    {
        // Once a fatal error is recorded, every gated operation fails with that same exception
        // instance. Nothing shown here clears it.
        if (m_fatalException != null)
            throw m_fatalException;
    }
    
    /**
     * Handle Exception.
     *
     * Cluster WLM behavior regarding the propagation of a error/failure.
     * The goal is to insure a simple but robust GOM framework. As opposed to
     * integrated in each WLMDB Java package.
     *
     * If of a type equal to or a sub-type of WLMException, then returned to the
     * client (Browser or CMDLINE). No impact on the WLMFactoryInstance state.
     *
     * Otherwise, state of the WLMFactoryInstance is set to ERRORED but nonetheless
     * the WLMFactoryInstance/Manager is still registered as an MBean.
     * When a request comes from a client (CAPI, Browser) we will check if
     * the state is ERRORED, and if so a WLMException* is returned to the client.
     */
    public void handleException(Exception e)
    throws WLMException
    {
        if (e instanceof WLMException)
        {
            // Client errors are only logged as a warning and still rethrown. They do not mark the
            // factory as failed.
            if (e instanceof WLMClientErrorException)
            {
                WLMLogger logger = m_WLMFactoryContext.getLogger();

                logger.log(WLMLogLevel.WARNING, "Client error found during operation\n", e);
            }
            throw (WLMException) e;
        }
        else
        {
            // A second unexpected error replaces the first one recorded.
            m_fatalException = new WLMInternalErrorException("Wlmf-3016", e);

            WLMLogger logger = m_WLMFactoryContext.getLogger();

            logger.log(WLMLogLevel.SEVERE,
                       "Exception found during operation\n", m_fatalException);
            // All thread stacks go to the log here, since the fatal state stays until the
            // controller is replaced.
            StackDump.dumpAllThreadStacks(m_WLMFactoryContext.getLogger());
            // This method never returns normally. Callers can treat the code after it as
            // unreachable.
            throw m_fatalException;
        }
    }
}
