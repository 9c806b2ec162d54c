/*
 * Acts as the single entry point for one managed database system's workload management, keeping a
 * set of registered components and forwarding calls to persistence, service management, topology,
 * runtime and rules-engine objects. Components are registered first, then the lifecycle runs init,
 * start, stop and shutdown in that order. Each phase walks the shared component set in
 * registration order. The enabled flag and deployment are kept in persistent storage, so init
 * restarts components the store marks enabled. The m_UpSince calendar holds the running state, and
 * test hooks drive each component's task one step at a time.
 */
package oracle.cluster.wlm.dbwlm;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArraySet;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMMediatorTest;
import oracle.cluster.wlm.container.framework.WLMServiceCommon.WLMDeployment;
import oracle.cluster.wlm.container.framework.WLMSingleStep;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.dbruntime.DBRuntime;
import oracle.wlm.dbwlm.dbruntime.EMAlertEvent;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;
import oracle.wlm.dbwlm.dbruntime.WLMInternalMetrics;
import oracle.wlm.dbwlm.event.AlertEvent;
import oracle.wlm.dbwlm.event.WLMEventManager;
import oracle.wlm.dbwlm.servicemgmt.MPARunningInstances;
import oracle.wlm.dbwlm.servicemgmt.ServiceManager;
import oracle.wlm.event.WLMEventRegistrator;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.KnobChgCommon;
import oracle.wlm.rulefacts.NewConnectionsKnobSensor;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.StopWorkKnobSensor;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.rulefacts.WhatIfOutAnalysis;
import oracle.wlm.schemahelpers.PolicySetHelper;
import oracle.wlm.schemahelpers.RescAllocSetHelper;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.servercommon.diagnostics.StackDump;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMRuntimeException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.rulesengine.AutoActionEvent;
import oracle.wlm.servercommon.rulesengine.AutoActions;
import oracle.wlm.servercommon.rulesengine.DBWLMRulesEngine;
import oracle.wlm.servercommon.topology.WLMTopoSnapProvider;
import oracle.wlm.util.WLMValidationException;

/**
 * Lifecycle methods are synchronized on this instance, so init, start, stop and shutdown cannot
 * overlap. Most query and delegation methods are not synchronized and read the component
 * references directly.
 */
public class DBWLMMediator implements WLMMediator, WLMMediatorTest {

    private static final String  CLASS_NAME =
            DBWLMMediator.class.getName();

	/**
	 * The typed references below point into m_DBWLMComponents and are set or cleared only by
	 * registerWLMComponent and unregisterWLMComponent. The delegating methods need the matching
	 * component to be registered first.
	 */
	private DBWLMRulesEngine                     m_DBWLMRulesEngine     = null;
	private DBRuntime                            m_DBWLMDBRuntime       = null;
	private WLMTopoSnapProvider                  m_TopoSnapProvider     = null;
	private ServiceManager                       m_ServiceManager       = null;
	/**
	 * Holds the same object as m_AutoActionsCtrl. This one is typed for runTask, the other for
	 * lookup by getWLMComponent.
	 */
	private AutoActions                          m_AutoActionsOper      = null;
	private WLMComponent                         m_AutoActionsCtrl      = null;

	private WLMInstanceContext                   m_WLMInstanceContext   = null;
	private WLMPersistenceMgr                    m_DBWLMPersistenceMgr  = null;
	private String                               m_SystemID             = null;
	private boolean                              m_Initialized          = false;
	/**
	 * Doubles as the running flag. clear() leaves no field set, so isRunning is false until
	 * startComponents calls setTime, which fills every field.
	 */
	private Calendar                             m_UpSince              = null;

	/**
	 * A copy-on-write set keeps insertion order and gives each loop a snapshot, so a component can
	 * register or unregister while another loop is walking the set. Adding an object already
	 * present is a no-op.
	 */
	private CopyOnWriteArraySet<WLMComponent>    m_DBWLMComponents =
		new CopyOnWriteArraySet<WLMComponent>();
	/**
	 * Holds only the registered components that also implement WLMSingleStep, for setFreeRunning.
	 */
	private CopyOnWriteArraySet<WLMSingleStep>   m_SingleSteppers =
		new CopyOnWriteArraySet<WLMSingleStep>();
	private WLMEventManager m_eventMgr;


	/**
   * DBWLMComponentType is an enumeration of member variables to store the
   * objects created by the WLM mediator for they dbwlm specific components
   * identified thru enumerations
   */
	public static enum DBWLMComponentType {
		RULESENGINE("DBWLM Rulesengine"),
		DBRUNTIME("DBWLM DBRuntime"),
		AUTOACTIONS("DBWLM AutoActions");

		private final String m_ComponentType;
		/**
       * private constructor for DBWLMComponentType class
       * @param type type of Component (DBWLM runtime, DBWLM rules engine,
       *  or DBWLM auto actions)
       */
		private DBWLMComponentType(String type) {
			m_ComponentType = type;
		}

		/**
       * Method to get the name of the component
       * @return name of type of the component
       */
		public final String componentType() { return m_ComponentType; }
	}

	// Constructor
	public DBWLMMediator(WLMInstanceContext ctxt, ServiceManager serviceMgr, WLMEventManager  eventMgr) {
	  // Passes the same ServiceManager as both the topology snapshot provider and the service
	  // manager.
	  this(ctxt, serviceMgr, serviceMgr, eventMgr);
	}

	public DBWLMMediator(
        WLMInstanceContext   ctxt,
        WLMTopoSnapProvider  topoSnapProvider,
        ServiceManager       serviceMgr,
        WLMEventManager     eventMgr) {
		m_WLMInstanceContext = ctxt;
		// The context must be non-null. The system ID and persistence manager are read from it
		// once here and never refreshed.
		m_SystemID = m_WLMInstanceContext.getSystemID();

		m_UpSince = Calendar.getInstance();
		// Starts in the not-running state; see m_UpSince.
		m_UpSince.clear();

		m_DBWLMPersistenceMgr = m_WLMInstanceContext.getPersistenceMgr();

		m_ServiceManager = serviceMgr;
		m_TopoSnapProvider = topoSnapProvider;
		m_eventMgr = eventMgr;
	}

	@Override
	public WLMInstanceContext getWLMInstanceContext() {
		return m_WLMInstanceContext;
	}

	@Override
	public PolicyInfo getPolicyInfo() {
		return m_DBWLMPersistenceMgr.getPolicyInfo(m_SystemID);
	}

	@Override
	public void buildPolicyInfo(String policy)
	                        throws WLMValidationException {
		m_DBWLMPersistenceMgr.buildPolicyInfo(policy);
	}

	@Override
	public synchronized void storePolicySetAndPolicy(final String policySet, final String policyName) {
		// Persists the pair first, then reloads the stored status info to record policyName as the
		// current policy. The load runs after the store, so it sees the updated record.
		m_DBWLMPersistenceMgr.storePolicySetAndPolicy(m_SystemID, policySet, policyName);

		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
         "Stored the policy set and policy for this system <" +
         m_SystemID + "> in the persistent storage.");

		// Also set the currentPolciy with the policy name
		WLMInstanceStatusInfo statusInfo = 
                    m_DBWLMPersistenceMgr.loadManagedSystemInfo(m_SystemID);
		statusInfo.setCurrentPolicy(policyName);
		setWLMInstanceStatusInfo(statusInfo);
	}

	@Override
	public PolicySetHelper getCachedPolicySetHelper() {
		return m_DBWLMPersistenceMgr.getCachedPolicySetHelper();
	}

	@Override
	public MPARunningInstances getRunningDBInstances(){
		return m_ServiceManager.getRunningDBInstances();
	}

	@Override
	public void setQosManagesPolicy(final boolean setQosKey) {
	    m_DBWLMPersistenceMgr.setQosManagesPolicy(setQosKey);
	}


	@Override
	public void removeUnmanagedDatabases() {
		m_ServiceManager.removeUnmanagedDatabases();
	}

	@Override
	public void moveServersToSP(final List<String> serverNodeNameList, String targetSP) {
		m_WLMInstanceContext.getLogger().
		                    entering(  CLASS_NAME,
		                    "moveServersToSP()", "entering moveServersToSP()  for server pool "+ targetSP +" with server list <"+serverNodeNameList.toString()+">");
				    m_ServiceManager.moveServersToSP(serverNodeNameList, targetSP);
	}

	@Override
	public boolean startDBServicesOnServer(String serverName) {
		return m_ServiceManager.startDBServicesOnServer(serverName);
	}

	@Override
	public boolean stopDBServicesOnServer(String serverName) {
		return m_ServiceManager.stopDBServicesOnServer(serverName);
	}

	@Override
	public synchronized void setConfigPolicies(String activePolicy) {
		m_WLMInstanceContext.getLogger().
		                    entering(  CLASS_NAME,
		                    "setConfigPolicies()", "system ID " + m_SystemID + " activatePolicy " + activePolicy);

		m_ServiceManager.setConfigPolicies(activePolicy);
	}

	@Override
	public void activateConfigPolicy(String policyName) {
		m_WLMInstanceContext.getLogger().
		                    entering(  CLASS_NAME,
		                    "activateConfigPolicy()", "system ID " + m_SystemID + " activatePolicy " + policyName);

		m_ServiceManager.activateConfigPolicy(policyName);
	}

	@Override
	public TopologySnapshot getTopologySnapshot() {
		m_WLMInstanceContext.getLogger().
		                    entering(  CLASS_NAME,
		                    "getTopologySnapshot()", "system ID " + m_SystemID);

		return m_TopoSnapProvider.getTopologySnapshot();
	}

	@Override
	public Set<String> getCandidateServersForSP(String donorSPName, String targetSPName) {
		m_WLMInstanceContext.getLogger().
		                    entering(  CLASS_NAME,
		                    "getCandidateServerForSP()", "system ID " + m_SystemID + " donorSPName " + donorSPName + " targetSPName " + targetSPName);

		return m_ServiceManager.getCandidateServersForSP(donorSPName, targetSPName);
	}

	@Override
	public synchronized void init() {
		// Repeated calls only log a warning. The flag is set at the end, so if a component throws
		// during initialization, a later call runs initComponent on every component again.
		if (m_Initialized) {
			m_WLMInstanceContext.getLogger().log(WLMLogLevel.WARNING,
	         "DBWLM service for the system <" + m_SystemID +
	         "> is already initialized.");
			return;
		}
		// Initialize the WLM Components and start if the flag to start
		// the WLM service was set persistently on this system.
		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
         "Initializing DBWLM service for the system <" + m_SystemID + ">.");
		// First, initialize all WLM components explicitly.
		for (WLMComponent component : m_DBWLMComponents) {
			component.initComponent();
	        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
						"Initialized WLM Component", component);
		}
		// Resumes a service the persisted flag marks enabled, with no call to start needed. It
		// uses startComponents directly because start would fail assertInit at this point.
		if (isEnabled()) {
			startComponents();
		}

		m_Initialized = true;
	}

	@Override
	public synchronized void start(WLMDeployment deployment) {
		// Throws the unchecked internal error unless init has completed.
		assertInit();

        // Do not enable WLM for the Oracle DB system with the 'NONE' deployment
		if (deployment.equals(WLMDeployment.NONE)) {
			m_WLMInstanceContext.getLogger().log(WLMLogLevel.SEVERE,
              "DBWLM service for the system < " + m_SystemID +
              "> cannot be enabled because"+
              " of the wrong deployment <" + deployment.deploy() + ">");
			throw new WLMUncheckedInternalErrorException("Wlmf-3016");
		}

		// The enabled flag and deployment are stored before any component starts. If
		// startComponents then throws, the store still says enabled, and the next init will try to
		// start again.
		WLMInstanceStatusInfo statusInfo = 
                    m_DBWLMPersistenceMgr.loadManagedSystemInfo(m_SystemID);
		statusInfo.setEnabled(true);
		statusInfo.setWLMDeployment(deployment);
		setWLMInstanceStatusInfo(statusInfo);

		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
         "Stored the enabled flag <" + isEnabled() + "> and" +
         " deployment <" + getWLMDeployment() +
         "> for this system <" + m_SystemID + 
          "> in persistent storage.");

		// Activate the components
		startComponents();

		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
         "Enabled/started WLM service for the system <" + m_SystemID + ">.");
	}

	private void startComponents() {
		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,
         "Starting components of the DBWLM service for the system <" +
         m_SystemID + ">.");
		for (WLMComponent component : m_DBWLMComponents) {
			// Every component is cross-registered before any task is activated, so no task runs
			// before all its peers are registered.
			component.crossRegisterComponent();
		}

		for (WLMComponent component : m_DBWLMComponents) {
			component.activateComponentTasks();
		}

		// The timestamp is recorded in UTC and only after every component has activated. If
		// activation throws, m_UpSince stays clear and isRunning stays false.
		final TimeZone utc = TimeZone.getTimeZone("UTC");
		m_UpSince.setTimeZone(utc);
		m_UpSince.setTime(new Date());
	}

	@Override
	public synchronized void stop() {
		if (isRunning()) {
			// If stopComponents throws, the clear below is skipped and isRunning still reports
			// true.
			stopComponents();
			m_UpSince.clear();
			m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
	         "Stopped WLM service for the system <" + m_SystemID + ">.");
		}
		else {
			m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
             "WLM service for the system <" + m_SystemID + "> is already stopped.");
		}
	}

	// Not synchronized because it is internal to other synchronized methods
	private void stopComponents() {
		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,
         "Stopping components of the DBWLM service for the system <" +
         m_SystemID + ">.");

		// Remember only the first exception of each kind, so every component in a pass is still
		// attempted before one is rethrown.
		WLMRuntimeException disableException = null;
		WLMRuntimeException fatalException = null;

		// First pass deactivates all component tasks, second pass unregisters the components
		for (int i = 0; i < 2; i++) {
			for (WLMComponent component : m_DBWLMComponents) {
				try {
					// Deactivation is pass 0 and unregistration is pass 1, so no component is
					// unregistered while another still has active tasks.
					if (i == 0) {
						component.deactivateComponentTasks();
					} else if (i == 1) {
						component.unRegisterComponent();
					}
		}
				catch ( WLMRuntimeException wlmre ) {
					m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,
		             "Stopping component " + component.getName() + " got an exception.", wlmre);
					// An internal error dumps all thread stacks each time it occurs and outranks
					// ordinary runtime exceptions. For example, if B throws a plain
					// WLMRuntimeException and C throws an internal error in pass 0, all components
					// are still deactivated, C's error is thrown, and pass 1 never runs.
					if ( wlmre instanceof WLMUncheckedInternalErrorException ) {
						StackDump.dumpAllThreadStacks(m_WLMInstanceContext.getLogger());
						if ( fatalException == null ) {
							fatalException = wlmre;
						}
					}
					else {
						if ( disableException == null ) {
							disableException = wlmre;
						}
					}
		}

		}

			// The check runs at the end of each pass, so an exception during deactivation skips
			// unregistration for all components.
			if (fatalException != null ) {
				throw fatalException;
			}

			if ( disableException != null ) {
				throw disableException;
			}
		}

	}

	@Override
	public void assertComponentsStillOK() {
		for( WLMComponent component : m_DBWLMComponents ) {
			// Fails by whatever exception the first unhealthy component throws. Later components
			// are not checked.
			component.assertStillOK();
		}

		return;
	}

	@Override
	public synchronized void shutdown() {
		// The service must be stopped first. A running service makes this throw before any
		// component is destroyed.
		if (isRunning()) {
			// Before shutting down the service, the components should have been stopped.
			throw new WLMUncheckedInternalErrorException("Wlmf-3016");
		}
		for (WLMComponent component : m_DBWLMComponents) {
			component.destroyComponent();
		}
		// After destroying each component, the set and all typed references are dropped and the
		// event manager is destroyed. m_SingleSteppers is left as is. Components must be
		// registered again before the next init has anything to initialize.
		m_DBWLMComponents.clear();
		m_eventMgr.destroy();
		m_DBWLMRulesEngine = null;
		m_DBWLMDBRuntime = null;
		m_ServiceManager = null;
		m_TopoSnapProvider = null;
		m_AutoActionsOper = null;
		m_AutoActionsCtrl = null;

		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
         "Shutdown the DBWLM service for the system <" + m_SystemID + ">.");
		// Reset last, so init can run again after a shutdown.
		m_Initialized = false;
	}

	private void assertInit() {
		if (!m_Initialized) {
			throw new WLMUncheckedInternalErrorException("Wlmf-3016");
		}
	}


	// Returns the DBWLM component of the passed type (singleton).
	public WLMComponent getWLMComponent(DBWLMComponentType type) {
		// Returns whatever reference the last matching register or unregister call left, or null
		// if none of that type is registered.
		switch (type) {
           case  RULESENGINE:
        	   return m_DBWLMRulesEngine;

           case DBRUNTIME:
        	   return m_DBWLMDBRuntime;

           case AUTOACTIONS:
        	   return m_AutoActionsCtrl;

           default:
        	   return null;
		}

	}



	@Override
	public CopyOnWriteArraySet<WLMComponent> getWLMComponents() {
		// Returns the live set rather than a copy, so callers that change it change the mediator's
		// registrations.
		return m_DBWLMComponents;
	}


	// Registers the passed component with the WLM mediator (singleton).
	@Override
	public boolean registerWLMComponent(WLMComponent component) {
		// ret is false for a component that is already registered, but the typed field and
		// single-step list below are still updated.
		boolean ret = m_DBWLMComponents.add(component);
		// Only the first matching type in this chain is recorded. Single-step membership is
		// checked separately, so a component can hold a typed slot and also be a single stepper.
		if(component instanceof DBRuntime) {
			m_DBWLMDBRuntime = (DBRuntime)component;
	       	m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
        		"Mediator registered runtime component for system <" + m_SystemID + 
                                             "> .");
		}
		else if (component instanceof DBWLMRulesEngine) {
			m_DBWLMRulesEngine = (DBWLMRulesEngine)component;
	       	m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
       			"Mediator registered rules engine component for system <" + m_SystemID + 
                                             "> .");
		}
		else if (component instanceof AutoActions) {
			m_AutoActionsOper = (AutoActions) component;
			m_AutoActionsCtrl = component;
	        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
         			"Mediator registered AutoActions component for system <" + m_SystemID + 
                                                 "> .");
		}
		if ( component instanceof WLMSingleStep ) {
			m_SingleSteppers.add((WLMSingleStep)component);
			m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
			"Added component " + component.getName() +" to single step list.");
		}
		return ret;
	}



	// Unregisters the passed component with the WLM mediator (singleton).
	@Override
	public boolean unregisterWLMComponent(WLMComponent component) {
		boolean ret = m_DBWLMComponents.remove(component);
		// Slots are cleared by type, not identity. Unregistering any DBRuntime instance clears
		// m_DBWLMDBRuntime even if a different instance was stored there.
		if(component instanceof DBRuntime) {
			m_DBWLMDBRuntime = null;
	       	m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
        		"Mediator unregistered dbruntime component for system <" + m_SystemID + 
                                             "> .");
		}
		else if (component instanceof DBWLMRulesEngine) {
			m_DBWLMRulesEngine = null;
	       	m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
            "Mediator unregistered rules engine component for system <" + m_SystemID + 
                                             "> .");
		}
		else if (component instanceof AutoActions) {
			m_AutoActionsCtrl = null;
			m_AutoActionsOper = null;
	        m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
             "Mediator unregistered AutoActions component for system <" + m_SystemID + 
                                                 "> .");
		}
		if ( component instanceof WLMSingleStep ) {
			m_SingleSteppers.remove(component);
		}
		return ret;
	}


	@Override
	public WLMInstanceStatusInfo getWLMInstanceStatusInfo() {
		WLMInstanceStatusInfo statusInfo = null;
		statusInfo = m_DBWLMPersistenceMgr.loadManagedSystemInfo(m_SystemID);

		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
         "Retrieved the WLMInstanceStatusInfo object for this system <" +
         m_SystemID + "> from the persistent storage.");
		return statusInfo;
	}


	@Override
	public synchronized void setWLMInstanceStatusInfo(WLMInstanceStatusInfo statusInfo) {
		// A null status is ignored without error or log.
		if (statusInfo != null) {
			m_DBWLMPersistenceMgr.storeManagedSystemInfo(statusInfo);
		}
	}


	@Override
	public WLMDeployment getWLMDeployment() {
		return m_DBWLMPersistenceMgr.getWLMDeployment();
	}


	@Override
	public String getSystemIdentifier() {
		return m_DBWLMPersistenceMgr.getSystemIdentifier();
	}


	@Override
	public boolean isEnabled() {
		return m_DBWLMPersistenceMgr.getEnabledStatus();
	}
	
	@Override
	public String[] getEnabledPCNames() {
		return m_DBWLMPersistenceMgr.getEnabledPCNames();
	}


	@Override
  @Deprecated
	public String getCurrentPolicy() {
		return m_DBWLMPersistenceMgr.getCurrentPolicy();
	}


	@Override
  @Deprecated
	public synchronized void setCurrentPolicy(String policyName) {
		WLMInstanceStatusInfo statusInfo = 
                    m_DBWLMPersistenceMgr.loadManagedSystemInfo(m_SystemID);
		statusInfo.setCurrentPolicy(policyName);
		setWLMInstanceStatusInfo(statusInfo);

		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINE,
         "Stored the current policy name for this system <" +
         m_SystemID + "> in persistent storage.");
	}

	@Override
	public boolean isRunning() {
		// Field 0 is Calendar.ERA, which is set only after setTime and unset after clear. This
		// method is not synchronized.
		return m_UpSince.isSet(0);
	}	
	 

    @Override
    public synchronized Calendar getUpSince() {
    	// Returns a new calendar holding the same instant, so callers cannot alter the mediator's
    	// running state. The copy uses the JVM's default time zone, not the UTC zone stored
    	// internally.
    	if ( m_UpSince.isSet(0) ) {
    		Calendar upSince = new GregorianCalendar();
    		upSince.setTimeInMillis(m_UpSince.getTimeInMillis());
    		return upSince;
    	}
    	else {
    		return null;
    	}
    }

    @Override
	public List<WLMInternalMetrics> getMetrics(Date startTime, Date endTime) {
    	// The runtime delegates below need a registered DBRuntime component.
    	return m_DBWLMDBRuntime.getMetrics(startTime, endTime);
	}

	@Override
	public WLMInternalMetrics getCurrentMetrics() {
		return m_DBWLMDBRuntime.getCurrentMetrics();
	}

	public DbRuntimeData getDbRuntimeData() {
		return m_DBWLMDBRuntime.getDbRuntimeData();
	}

	@Override
	public void updateResourcePlan(ResourceSettings diffSettings){
		m_DBWLMDBRuntime.updateResourcePlan(diffSettings);
	}

	@Override
	public ResourceSettings getCurrentResourcePlan(){
		return m_DBWLMDBRuntime.getCurrentResourcePlan();
	}

	@Override
	public int[] getMinMaxCG(){
		return m_DBWLMDBRuntime.getMinMaxCG();
	}

	@Override
	public synchronized Analysis getAnalysisAndCacheTime() {
		// The rules-engine delegates below need a registered DBWLMRulesEngine component. This
		// method alone holds the mediator lock while it runs.
		return m_DBWLMRulesEngine.getAnalysisAndCacheTime();
	}

	@Override
	public Analysis getAnalysis(){
		return m_DBWLMRulesEngine.getAnalysis();
	}
	
	@Override
	public WhatIfOutAnalysis getWhatIfAnalysis(WhatIfInput whatifObj){
	 return m_DBWLMRulesEngine.getWhatIfAnalysis(whatifObj);
	}
	
	@Override
	public ServerPoolStatus getServerPoolStatus(){
	    return m_DBWLMRulesEngine.getServerPoolStatus();
	}

	@Override
	public void updatePolicySetOrPolicy() {
		// Walks components in registration order. An exception from one component stops the
		// components after it from being updated.
		for( WLMComponent component : m_DBWLMComponents ) {
			component.updatePolicySetOrPolicy();
		}
	}
	
    public void addMetricsObserver(Observer obj) {
        m_DBWLMDBRuntime.addMetricsObserver(obj);
    }
	
    public void addMgmtdbObserver(Observer obj) {
        m_DBWLMDBRuntime.addMgmtdbObserver(obj);
    }
    
    public WLMEventRegistrator<EMAlertEvent>  getEMAlertEventRegistrator() {
    	return m_DBWLMDBRuntime.getEMAlertEventRegistrator();
    }
    
    public WLMEventRegistrator<AutoActionEvent>  getAutoActionEventRegistrator() {
    	return m_DBWLMRulesEngine.getAutoActionEventRegistrator();
    }
	
    public WLMInstanceContext getContext() {
    	return m_WLMInstanceContext;
    }
    
    // Methods to deal with executing WLM in a single step manner (for testing)
    @Override
	public void collectDbMetrics() {
      // Runs the runtime's task once on the caller's thread, for single-step testing.
      m_DBWLMDBRuntime.runTask();
    }
    
    @Override
	public void runRecommend(){
    	m_DBWLMRulesEngine.runTask();
    }
    @Override
	public void runAutoActions(){
    	// Uses the AutoActions-typed reference, which needs a registered AutoActions component.
    	m_AutoActionsOper.runTask();
    }
    
    @Override
    public void setFreeRunning() {
    	// Switches every registered single-step component to free running, in registration order.
    	for ( WLMSingleStep wlmss : m_SingleSteppers ) {
    		m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,
    		"Setting comp " + wlmss.getClass().getName() + " to free running mode");
    		wlmss.setFreeRunning();
    	}
    }

    @Override
    public void postAlertEvent(final AlertEvent event) {
    	// Posting relies on the event manager that shutdown destroys.
    	m_eventMgr.post(event);
    }


    @SuppressWarnings("javadoc")
	@Override
	public NewConnectionsKnobSensor getSPNewConnectionsSensor(
		String spId,
		String nodeName) {
		
		return m_ServiceManager.getSPNewConnectionsSensor(
			spId, 
			nodeName);
    	
    }

	@SuppressWarnings("javadoc")
	@Override
	public StopWorkKnobSensor getSPStopWorkSensor(
		String spId,
		String nodeName) {
    	return m_ServiceManager.getSPStopWorkSensor(
    		spId, 
    		nodeName);
    	
    }
	
	@Override
	  public void setResourceSettings(String resXml) throws WLMException{
		// The helper is built from the current topology snapshot, resource plan and policy info,
		// all read at call time, plus the runtime component and the XML text.
		RescAllocSetHelper rescAllocHelper = new RescAllocSetHelper(
				m_WLMInstanceContext, this.getTopologySnapshot(),
				this.getCurrentResourcePlan(), m_DBWLMDBRuntime,
				resXml, this.getPolicyInfo());

		// If the system name in the XML does not verify, the method returns without applying
		// anything and without reporting why.
		if(rescAllocHelper.verifySystemName()){
			Set<KnobChgCommon> rsrcAllocKnob = rescAllocHelper
					.getResourceAllocationKnobChanges();

			for (KnobChgCommon knobChgCommon : rsrcAllocKnob) {
				m_WLMInstanceContext.getLogger().log(WLMLogLevel.FINEST,
				"Setting knob changes " + knobChgCommon);
				// Each knob change receives this mediator, so applying it can call back into the
				// service manager or runtime through the methods above.
				knobChgCommon.makeItSo(this);

			}
		}
	  }

}
