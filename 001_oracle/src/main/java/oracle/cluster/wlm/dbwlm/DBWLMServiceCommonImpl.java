package oracle.cluster.wlm.dbwlm;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.DBWLMMetricsDocBuilder;
import oracle.wlm.dbwlm.dbruntime.WLMInternalMetrics;
import oracle.wlm.dbwlm.event.EventHelper;
import oracle.wlm.dbwlm.event.WLMEventManager;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.rulefacts.CachedAction;
import oracle.wlm.rulefacts.MsgPart;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ServerPoolAssessment;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.ServerPoolStatus;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.rulefacts.UnknownServerPool;
import oracle.wlm.rulefacts.WhatIfOutAnalysis;
import oracle.wlm.schemahelpers.PolicySetHelper;
import oracle.wlm.schemahelpers.StatusDoc;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMRuntimeException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.util.WLMValidationException;

/*
 *	Implementation of the WLM Service Common interface for DBWLM.  Processes all the calls made to
 *	the service for the container framework.
 */
public class DBWLMServiceCommonImpl implements WLMServiceCommon
{
	/**
	 * The only API version supported, used as both the minimum and maximum of the WLM range.
	 */
	private static final int	  API_VERSION = 1;  
	private static final int      VALID_ACTIONS_SIZE = 20;
	private DBWLMMediator         m_WLMMediator = null;
	private DBWLMBuildXMLHelper   m_DBWLMBuildXMLHelper = null;
	private WLMLogger             m_logger = null;
	private WLMInstanceContext    m_ctx = null;
	private String                m_SystemID = null;
	private final CRSCluster      m_cluster;
	private TestHookDispatcher    m_testHookDispatcher = null;
	private WLMCommonInstance     m_WLMCommonInstance;
	private boolean               m_versionExchanged = false;
	private Map<String, CachedAction> m_validActions = null;
	/**
	 * Shared with the XML helper by recommendations and action execution, so in-progress action
	 * state is guarded separately from this object's monitor.
	 */
	private Object                m_makeItSoLock = new Object();
	
	public DBWLMServiceCommonImpl( DBWLMMediator WLMMediator, WLMInstanceContext wlmctx, WLMCommonInstance wlmci )
	{
		m_WLMMediator = WLMMediator;
		m_DBWLMBuildXMLHelper = new DBWLMBuildXMLHelper(wlmctx);
		m_logger = wlmctx.getLogger();
		m_SystemID = wlmctx.getSystemID();
		m_ctx = wlmctx;
		m_cluster = new CRSCluster(m_SystemID, "");
		m_WLMCommonInstance = wlmci;
		m_testHookDispatcher = wlmctx.getTestHookDispatcher();
		// keep only the most recent valid actions
		m_validActions = new LinkedHashMap<String, CachedAction>(){
			private static final long serialVersionUID = 1L;
			// Insertion-ordered map capped at VALID_ACTIONS_SIZE. After each put, the oldest entry
			// is dropped once the size exceeds 20. A putAll of 25 actions leaves only the last 20
			// inserted, and a makeItSo for an evicted ID then fails with Wlmf-3013.
			protected boolean removeEldestEntry(Map.Entry<String,CachedAction> eldest) {
				return size() > VALID_ACTIONS_SIZE;
			};
		};
	}
	
	
	/**
	 * Negotiates the API version and must succeed before any other operation, see
	 * verifyExchangeVersion. WLM supports only [API_VERSION, API_VERSION]. Incoming 1..3 yields 1.
	 * Incoming 2..5 does not overlap and throws Wlmf-3006. On failure, 0 is returned if
	 * handleException does not throw.
	 */
	public synchronized int exchangeAPIVersionInfo( int minIncomingVersion, int maxIncomingVersion ) throws WLMException
	{
		int finalVersion = 0;  // assume failure below (min version of zero never supported).
		
		try	{
			m_WLMCommonInstance.gateOperation(true);
			
			// min incoming version can't be less than 1 by definition.
			if( minIncomingVersion <= 0 )  {
				throw new WLMUncheckedClientErrorException( "Wlmf-3008", new Object[]{ "minVersion", minIncomingVersion } );
			}
			// max incoming version must be >= min incoming version
			if( maxIncomingVersion < minIncomingVersion )  {
				throw new WLMUncheckedClientErrorException( "Wlmf-3008", new Object[]{ "maxVersion", maxIncomingVersion } );
			}
		
			// support API version 1 for now.
			int minWLMVersion = API_VERSION;
			int maxWLMVersion = API_VERSION;
			
			if( minWLMVersion > maxWLMVersion )  {
				throw new WLMUncheckedInternalErrorException( "Wlmf-3016" );  // internal error
			}
			
            // check whether incoming version range overlaps with WLM-supported range
			if( maxWLMVersion < minIncomingVersion || minWLMVersion > maxIncomingVersion )  {
				throw new WLMUncheckedClientErrorException( 
						"Wlmf-3006",
						new Object[]{ minWLMVersion, maxWLMVersion } 
						);
			}
			
			finalVersion = Math.min(maxWLMVersion, maxIncomingVersion);  // use the most advanced version that the client supports, as long as WLM supports also).
			
			// set flag
			m_versionExchanged = true;
		}
		catch( Exception exc )  {
			// Note that "m_versionExchanged" remains false after this exception is thrown.
			m_WLMCommonInstance.handleException(exc);
		}
		
		return finalVersion;
	}


	/**
	 * enable WLM. Each time we enable, we reset the state to ENABLED.
	 * @throws WLMException 
	 */
	public synchronized void enable(String deploymentStr) throws WLMException
	{
		try	{
			m_WLMCommonInstance.gateOperation(true);
			
			verifyExchangeVersion();
			
			boolean isEnabled = m_WLMMediator.isEnabled();
			
			// Validation runs before the enabled check. Enabling an already enabled service with a
			// different deployment is therefore rejected, not silently ignored.
			WLMDeployment deployment = this.validateDeploymentTypeForEnable(deploymentStr, isEnabled);
			// extra protection for safety:
			if( isEnabled )  {
				return;
			}
			
			PolicySetHelper psh = m_WLMMediator.getCachedPolicySetHelper();
			
			// Exception if there isn't a policy set
			if( psh == null )  {
				throw new WLMUncheckedIncorrectStateException( "Wlmf-3007" );
			}
			// The policy currently held by the mediator must still exist in the cached set before
			// starting.
			if( !psh.verifyPolicyInPolicySet( m_WLMMediator.getCurrentPolicy() ) ) {
				throw new WLMUncheckedClientErrorException( "Wlmf-3007" );
			}

			// Overrides are applied before start so the started run uses them.
			if( m_WLMMediator.getPolicyInfo().hasSpOverrides() )  {
				m_WLMMediator.setConfigPolicies(m_WLMMediator.getPolicyInfo().getPolicyName());
			}
			
			m_WLMMediator.start( deployment );
			
			m_logger.log(WLMLogger.WLMLogLevel.FINE, "WLMService successfully enabled WLM with deployment " + deployment );
			
			// reset flag
			m_WLMCommonInstance.resetDisableException();
			// Clearing after start discards actions proposed under the previous run, so they
			// cannot be executed against the new one.
			m_validActions.clear();
			
			GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1005", new Object[]{ m_SystemID } );
			
			// RESET is posted before ENABLED; listeners see the state reset first.
			m_WLMMediator.postAlertEvent(EventHelper.newStateEvent(WLMEventManager.WLMState.RESET));
		    m_WLMMediator.postAlertEvent(EventHelper.newStateEvent(WLMEventManager.WLMState.ENABLED));
		}
		catch( Exception exc ) {
			m_WLMCommonInstance.handleException(exc);
		}
	}


	/**
	 * disable WLM
	 * @throws WLMException 
	 */
	public synchronized void disable() throws WLMException
	{
		try	{
			m_WLMCommonInstance.gateOperation(true);
			
			verifyExchangeVersion();
			
			// Disabling an already disabled service returns without posting any event.
			if( !m_WLMMediator.isEnabled() )  {
				return;   // good enough
			}
			
			m_WLMCommonInstance.disableService();
			
			GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1006", new Object[]{ m_SystemID } );
			
			m_WLMMediator.postAlertEvent(EventHelper.newStateEvent(WLMEventManager.WLMState.USER_DISABLED));
		}
		catch( Exception exc ) {
			m_WLMCommonInstance.handleException(exc);
		}
	}
	
	
	/**
	 * Returns the cached policy set as a formatted string.
	 * @return
	 * @throws WLMException 
	 */
	public synchronized String fetchPolicySet() throws WLMException 
	{
		String policyset = null;
		
		try	{
			m_WLMCommonInstance.gateOperation(false);
			
			verifyExchangeVersion();
		
			PolicySetHelper psh = m_WLMMediator.getCachedPolicySetHelper();
			if( psh == null )  {
				throw new WLMUncheckedClientErrorException( "Wlmf-3007" );
			}
			
			policyset = psh.getPolicySetFormattedString();
		}
		catch( Exception exc )  {
			m_WLMCommonInstance.handleException(exc);
		}
		
		return policyset;
	}

	/**
	 * Validates and stores a new policy set, restarting WLM if it is enabled.
	 * @param policySet
	 * @param policyName
	 * @throws WLMException 
	 */
	public synchronized void enablePolicySet(String policySet, String policyName) throws WLMException
	{
		try	{
			m_WLMCommonInstance.gateOperation(true);
			
			verifyExchangeVersion();
			
			// Check for valid parameters
			validateStringParam(policySet, "policySet");
			validateStringParam(policyName, "policyName");
			
			PolicySetHelper psh = null;
			
			try	{
				// The helper validates against a single physical domain, this cluster, keyed by
				// its name.
				Map<String, PhysDomain> physDomains = new HashMap<String, PhysDomain>();
				physDomains.put(m_cluster.getName(), m_cluster);
				psh = new PolicySetHelper(policySet, m_logger, m_ctx, physDomains);
			}
			catch( WLMValidationException wlve )  {
				// Convert to a CDE:
				 throw new WLMUncheckedClientErrorException( "Wlmf-3008", new String[]{ "policyset" , policySet } );
			}

			// Throw exception if verification fails
			if( !psh.verifyPolicyInPolicySet(policyName) )  {
				throw new WLMUncheckedClientErrorException( "Wlmf-3008", new Object[]{ "policyName", policyName } );
			}
			
			if (m_logger.isLoggable(WLMLogger.WLMLogLevel.FINEST))  {
				String formattedPolicySet = psh.getPolicySetFormattedString();
				m_logger.log(WLMLogger.WLMLogLevel.FINEST, " formatted policy set param size: \n" 
						+formattedPolicySet.length()
						+"\npolicy set string param size of string " 
						+" to be passed to persistence mgr "
						+"for storage:\n"
						+psh.getPolicySetUnformattedString().length());
			}
			
			// determine if Overall QOS manages policy or not:
			boolean qosMgmtPolicy = false;
			// Two or more policies let WLM choose the active one. With exactly one policy, WLM
			// does not manage activation.
			if( psh.getNumPolicies() > 1 )  {
				qosMgmtPolicy = true;    // WLM manages what policy gets activated.
			}
			else  {
				qosMgmtPolicy = false;   // only one policy, so WLM does not manage which policy is active.
			}
			m_WLMMediator.setQosManagesPolicy(qosMgmtPolicy);
			m_logger.log(WLMLogger.WLMLogLevel.INFO, "Set Qos Manages Policy flag in persistent storage to " + (qosMgmtPolicy?"WLM_CONTROLS_POLICY":"WLM_DOES_NOT_CONTROL_POLICY"));
			
			// Invoke test hooks:
			m_testHookDispatcher.invoke(TestHookLocation.DBWLMServiceAfterPSWhitespaceRemoved, this, new Object[] { policySet, psh.getPolicySetUnformattedString() });

			// store policyset in persistence store:
			m_WLMMediator.storePolicySetAndPolicy(psh.getPolicySetUnformattedString(), policyName);
			
			// If not set to manage enabled policy, make sure we remove all databases that are no longer managed:
			if( !qosMgmtPolicy )  {
				m_WLMMediator.removeUnmanagedDatabases();
			}
			
			if( m_WLMMediator.isEnabled() )  {
				// restart:
				WLMDeployment deploy = m_WLMMediator.getWLMDeployment();
				
				m_WLMMediator.stop();
				
				// If policy has overrides, set them:
				if( m_WLMMediator.getPolicyInfo().hasSpOverrides() )  {
					// Overrides are installed between stop and start so the restarted run picks
					// them up.
					m_WLMMediator.setConfigPolicies(policyName);
				}
				
				m_WLMMediator.start( deploy );
				
				m_logger.log(WLMLogger.WLMLogLevel.FINE, "WLMService successfully restarted WLM with deployment " + deploy );
			}
			
			// reset flag
			m_WLMCommonInstance.resetDisableException();

			// success
			m_logger.log(WLMLogger.WLMLogLevel.INFO, "New policyset from user:\n" + psh.getPolicySetFormattedString() );
			
			GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1008", new Object[]{ policyName } );
			GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, (qosMgmtPolicy?"Wlmg-1019":"Wlmg-1020"), new Object[0] );
			
		}
		catch( Exception exc )  {
			m_WLMCommonInstance.handleException(exc);
		}
	}

	/**
	 * Activates the named policy of the cached policy set.
	 * @param policyName
	 * @throws WLMException 
	 */
	public synchronized void activatePolicy(String policyName) throws WLMException
	{
		try	{
			m_WLMCommonInstance.gateOperation(false);
			
			verifyExchangeVersion();
			
			validateStringParam(policyName, "policyName");
			
			PolicySetHelper psh = m_WLMMediator.getCachedPolicySetHelper();
			
			if( psh == null )  {
				throw new WLMUncheckedClientErrorException( "Wlmf-3007" );
			}
			
			if( !psh.verifyPolicyInPolicySet(policyName) )  {
				throw new WLMUncheckedClientErrorException( "Wlmf-3008", new String[]{ "policyName" , policyName } );
			}
			
			// set in mediator.  Now mediator is considered up to date with policySet.
			m_WLMMediator.setCurrentPolicy(policyName);
			
			if( m_WLMMediator.isEnabled() )  {
				
				/*
				 * Install the configuration policy for the new activated policy
				 */
				if ( m_WLMMediator.getPolicyInfo().hasSpOverrides() == true ) {
					m_WLMMediator.activateConfigPolicy (policyName);
				}
			}

			m_logger.log(WLMLogger.WLMLogLevel.FINE, "Successfully activated the policy <" + policyName + ">");
			
			// persist, making the mediator and persistence store synched up:
			m_WLMMediator.updatePolicySetOrPolicy();
			
			GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1009", new Object[]{ policyName } );
		}
		catch( Exception exc )  {
			m_WLMCommonInstance.handleException(exc);
		}
	}

	/**
	 * Builds a default policy set from the current topology.
	 * @throws WLMException
	 */
	public synchronized String generateDefaultPolicySet() throws WLMException
	{
		String pstString = null;;
		
		try	{
			m_WLMCommonInstance.gateOperation(true);
			
			verifyExchangeVersion();
			
			TopologySnapshot topoSnap = m_WLMMediator.getTopologySnapshot();
			
			m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Retrieved the Topology Map object: \n"+topoSnap.toString());
						
			pstString = m_DBWLMBuildXMLHelper.prepareDefaultPolicySet(topoSnap);
		}
		catch( Exception exc )  {
			m_WLMCommonInstance.handleException(exc);
		}
		
		return pstString;
	}
	
	
	/**
	 * For now, this is just a stub.
	 * @param pcNames
	 */
	public synchronized void enablePCMetricsCollection( String[] pcNames ) throws WLMException
	{
		try	{
			m_WLMCommonInstance.gateOperation(false);
		}
		catch( Exception exc )  {
			m_WLMCommonInstance.handleException(exc);
		}		
	}
	
	/**
	 * Returns the current resource allocation settings as XML.
	 * @return
	 * @throws WLMException 
	 */
	public synchronized String fetchResourceAllocationSettings() throws WLMException {
		String resultStr = null;
		
		try	{
			m_WLMCommonInstance.gateOperation(false);
			
			verifyExchangeVersion();
		
			checkEnabled();
			
			resultStr = m_DBWLMBuildXMLHelper.prepareSystemResourceAllocationXML( 
					m_WLMMediator.getTopologySnapshot(), 
					m_WLMMediator.getCurrentResourcePlan(), 
					m_WLMMediator.getDbRuntimeData(),
					m_WLMMediator.getPolicyInfo()
					);
		}
		catch( Exception exc )  {
			m_WLMCommonInstance.handleException(exc);
		}
		
		return resultStr;
	}

	/**
	 * Returns the current recommendations as XML.
	 * @return
	 * @throws WLMException 
	 */	
	public synchronized String fetchRecommendations() throws WLMException {
		String recommendationstr = null;
		
		try{			
			m_WLMCommonInstance.gateOperation(false);
			
			verifyExchangeVersion();
			
			checkEnabled();
			
			// The helper receives the lock and the action cache so recommendation output and
			// in-progress state are read consistently with makeItSo.
			recommendationstr = this.m_DBWLMBuildXMLHelper.prepareRecommendations( 
					m_WLMMediator.getAnalysisAndCacheTime(),
					m_makeItSoLock,
					m_validActions 	
					);
		}
		catch( Exception exc )  {
			m_WLMCommonInstance.handleException(exc);
		}
		
		return recommendationstr;
	}
	
	/**
	 * Runs a what-if analysis on the given resource allocation settings.
	 * @param resourceAllocationSettings
	 * @return
	 * @throws WLMException 
	 */
	public synchronized String performWhatIf(String resourceAllocationSettings) throws WLMException {
		WhatIfOutAnalysis whatIfOut = null;
		WhatIfInput whatifObj = null;
		String whatIfString = null;
		
		try{
			m_WLMCommonInstance.gateOperation(false);
			
			verifyExchangeVersion();
			
			validateStringParam(resourceAllocationSettings, "resourceAllocationSettings" );
			
			checkEnabled();
			
			whatifObj = m_DBWLMBuildXMLHelper.prepareWhatIf(
					resourceAllocationSettings,
					m_WLMMediator.getPolicyInfo(),
					m_WLMMediator.getTopologySnapshot()
					);
			whatIfOut = m_WLMMediator.getWhatIfAnalysis(whatifObj);
			
			//format output
			whatIfString = whatIfOut.genWhatIfOutput();
			// Actions are cached only after the output string was produced. If analysis or
			// formatting throws, none of this run's actions become executable.
			m_validActions.putAll(whatIfOut.getCurrValidAction());
		}
	    catch (WLMException e) {
	      m_logger.log(WLMLogger.WLMLogLevel.SEVERE, "Received error while performing WhatIf " + e.getMessage());
	      m_WLMCommonInstance.handleException(e);
	    }
	    catch (WLMRuntimeException e) {
	      m_logger.log(WLMLogger.WLMLogLevel.SEVERE, "Received error while performing WhatIf " + e.getMessage());
	      m_WLMCommonInstance.handleException(e);
	    }
		
		return whatIfString;
	}
	
	/**
	* Executes a previously proposed valid action.
	* @param actionID
	* @throws WLMException 
	*/
	public synchronized void makeItSo(String actionID) throws WLMException {
	    try	{
	      m_WLMCommonInstance.gateOperation(false);
	      
	      verifyExchangeVersion();
	      
	      checkEnabled();
	      
	      validateStringParam(actionID, "actionID" );
	      
	      // The action must have been cached by an earlier performWhatIf and still be in the
	      // bounded cache. A successful enable also clears the cache, so IDs issued before it are
	      // rejected here.
	      CachedAction action = m_validActions.get(actionID);  
	      if(action == null)
	        throw new WLMUncheckedIncorrectStateException("Wlmf-3013", new Object[] { actionID });
	      if (GOMLoggingHelper.isLoggable(WLMLogger.WLMLogLevel.INFO)) {
	        MsgPart mp = action.getProposedConfig().getActionInProgress();
	        GOMLoggingHelper.log(WLMLogger.WLMLogLevel.INFO, "Wlmg-1007", new Object[] { actionID, mp.toString() });
	      } 
	      
	      makeItSo(action, actionID);
	    }
	    catch( Exception exc ) {
	      m_WLMCommonInstance.handleException(exc);
	    } 
	    
	}
	
	/**
	 * Not synchronized on this. Callers reaching it directly are serialized only by
	 * m_makeItSoLock. When called from makeItSo(String), both locks are held in the order this,
	 * then m_makeItSoLock, so other code taking both must use the same order.
	 */
	public void makeItSo(CachedAction action, String actionID)
	{
		synchronized (m_makeItSoLock) {
			if (action == null) {
				throw new WLMUncheckedInternalErrorException("Wlmf-3016", new Object[0]);  // Internal Error
			}
			
			// Runs before the validity check, so an action still in progress blocks or clears
			// first. The new action is recorded as in progress only after action.makeItSo returns,
			// so if execution throws, nothing is recorded.
			m_DBWLMBuildXMLHelper.checkIfActionInProgressOrClearAction(m_makeItSoLock);
	
			// Call the api to verify that the action is still valid
			if (!action.verifyActionStillValid(m_WLMMediator))
				throw new WLMUncheckedIncorrectStateException("Wlmf-3020");
	
			//call the implementation that executes the action
			action.makeItSo(m_WLMMediator);
	
			//set this action as the current action getting executed
			m_DBWLMBuildXMLHelper.setInProgressAction(actionID, action, m_makeItSoLock);
		}
	}

	/**
	 * Returns the WLM status document.
	 * @return
	 * @throws WLMException 
	 */
	public synchronized String fetchStatus() throws WLMException {
		
		StatusDoc statusDoc = null;
		
		try	
		{
			m_WLMCommonInstance.gateOperation(true);

			verifyExchangeVersion();
			
			TopologySnapshot topoSnap = m_WLMMediator.getTopologySnapshot();
			
			ServerPoolStatus sps;
			// When enabled, status comes from the cached server pool status. Otherwise it is
			// rebuilt from the live topology.
			if (m_WLMMediator.isEnabled()) {
				// Enabled: just dig through the cached expectation,
				ServerPoolStatus origSps = m_WLMMediator.getServerPoolStatus();
				
				// Only display pools derived from the cached system pools are included.
				Set<ServerPoolFound> displaySpfs = m_cluster.getDisplayPools(origSps.getSystemPools(), true);

				sps = new ServerPoolStatus(origSps, m_WLMMediator.getPolicyInfo(), displaySpfs);
				
			}
			else {
				// Not enabled: Just report the current server pools and whether they are managed:
				sps = new ServerPoolStatus(0);
				Set<ServerPoolFound> systemPools = new HashSet<ServerPoolFound>();
				Set<UnknownServerPool> unknownPools = new HashSet<UnknownServerPool>();
				Set<ServerPoolAssessment> assessments = new HashSet<ServerPoolAssessment>();

				Set<ServerPoolFound> knownSPs = m_cluster.getDisplayPools(topoSnap.getServerPoolInfo(), true);
				
				Set<String> commonSPs = m_DBWLMBuildXMLHelper.getCommonSPIds(topoSnap, m_WLMMediator.getPolicyInfo());
				Set<String> unknownSPs = getUnknownSPIds(topoSnap);
				// Every pool in the topology is reported as complete. It is managed only when its
				// id is one of the common ids of topology and policy.
				for (ServerPoolFound spFound : knownSPs) {
					ServerPoolAssessment spa = new ServerPoolAssessment(0, spFound.getId());
          spa.setManaged(commonSPs.contains(spFound.getId()));
          spa.setComplete(true);
					systemPools.add(spFound);
					assessments.add(spa);
				}
				// Unknown pools are ids named in the policy set but absent from the topology.
				for (String unknownSpId : unknownSPs) {
					unknownPools.add(new UnknownServerPool(0, unknownSpId));
				}
				
				sps.setSystemPools(systemPools);
				sps.setUnknownPools(unknownPools);
				sps.setAssessments(assessments);
				sps.setComplete(true);
			}			
			// NOTE: two version values are hardcoded as 1 (one) at this time.
			statusDoc = new StatusDoc(topoSnap.getClusterName(), m_WLMMediator.isEnabled(), m_WLMMediator.getWLMDeployment().name(), 1, 1, 
					(m_WLMMediator.getPolicyInfo()==null) ? null : m_WLMMediator.getPolicyInfo().getPolicyName(),
					m_WLMMediator.getEnabledPCNames(), 
					m_WLMMediator.getUpSince(),
					sps,
					m_logger,
					m_cluster);

		}
		catch( Exception exc )  {
			m_WLMCommonInstance.handleException(exc);
		}
		
		String retStatusDoc = statusDoc.toString();
		if (m_logger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
			m_logger.log(WLMLogger.WLMLogLevel.FINEST, "fetchStatus() returning status\n" + retStatusDoc);
		}
		
		return retStatusDoc;
	}
	
	/**
	 * Get the list of Platform Component names for which WLM is collecting metrics
	 * @return
	 * @throws WLMException
	 */
	public synchronized String[] getEnabledPCNames() throws WLMException {
		String[] enabledPCList = null;
		
		try {
			m_WLMCommonInstance.gateOperation(false);
			verifyExchangeVersion();
			
			enabledPCList = m_WLMMediator.getEnabledPCNames();
			
			// A null list is logged as SEVERE and returned as null, not as an empty array.
			if (enabledPCList != null) {
				return enabledPCList;
			}
			else {
				m_logger.log(WLMLogger.WLMLogLevel.SEVERE, "WLMService does not have any enabled PC names");
				return null;
			}			
		}
		catch (Exception exc) {
			m_WLMCommonInstance.handleException(exc);
			return enabledPCList;
		}
	}
	
	/**
	 * Returns the metrics between the given start and stop times.
	 * @param startInterval
	 * @param stopInterval
	 * @param intervalStep
	 * @return
	 * @throws WLMException 
	 */
	public synchronized String fetchHistoricalData(long startInterval, long stopInterval, int intervalStep) throws WLMException {
		
		List<WLMInternalMetrics> metricsList = null;
        
		String histDataString = null;
		
		try	{
			m_WLMCommonInstance.gateOperation(false);
			
			verifyExchangeVersion();
			
			checkEnabled();
			
			// Intervals are epoch milliseconds. Start must be positive and strictly before stop,
			// so equal values are rejected.
			if (startInterval <= 0)  {
				throw new WLMUncheckedClientErrorException( "Wlmf-3008", new Object[]{ "startInterval", startInterval } );
			}
			
			if( startInterval >= stopInterval )  {
				throw new WLMUncheckedClientErrorException( 
					"Wlmf-3025", 
					new Object[]{ "startInterval", startInterval, "stopInterval", stopInterval } );
			}
			
			
			WLMMetricInterval metricsInterval = WLMMetricInterval.getInterval(intervalStep);
			
			// Trim off msec and sec if the granularity is min, to ensure that we only have 1 data point per minute.
			// Prepare calendars to query:
			Calendar startCal = Calendar.getInstance();
			Date startD = new Date(startInterval);
			startCal.setTime(startD);
			Calendar stopCal = Calendar.getInstance();
			Date stopD = new Date(stopInterval);
			stopCal.setTime(stopD);
			
			// Trimming seconds and milliseconds maps 12:34:56.789 to 12:34:00.000, so both ends
			// fall on minute boundaries.
			if( metricsInterval == WLMMetricInterval.SIXTYSECS )  {
				// clear fields that are redundant relative to time:
				startCal.set(Calendar.SECOND, 0);
				startCal.set(Calendar.MILLISECOND, 0);
				stopCal.set(Calendar.SECOND, 0);
				stopCal.set(Calendar.MILLISECOND, 0);
			}

			metricsList = m_WLMMediator.getMetrics(startCal.getTime(), stopCal.getTime());
			
			histDataString = DBWLMMetricsDocBuilder.createHistDoc(metricsList, metricsInterval, m_cluster, m_logger);
			
		}
		catch( Exception exc )  {
			m_WLMCommonInstance.handleException(exc);
		}
		
		return histDataString;
	}
	
	/**
	 * Returns the current metrics as XML.
	 * @return
	 * @throws WLMException 
	 */
	public synchronized String fetchMetrics() throws WLMException {
        WLMInternalMetrics metrics = null;
        
        String metricsString = null;
        try	{
        	m_WLMCommonInstance.gateOperation(false);
        	verifyExchangeVersion();
        	checkEnabled();
        	
        	metrics = m_WLMMediator.getCurrentMetrics();
        	
        	metricsString = m_DBWLMBuildXMLHelper.prepareMetricsXML(metrics, m_WLMMediator.getPolicyInfo());	
        }
        catch( Exception exc )  {
        	m_WLMCommonInstance.handleException(exc);
        }
		
		return metricsString;
	}
	

	
	//-----------------------------------------------------------------------
	
	// verify that verify exchange version has been called
	private void verifyExchangeVersion()	{
		// The flag is set only by a successful exchangeAPIVersionInfo and is never cleared here,
		// so one exchange covers later calls.
		if( !m_versionExchanged )  {
			throw new WLMUncheckedClientErrorException( "Wlmf-3004" );
		}
	}
	
	
	// verify that wlm is enabled:
	private void checkEnabled()	{
		// First - are we even enabled?
		if( !m_WLMMediator.isEnabled() ) {
			throw new WLMUncheckedIncorrectStateException("Wlmf-3011");
		}
	}

	
	/*
	 * Check that plain String parameters are valid.
	 */
	private void validateStringParam(String value, String name)
	{
		// Only null and zero-length strings are rejected; a whitespace-only value passes.
		if( value==null || value.length()==0 )  {
			throw new WLMUncheckedClientErrorException( "Wlmf-3008", new Object[]{ name, value } );
		}
	}
	
	
	/*
	 * Get the set of IDs that are NOT in the TopologySnapshot but are
	 * in the policy set; those are the "unknown (SP)" IDs.
	 */
	private Set<String> getUnknownSPIds(TopologySnapshot topoSnap)
	{
		Set<String> unknownSet = new HashSet<String>();  // empty
		PolicyInfo policyInfo = m_WLMMediator.getPolicyInfo();
		
		// By default, nothing is in policy set:
		Set<String> policySetSPs = new HashSet<String>();  // empty
		
		// Otherwise, if we have a policyInfo, grab IDs we know about in policySet:
		if( policyInfo != null )  {
			policySetSPs = policyInfo.getDbSpIds();
		}
		
		// use a modifiable collection.
		Set<String> modifiableAllSps = new HashSet<String>();
		modifiableAllSps.addAll(policySetSPs);  // everything in policy set.
		modifiableAllSps.removeAll( topoSnap.getAllServerPoolIds() );  // get rid of everything in topology snapshot.
		
		unknownSet = modifiableAllSps;  // everything that is in policy set but not in topology snapshot.
		
		return unknownSet;
	}
	
	/*
	 * The following method validates that given deployment is valid and not "none" or "global".
	 * It also ensures that if WLM is enabled, the given deployment is that of the m_WLMMediator.
	 */
	private WLMDeployment validateDeploymentTypeForEnable(String deploymentStr, boolean enabled) 
	{
		boolean illegalArg = false;
		WLMDeployment deployment = null;
		
		try  {
			deployment = WLMServiceCommon.WLMDeployment.getDeployment(deploymentStr);
		}
		catch( IllegalArgumentException iae )  {
			illegalArg = true;
		}
		
		// check for invalid/illegal argument, none deployment, or wrong deployment type:
		if( illegalArg || 
				deployment == WLMServiceCommon.WLMDeployment.NONE ||
				enabled && deployment != m_WLMMediator.getWLMDeployment()
				)    
		{
			throw new WLMUncheckedClientErrorException( "Wlmf-3008", new Object[]{ "deployment", deploymentStr } );
		}
		
		// the global deployment is rejected at the API level.
		if( WLMDeployment.GLOBAL.equals(deployment) )  {
			throw new WLMUncheckedClientErrorException( "Wlmf-3024" );
		}
		
		return deployment;
	}
}
