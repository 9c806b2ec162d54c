package oracle.wlm.dbwlm.mpa;

import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMRuntimeException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * <p>
 * Shell class for MPA-Controller. This class will load the MPA controller
 * implementation and use it rather than providing the implementation itself.
 */
public class MPA extends WLMCommonInstance {

    /**
     * Guards against starting twice. Only discardMPAService clears it.
     */
    private boolean m_Ready = false;

    private MPAModule m_MPAModule = null;

    public MPA(WLMMediator mediator, WLMInstanceContext ctxt) {
        super(mediator, ctxt);
    }

    public MPA(WLMMediator mediator, WLMInstanceContext ctxt, MPAModule mpaModule) {
        super(mediator, ctxt);

        m_MPAModule = mpaModule;
    }

    @Override
    public synchronized void startService() throws WLMException {
        // A second start without a discard in between is an internal error. This includes after
        // stopService(false).
        if (m_Ready) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        // This is set before the module is loaded, so it stays true if loading or registration
        // throws.
        m_Ready = true;

        // The module is loaded on first start unless one was passed to the constructor. The loader
        // falls back to the null module when MPA is disabled or IPDOS is missing.
        if (null == m_MPAModule) {
            m_MPAModule = (new MPALoader(m_WLMMediator, m_WLMInstanceContext, new CRSCluster(m_WLMInstanceContext.getSystemID(), ""))).getMPAModule();
        }

        m_WLMMediator.registerWLMComponent(m_MPAModule.getWLMComponent());

        // Initialize and run the MPAController WLM Mediator instance
        try {
            // Runtime failures from init go to handleException. A WLMException thrown by that
            // handler is dropped, so startService still returns normally.
            m_WLMMediator.init();
        } catch (WLMRuntimeException wlmre) {
            try {
                handleException(wlmre);
            } catch (WLMException wlme) {
                // Ignore this exception
            }
        }
    }

    /**
     * @return WLMLogger the logger of the instance context
     */
    public WLMLogger getLogger() {
        return this.m_WLMInstanceContext.getLogger();
    }

    /**
     * <p>
     * Discards any internal state of the MPA-Controller service.
     * <p/>
     * This method must be called cautiously.
     */
    @Override
    public synchronized void destroyService() throws WLMException {
        String systemID = m_WLMInstanceContext.getSystemID();
        discardMPAService();
        WLMLogger logger = getLogger();
        logger.log(WLMLogger.WLMLogLevel.FINER, "Successfully discarded the MPA service for the system <" + systemID + ">.");
    }

    /**
     * Without discard this only logs. The mediator keeps running and m_Ready stays set.
     */
    @Override
    public synchronized void stopService(boolean discard) throws WLMException {
        // Discard the state of the MPA service if requested
        if (discard) {
            discardMPAService();
        }

        WLMLogger logger = getLogger();
        logger.log(WLMLogger.WLMLogLevel.FINER, "Successfully stopped the MPA service for the system <" + m_WLMInstanceContext.getSystemID()
            + ">.");
    }

    @Override
    public void disableService() {
    }

    /**
     * The mediator is stopped before m_Ready is cleared. If stop throws, the service still counts
     * as started.
     */
    private void discardMPAService() throws WLMException {
        // Make sure the WLM Mediator is stopped
        m_WLMMediator.stop();
        getLogger().entering(this.getClass().getName(), "shutdownMPAService");
        m_Ready = false;
    }

    /**
     * Check to see if the MPA feature is enabled in the runtime properties
     */
    public static boolean isMPALoadable(WLMLogger logger) {
        return MPALoader.isMPAEnabled(logger);
    }
}
