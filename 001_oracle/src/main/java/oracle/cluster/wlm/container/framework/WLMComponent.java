package oracle.cluster.wlm.container.framework;

import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Base class for all WLM components. Each component has a lifecycle:
 * initialize, cross register, activate tasks, and in reverse
 * deactivate tasks, unregister and destroy.
 * 
 */
public abstract class WLMComponent {
    /** Component status */
    public enum ComponentStatus {
        /**
         * The order of these values is the lifecycle. Each forward step moves one state down this
         * list, and each reverse step moves one state back.
         */
        UNINITIALIZED, // Initial state
        INITIALIZED, // After init
        CROSSREGISTERED, // After crossRegister
        ACTIVATED, // After activateTasks
    };
    
    protected WLMMediator m_WLMMediator = null;
    protected WLMInstanceContext m_WLMInstanceContext = null;
    protected String m_name = null;
    /**
     * Volatile so that readers on other threads, such as callers of getStatus, see the latest
     * state.
     */
    protected volatile ComponentStatus m_Status = ComponentStatus.UNINITIALIZED;
    
    
    /**
     * Constructor for the base class
     * @param wlmmediator
     * @param ctxt
     */
    public WLMComponent(WLMMediator wlmmediator, WLMInstanceContext ctxt) {

        m_WLMMediator = wlmmediator;
        m_WLMInstanceContext = ctxt;

        // Name of the concrete component
        m_name = this.getClass().getName();

        m_Status = ComponentStatus.UNINITIALIZED;

        // This runs in the base constructor, so ctxt must be non-null and subclass fields are not
        // yet set.
        ctxt.getLogger().log(WLMLogLevel.FINEST,"Successfully registered a wlm component",this);
    }

    /**
     * Initialize component variables.
     * No call to other components is recommended to loose interdependencies.
     *
     * This is the first step in the component lifecycle. 
     */
    public void initComponent() {
        // Every step follows this pattern. Calling it again in the target state logs and returns
        // without running init again. Any other state throws.
        assertCurrentState( ComponentStatus.UNINITIALIZED, ComponentStatus.INITIALIZED );

        // Already initialized
        if ( m_Status == ComponentStatus.INITIALIZED )
          return;

        init();

        // The state is set only after init returns, so if init throws the component stays
        // UNINITIALIZED and the step can be retried.
        m_Status = ComponentStatus.INITIALIZED;
        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,"Component " + m_name + " state is " + m_Status);
    }

    /**
     * Cross register component with other previously initialized components
     * Typically used to setup mediator references for the component
     * before the component gets used in the active state.
     *
     * This is the second step in the component lifecycle. 
     */  
    public void crossRegisterComponent() {
        assertCurrentState(ComponentStatus.INITIALIZED, ComponentStatus.CROSSREGISTERED);

        // Already cross registered
        if ( m_Status == ComponentStatus.CROSSREGISTERED )
          return;

        crossRegister();

        m_Status = ComponentStatus.CROSSREGISTERED;
        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,"Component " + m_name + " state is " + m_Status);
    }

    /**
     * Start asynchronous tasks
     * 
     *
     * This is the third step in the component lifecycle. 
     */
    public void activateComponentTasks() {
        assertCurrentState( ComponentStatus.CROSSREGISTERED, ComponentStatus.ACTIVATED );

        // Already activated
        if ( m_Status == ComponentStatus.ACTIVATED )
          return;

        activateTasks();

        m_Status = ComponentStatus.ACTIVATED;
        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,"Component " + m_name + " state is " + m_Status);
    }

    /**
     * Stop asynchronous tasks
     * 
     *
     * This is the first reverse step in the component lifecycle. 
     */
    public void deactivateComponentTasks() {
        // Calling this on a component already in CROSSREGISTERED does nothing.
        assertCurrentState( ComponentStatus.ACTIVATED, ComponentStatus.CROSSREGISTERED );

        // Already deactivated
        if ( m_Status == ComponentStatus.CROSSREGISTERED )
          return;

        deactivateTasks();

        m_Status = ComponentStatus.CROSSREGISTERED;
        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,"Component " + m_name + " state is " + m_Status);
    }


    /**
     * Unregister = reverse of crossregister
     * 
     *
     * This is the second reverse step in the component lifecycle. 
     */
    public void unRegisterComponent() {
        assertCurrentState( ComponentStatus.CROSSREGISTERED, ComponentStatus.INITIALIZED );

        // Already unregistered
        if ( m_Status == ComponentStatus.INITIALIZED )
          return;

        unRegister();

        m_Status = ComponentStatus.INITIALIZED;
        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,"Component " + m_name + " state is " + m_Status);
    }

    /**
     * Destroy the component.
     *
     * This is the third (or final) reverse step in the component lifecycle. 
     */    
    public void destroyComponent() {
        // Only INITIALIZED or UNINITIALIZED are accepted. An ACTIVATED component must first be
        // deactivated and unregistered, or this throws.
        assertCurrentState( ComponentStatus.INITIALIZED, ComponentStatus.UNINITIALIZED );

        // Already destroyed
        if ( m_Status == ComponentStatus.UNINITIALIZED )
          return;

        destroy();

        m_Status = ComponentStatus.UNINITIALIZED;
        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,"Component " + m_name + " state is " + m_Status);
    }

    /**
     * For example, initComponent on an ACTIVATED component throws Wlmf-3012, while on an
     * INITIALIZED one it only logs and returns.
     */
    private void assertCurrentState( ComponentStatus expectedCurrentState, ComponentStatus desiredState )
    {
        // Status must be either the expected current state or the desired state
        if ( m_Status != expectedCurrentState && m_Status != desiredState )
            throw new WLMUncheckedInternalErrorException( "Wlmf-3012",
                    new Object[] { m_name, expectedCurrentState, desiredState, m_Status }, null );

        // If current status matches desired state, we have already done the work
        if ( m_Status == desiredState )
          m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,"Component " + m_name + " state is already " + m_Status);
    }
    
    // Component specific methods that subclasses implement.

    /**
     * Initialize component variables.
     * No call to other components is recommended to loose interdependencies.
     * This is the first step in the component lifecycle.
     */
    protected abstract void init();

    // lifecycle step 2
    protected abstract void crossRegister();

    // lifecycle step 3
    protected abstract void activateTasks();

    // reverse step 1
    protected abstract void deactivateTasks();

    // reverse step 2
    protected abstract void unRegister();

    // reverse step 3
    protected abstract void destroy();

    /**
     * Verify if the component is in a healthy state. Throw exceptions if the
     * component encountered an unrecoverable state.
     */
    public abstract void assertStillOK();


    /**
     * May be read while another thread is changing the state, so the value can be out of date at
     * once.
     */
    public ComponentStatus getStatus() {
        return m_Status;
    }

    /**
     * This method updates the components for any policyset / policy changes
     * made in the DBMS.
     * 
     * This method MUST not throw exceptions. If there's a problem during policyset refresh,
     * component should rollback any broken state and go back to last known state.
     */
    public void updatePolicySetOrPolicy() {

    }

    /**
     * Get the name of the component (which is the class name).
     * 
     */
    public String getName() {
        return m_name;
    }
}
