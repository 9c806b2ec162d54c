/*
 * Stands in for the real MPA module when it cannot or should not run. Every lifecycle hook only
 * logs, samples are empty, data is never available and the threshold is zero. Only isMPAEnabled
 * varies, reporting the flag the loader passes in. The two single-step methods require single
 * stepping to be enabled in the instance context and throw an internal error otherwise.
 */
package oracle.wlm.dbwlm.mpa;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.rulefacts.MemoryMetrics;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

public class MPAModuleNullImpl extends WLMComponent implements MPAModule {
    private final WLMLogger m_WLMLogger;
    /**
     * The initial true is always overwritten by the constructor argument.
     */
    private boolean m_enabled = true;

    public MPAModuleNullImpl(WLMMediator mediator, WLMInstanceContext ctxt, boolean mpaEnabled) {
        super(mediator, ctxt);
        m_WLMLogger = m_WLMInstanceContext.getLogger();
        m_enabled = mpaEnabled;
    }

    @Override
    public void runTask() {
        // A call outside single-step mode is treated as an internal error, not ignored.
        if (!m_WLMInstanceContext.singleStepEnabled()) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Running task (no-op in NullImpl)");
    }

    @Override
    public void setFreeRunning() {
        // Same guard as runTask, so both single-step entry points fail alike.
        if (!m_WLMInstanceContext.singleStepEnabled()) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Switching to free-running mode (no-op in NullImpl)");
        return;
    }

    @Override
    public MemoryMetrics getSample() {
        return MemoryMetrics.getEmptySample();
    }

    @Override
    public boolean isMPAEnabled() {
        return m_enabled;
    }

    @Override
    public boolean isMPADataAvailable() {
        // Always false, even when isMPAEnabled reports true, because this module has no data
        // source.
        return false;
    }

    @Override
    public long getMPAFreeMemThreshold() {
        // Zero pairs with the empty sample above and gives no memory threshold.
        return 0;
    }

    @Override
    protected void init() {
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Initialized Null MPAModule successfully");
    }

    @Override
    protected void crossRegister() {
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Cross registered Null MPAModule implementation successfully");
    }

    @Override
    protected void activateTasks() {
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Activated Null MPAModule implementation successfully");
    }

    @Override
    protected void deactivateTasks() {
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Deactivated Null MPAModule implementation successfully");
    }

    @Override
    protected void unRegister() {
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Unregistered Null MPAModule implementation successfully");
    }

    @Override
    protected void destroy() {
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Destroyed Null MPAModule implementation successfully");
    }

    @Override
    public void assertStillOK() {
        // If the component is in a valid state, simply return. False is not possible
    }

    @Override
    public WLMComponent getWLMComponent() {
        // The module is its own component, which MPA registers with the mediator.
        return this;
    }
}
