package oracle.wlm.dbwlm.mpa;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import oracle.cluster.wlm.container.framework.WLMComponent;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.dbwlm.ConfigFileNotFoundException;
import oracle.evc.client.IPDOSConnection;
import oracle.evc.client.IPDOSException;
import oracle.evc.client.IPDOSFactory;
import oracle.evc.client.IPDOSFactoryImpl;
import oracle.evc.client.IPDOSParseException;
import oracle.evc.client.IPDOSRow;
import oracle.evc.client.IPDOSTable;
import oracle.evc.client.IPDOSTimeoutException;
import oracle.evc.client.IPDOSView;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.DBRuntimeProperties;
import oracle.wlm.dbwlm.event.EventHelper;
import oracle.wlm.dbwlm.servicemgmt.MPAKnobSensors;
import oracle.wlm.dbwlm.servicemgmt.MPARunningInstances;
import oracle.wlm.rulefacts.MemoryMetrics;
import oracle.wlm.rulefacts.MsgPart;
import oracle.wlm.rulefacts.NewConnectionsKnobImpl;
import oracle.wlm.rulefacts.NewConnectionsKnobSensor;
import oracle.wlm.rulefacts.NewConnectionsProposal;
import oracle.wlm.rulefacts.NodeMemoryMetrics;
import oracle.wlm.rulefacts.Risk;
import oracle.wlm.rulefacts.ServerPoolAssessment;
import oracle.wlm.rulefacts.ServerRisk;
import oracle.wlm.rulefacts.StopWorkKnobSensor;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.ExceptionHelper;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.servercommon.util.WLMScheduledThreadPoolExecutor;

/**
 *  An implementation of the Memory Pressure Assessment (MPA) module
 *  in the DB WLM framework
 */
public class MPAModuleImpl extends WLMComponent implements MPAModule {
    /**
     *  How often to wake up the MPA task.
     */
    private static final int MPA_TASK_DELAY = 5000;

    /**
     *  How often to wake up the MPA task for running rules and
     *  performing automatic actions.
     */
    private static final int MPA_AUTOACTIONS_TASK_DELAY = 60000;

    /**
     *  How long to wait for the MPA task to terminate at deactivation
     *  time (seconds)
     */
    private static final int MPA_DEACTIVATE_TIMEOUT = 300;
    
    /**
     *  The number of milliseconds in one hour
     */
    private static final long MS_IN_AN_HOUR = 1000 * 3600;

    private static final int IPD_TIMEOUT = 4000;

    /**
     * Default threshold for available memory
     */
    private static final long DEFAULT_THRESHOLD_FREE_MEM = 500 * (1<<10);
    
    /**
     * By default 100% of the cached memory is treated as freeable
     */
    private static final String DEFAULT_FREEABLE_CACHEDMEM_PCT = "100";
    
    /**
     * System property to override the freeable cached memory percentage.
     * Values range from 0% to 100%.  
     */
    private static final String FREEABLE_CACHEDMEM_PCT_PARAM = "oracle.wlm.mpa.freeable_cache_memory_pct";
    
    /**
     *  The fraction of page and buffer cache that is counted, together
     *  with the free memory, as available memory:
     *  free memory + (buffer cache + page cache) * fraction
     */
    private double m_freeableCachedMemPct;
    
    /**
     *  The memory threshold to use when determining if a server is at risk
     */
    private long m_freeMemThreshold;

    /**
     *  Snapshots of raw statistics taken within the past hour
     */
    private List<MemoryMetrics> m_RawMetricsHistory;

    /**
     *  Snapshots of smoothed statistics taken within the past hour
     */
    private List<MemoryMetrics> m_SmoothedMetricsHistory;

    /**
     * One smoother per node name; entries are pruned when a node is missing from a sample.
     */
    private Map<String,DoubleExponentialSmoother<NodeMemoryMetrics>> m_smoothers =
        new HashMap<String,DoubleExponentialSmoother<NodeMemoryMetrics>>();

    /**
     *  The double exponential smoother's "alpha" parameter value
     */
    private double m_alpha;
    
    /**
     *  The double exponential smoother's "gamma" parameter value
     */
    private double m_gamma;
    
    /**
     *  The most recent memory metrics snapshot
     */
    private MemoryMetrics m_sample;
    
    /**
     *  The IPD OS Connection to use to retrieve IPD OS sample data
     */
    private IPDOSConnection m_IPDOSConnection;

    /**
     *  Whether or not the data source is unavailable (or unknown)
     */
    private boolean m_alertDataUnavailable = false;

    /**
     *  Whether or not we ever reported the initial state of the 
     *  metrics data source.
     */
    private boolean m_initialStateLogged = false;
    
	/**
	 *  The log in which to add entries relating to automatic actions
	 */
	private final WLMLogger m_WLMLogger;
	
    /**
     *  The IPD OS factory
     */
	private final IPDOSFactory m_ipdosFactory;
	
	/**
	 *  The scheduler upon which to schedule the MPA task
	 */
	private WLMScheduledThreadPoolExecutor m_MPAScheduler;
	
	/**
	 *  The Future object to allow cancellation or status inspection
	 *  of the MPA Task
	 */
	private ScheduledFuture<?> m_MPAResult;

	/**
	 * Last time rules task ran (msec in epoch time).
	 */
	private long m_lastRulesTaskRun = 0;

	/**
	 * To know if automatic actions are enabled or not
	 */
	private boolean m_automaticActionsEnabled;
	
	/**
	 * Set of started servers for which proposals ran in a previous cycle
	 */
	private Set<String> m_startedServers = null;

	/**
	 * Set of stopped servers for which proposals ran in a previous cycle
	 */
	private Set<String> m_stoppedServers = null;

	/**
	 * Set of servers known (have previously had their state computed)
	 */
	private Set<String> m_knownServers = null;

	/**
	 * Set of servers whose MPA status is currently red.
	 */
	private Set<String> m_alertedRedServers = null;

	/**
	* Map of server = serverpoolID for servers whose MPA status is red.
	*/
	private Map<String,String> m_alertedRedServersSPs = null;

	/**
	 * Set of server pool IDs whose MPA status is red.
	 */
	private Set<String> m_alertedRedServerPools = null;

	/**
	 * Used for testing.
	 */
	private final TestHookDispatcher m_testHookDispatcher;

	/**
	 * PhysDomain info for this cluster.
	 */
	private final PhysDomain m_physDomain;
	
	/**
	 *  The run logic for the MPA task
	 */
	private final Runnable m_MPATask = new Runnable() {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run()
		{
            // obtain sample of metrics data
			collectMPAMetrics();

			// Metrics are collected on every wake-up, but rules and actions run at most once per
			// MPA_AUTOACTIONS_TASK_DELAY, or on every single-step run. m_lastRulesTaskRun starts
			// at 0, so the first wake-up always runs the rules.
			long currentTime = System.currentTimeMillis();

			// MPA_AUTOACTIONS_TASK_DELAY ms has lapsed since we were last run.
			// Or user issued an advance run command.
			if ((m_MPAScheduler.isSingleStepRunning()) || 
				((currentTime - m_lastRulesTaskRun) >= MPA_AUTOACTIONS_TASK_DELAY)) {

				m_lastRulesTaskRun = currentTime;

				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINER,
								"MPA Rules and AutoActions task is going to run...");
			
				final MPARunningInstances runInst = m_WLMMediator.getRunningDBInstances();
				// null until the running instances could be read once
				if (runInst == null) {
					return;
				}
	        
				// whether to perform automatic actions at all is checked
				// later; here we simply assert the facts
				final MPAAssertedFacts facts = assertFactsFromTSS(runInst);
	        
				// execute analysis rules and stage proposals
				executeMPARules( facts, runInst );
	        
				// execute automatic actions
				performMPAAutoActions( facts );
			}
		}
	};
	
	/**
	 *  Obtain the latest snapshot of MPA metric from the IPD OS system, 
	 *  add it to the raw metrics history, and use it to update the
	 *  smoothed metrics history
	 */
	private void collectMPAMetrics()
    {
        IPDOSView sample = null;

		try
		{
			if (m_IPDOSConnection == null) {
				m_IPDOSConnection = m_ipdosFactory.getConnection(IPD_TIMEOUT);
			}

			sample = m_IPDOSConnection.getSampleTimeout();

			// The availability event is logged on the first successful fetch and again after every
			// recovery. crossRegister clears m_initialStateLogged, so a re-registered module
			// reports the state once more.
			if(m_alertDataUnavailable || !m_initialStateLogged) {
				// need to refresh the data source availability event because
				// (a) it has come back, or (b) we never had a state to begin with.
				GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1011", new Object[0] );
				m_alertDataUnavailable = false;
				m_initialStateLogged = true;

				// invoke test hook
				m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.MPADataSourceAvailable, this);
			}
		}
		catch (IPDOSException ipdose) {
			if(m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.CONFIG)) {
				m_WLMLogger.log(WLMLogger.WLMLogLevel.CONFIG, "Got exception while fetching sample : " + ipdose.getMessage());
			}
			// An empty view still yields a history entry for this cycle. The connection is dropped
			// and nulled so the next cycle reconnects from scratch, which also makes the
			// unavailability check below fire.
			sample = getEmptySample();
			if (m_IPDOSConnection != null) {
				m_IPDOSConnection.disconnect();
				m_IPDOSConnection = null;
			}
		}
		catch (IPDOSParseException ipdospe) {
			if(m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.CONFIG)) {
				m_WLMLogger.log(WLMLogger.WLMLogLevel.CONFIG, "Got exception while fetching sample : " + ipdospe.getMessage());
			}
			sample = getEmptySample();
			if (m_IPDOSConnection != null) {
				m_IPDOSConnection.disconnect();
				m_IPDOSConnection = null;
			}
		}
		catch (IPDOSTimeoutException ipdoste) {
			if(m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.CONFIG)) {
				m_WLMLogger.log(WLMLogger.WLMLogLevel.CONFIG, "Got timeout while fetching IPDOS sample");
			}
			sample = getEmptySample();
			if (m_IPDOSConnection != null) {
				m_IPDOSConnection.disconnect();
				m_IPDOSConnection = null;
			}
		}

		if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, sample.toString());
		}
		
        // invoke test hook
        m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.MPAModuleTask_1, this);

        // add it to the raw metrics history
        MemoryMetrics metrics = getMemoryMetrics(sample);
        m_RawMetricsHistory.add(metrics);
        
        // use the newly-added raw metrics to update the smoothed metrics history
        Set<NodeMemoryMetrics> tmpNmm = new HashSet<NodeMemoryMetrics>();
        Set<String> nodesSeen = new HashSet<String>();
        for(NodeMemoryMetrics nmm : metrics.getNodeMetrics())
        {
        	String node = nmm.getServerName();
        	
        	// Each node gets its own smoother on first sight, built with the current alpha and
        	// gamma.
        	if (m_smoothers.get(node) == null) {
        		m_smoothers.put(node, new DoubleExponentialSmoother<NodeMemoryMetrics>(m_alpha, m_gamma, nmm.getNumberOfSmoothableValues()));
        	}
        	
        	tmpNmm.add(m_smoothers.get(node).smooth(nmm));
        	nodesSeen.add(node);
        }
        MemoryMetrics smoothedMM = new MemoryMetrics(metrics, tmpNmm);
        if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
            StringBuilder sb = new StringBuilder();
            sb.append(smoothedMM.toString());
            m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, sb.toString());
        }
        // Remove smoothers for nodes that disappeared.
        for(Iterator<String> sIter = m_smoothers.keySet().iterator(); sIter.hasNext(); ) {
        	String nodeName = sIter.next();
        	if (!nodesSeen.contains(nodeName)) {
        		sIter.remove();
        	}
        }

        m_SmoothedMetricsHistory.add(smoothedMM);

        // update the sample
        m_sample = smoothedMM;
        
        // expire old samples
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Expiring raw metrics samples older than one hour");
        expireOldSamples(m_RawMetricsHistory);
        expireOldSamples(m_SmoothedMetricsHistory);

		// Data source is not available.
		if(m_IPDOSConnection == null) {
			if (!m_alertDataUnavailable) {
				// we never told anyone about this; we need to 
				GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1010", new Object[0] );
				m_alertDataUnavailable = true;
				m_initialStateLogged = true;

				// invoke test hook
				m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.MPADataSourceUnavailable, this);
			}
		}
    }
    
    /**
     *  Represents an assertion of all the facts that are necessary for
     *  evaluating a set of analysis rules in order to reach a set of one 
     *  or more proposals. Generally obtained from the MPA infrastructure.
     */
    private static class MPAAssertedFacts 
    {
	    /**
	     *  Asserted (seen or collected) facts
	     */
	    private MemoryMetrics m_memoryMetrics;
	    private Set<NodeMemoryMetrics> m_nodeMetrics = new HashSet<NodeMemoryMetrics>();
	    
	    /**
	     * Mapping of server pool to set of node names that are running any DB instance
	     * belonging to given server pool.
	     */
	    private Map<String, Set<String>> m_spNodeMap = new HashMap<String, Set<String>>();
	
	    /**
	     * Mapping of server pool to server pool name.
	     */
	    private Map<String, String> m_spIDNameMap = new HashMap<String, String>();

	    /**
	     * Mapping of server pool id to map of nodeName to set of running DBs
	     */
	    private Map<String, Map<String, Set<String>>> m_spNodeDBMap = 
	     		new HashMap<String, Map<String, Set<String>>>();
    	
	    /**
	     * Asserted (derived) facts
	     */
	    private Set<ServerPoolAssessment> m_spassessments = new HashSet<ServerPoolAssessment>();
	    private Set<NewConnectionsProposal> m_proposalSet = new HashSet<NewConnectionsProposal>();
	
	    /**
	     * Map of list of (time, server pool id) to whether a server of that pool is GREEN
	     */
	    private Map<List<?>, Boolean> m_riskZoneSP = new HashMap<List<?>, Boolean>();
	
	    /**
	     * Map of list of (time, nodeName) to a list of NodeMemoryMetrics
	     */
	    private Map<List<?>, List<NodeMemoryMetrics>> m_nmmIndex = 
		    new HashMap<List<?>, List<NodeMemoryMetrics>>();
    };

    /**
     * List equality and hash codes are element-wise, so two tuples with equal elements find the
     * same map entry. The unmodifiable wrapper stops a key from changing while it is stored.
     */
    private static <T> List<T> tuple(T... items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }

    /**
     * Multimap insert: creates the list on first use of a key, then appends.
     */
    private static <K, V> void addElem(Map<K, List<V>> map, K key, V value) {
        List<V> list;
        if (!map.containsKey(key)) {
            list = new ArrayList<V>();
            map.put(key, list);
        } else {
            list = map.get(key);
        }
        list.add(value);
    }

    /**
     * Creates the set of facts that need to participate in the MPA evaluations.
     * @return the facts available for inspection
     */
    private MPAAssertedFacts assertFactsFromTSS(MPARunningInstances runInst)
    {
        MPAAssertedFacts facts = new MPAAssertedFacts();
	    //then all known nodes and their status (requires node units status)
        //and node memory parameters
        //memory_metrics fact
        facts.m_memoryMetrics = getSample();
        int mm_time = facts.m_memoryMetrics.getTime();
        for(NodeMemoryMetrics nmm : facts.m_memoryMetrics.getNodeMetrics()) {
            // The copy is stamped with the sample-level time, so every index key for this sample
            // shares one time value.
            NodeMemoryMetrics my_nmm = new NodeMemoryMetrics(mm_time, nmm);
            facts.m_nodeMetrics.add(my_nmm);
            addElem(facts.m_nmmIndex, tuple(my_nmm.getTime(), my_nmm.getServerName()), my_nmm);
        }

        //Build a SP assessment fact for each server pool
        int time = runInst.getTime();
        for(String spId : runInst.getAllSPs()) {
            ServerPoolAssessment spa = new ServerPoolAssessment(time,spId);
		    spa.setRisk(Risk.GREEN);
            facts.m_spassessments.add(spa);

            /*
             * Nodes of the server pool.
             */
            Set<String> dbsForSpId = runInst.getNodesForSpId(spId);
            Set<String> nodeSet = new HashSet<String>();
            Map<String, Set<String>> nodeToRunningDBsMap = new HashMap<String, Set<String>>();
            
            for (String nodeName : dbsForSpId) {
            	Set<String> dbNodes = runInst.getDBsForSpIdOnNode(spId, nodeName);
            	// Only nodes with at least one running database of this pool count. A pool with
            	// none is left out of the maps, so getRiskFactsForSpa returns nothing for it and
            	// it never reaches the rules.
            	if (!dbNodes.isEmpty()) {
            		nodeSet.add(nodeName);
            		nodeToRunningDBsMap.put(nodeName, dbNodes);
            	}
            }
            
            if (!nodeSet.isEmpty())
            {
                facts.m_spNodeMap.put(spId, nodeSet);
                facts.m_spNodeDBMap.put(spId, nodeToRunningDBsMap);
                facts.m_spIDNameMap.put(spId, runInst.getSpName(spId));
            }
        }
    	return facts;
    }

    private Set<ServerRisk> getRiskFactsForSpa(MPAAssertedFacts facts, String spId, ServerPoolAssessment spa)
    {
		Set<ServerRisk> riskFacts = new HashSet<ServerRisk>();
		String spName = facts.m_spIDNameMap.get(spId); 
	
		//Iterating the map between serverpoolId and nodeIds/servers
	
		Set<String> nodeSet = facts.m_spNodeMap.get(spId);
	
		//If there are no servers for SERVERPOOLID ignore it
		if(nodeSet == null || nodeSet.isEmpty()) {
		    return riskFacts;
		}
	
		for(String nodeName : nodeSet) {

			//Add Memory_metrics states for servers of each serverpools
	
		    List<?> nmmKey = tuple(spa.getTime(), nodeName);
	
		    if (facts.m_nmmIndex.containsKey(nmmKey)) {
				for(NodeMemoryMetrics nmm : facts.m_nmmIndex.get(nmmKey)) {
				    ServerRisk sr = computeServerRiskFact(nmm, spId);
				    if (sr.getRisk() == Risk.GREEN) {
		    			// For a (time, pool) key, TRUE means at least one server of the pool was
		    			// GREEN. A GREEN result always overwrites an earlier FALSE, and RED never
		    			// overwrites an existing entry. YELLOW results and nodes without metrics
		    			// leave the map untouched.
		    			facts.m_riskZoneSP.put(tuple(sr.getTime(), sr.getSpId()), Boolean.TRUE);
					} else if (!facts.m_riskZoneSP.containsKey(tuple(sr.getTime(), sr.getSpId())) &&
			 	  		sr.getRisk() == Risk.RED) {
		    			facts.m_riskZoneSP.put(tuple(sr.getTime(), sr.getSpId()), Boolean.FALSE);
				    }
		
				    riskFacts.add(sr);
		
				    //Update ServerPoolAssessmentfor server pl
				    updateServerPoolInfoFact(spa, sr, spName);
				}
			} else { //generate default ServerRisk Fact for server
				ServerRisk sr = computeMissingServerRiskFact(spa.getTime(), spId, nodeName);
				riskFacts.add(sr);
		
		// Update ServerPoolAssessment for server pl
				updateServerPoolInfoFact(spa, sr, spName);
			}
		}
		return riskFacts;
	}

	//helper methods to execute MPA rules
	private void processGreenRisk(String serverName, Map<String, Boolean> svcState, 
				      NewConnectionsKnobSensor newConn, Map<String, Boolean> svcEnabled,
						     Set<String> servicesIneligibleToStart,   
									   MPAAssertedFacts facts)
	{
		//This set will be useful when firing stop proposal
		m_stoppedServers.remove(serverName);

		//Produce a proposal fact for server 
		//Check if there is any service for server in stoppedstat

		NewConnectionsProposal startprop = produceStartProposalFact(serverName, svcState, newConn, servicesIneligibleToStart, svcEnabled);

		if(startprop != null){
		    facts.m_proposalSet.add(startprop);
		} else {
		    // A server seen for the first time as GREEN with nothing to start is recorded as
		    // already started, so a start proposal on a later cycle is skipped. A server that did
		    // get a start proposal is not marked known in this branch.
		    if(!m_knownServers.contains(serverName)) {
				//This set will be useful when firing stop proposal
				if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
					m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "First time we see server " + serverName + " and is under " 
						+ "GREEN" + " risk thus we are " 
						+"marking it as " + "started");
				}
				m_startedServers.add(serverName);
		    }
		    m_knownServers.add(serverName);
		}
    
	}

	private void processRedRisk(String serverName, Map<String, Boolean> svcState, 
                 NewConnectionsKnobSensor newConn, MPAAssertedFacts facts)
	{
		m_startedServers.remove(serverName);

		//Produce a proposal fact for server 
		//Check if there is any service for server in Startedstate

		NewConnectionsProposal stopprop = produceStopProposalFact(serverName, svcState, newConn);

		if (stopprop != null) {
		    facts.m_proposalSet.add(stopprop);
		} else {
		    // A server seen for the first time as RED with nothing running is recorded as already
		    // stopped, so a later stop proposal is skipped. Unlike the GREEN path, the server is
		    // marked known whether or not a proposal was made.
		    if(!m_knownServers.contains(serverName)) {
				//This set will be useful when firing start proposal
					if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
					"First time we see server " + serverName + " and is under " + "RED " 
						 + " risk thus we are" + " marking it as stopped");
					}
		
		    	m_stoppedServers.add(serverName);
		    }
		}
		m_knownServers.add(serverName);
    
	}

	//Collect services whose number of running instances already meets their cardinality
	private Set<String> getIneligibleAdminDbSvcsForStart(Map<String, Integer> cardinalityMap, 
			NewConnectionsKnobSensor newConn)
	{
		Set<String> serviceSet = new HashSet<String>();
		Map<String, Map<String, Boolean>> svcSvrMap = newConn.getSvcSvrMap();

		for (Map.Entry<String, Integer> cardinalityEntry : cardinalityMap.entrySet()) {
		
			String serviceName = cardinalityEntry.getKey();
			int runInstCnt = 0; // Running instances count
			int cardinality = cardinalityEntry.getValue().intValue();
			// svcSvrMap is keyed by server. A cardinality above the server count can never be met,
			// so the service stays eligible to start.
			if (cardinality > svcSvrMap.size()) {
				// Cardinality cannot be reached with the available servers.
				continue;
			}
			
			for (Map.Entry<String, Map<String, Boolean>> svcSvrEntry : svcSvrMap.entrySet()) {
				Map<String, Boolean> serviceStateMap = svcSvrEntry.getValue();
				
				// The service state of this server is running
				if (serviceStateMap.containsKey(serviceName) && 
						serviceStateMap.get(serviceName).booleanValue()) {
					runInstCnt++;
				}
			}

			// More running instances
			if (runInstCnt >= cardinality) {
				serviceSet.add(serviceName);
			}
		}
		
    	return serviceSet;
    }

	private void executeMPARules(MPAAssertedFacts facts, MPARunningInstances runInst)
    {
    	final Map<String,Set<ServerRisk>> spMap = new HashMap<String,Set<ServerRisk>>();
    	
    	//Create Service assessment fact
    	for(ServerPoolAssessment spa : facts.m_spassessments)
    	{
    	    String spId = spa.getSpId();
    	    Set<ServerRisk> serverRiskSets = getRiskFactsForSpa(facts, spId, spa);
	    	if(!serverRiskSets.isEmpty()) {
	    		spMap.put(spId, serverRiskSets);
	    	}
    	}

    	Set<String> policyManagedSPs = runInst.getPolicyManagedSPs();
    	//Get the knob Sensors information
    	final MPAKnobSensors knobSensor = runInst.getFunc().apply(spMap.keySet());
    
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "policyManagedSP is " + policyManagedSPs );
    	for(String spId : knobSensor.getAllSps()) {

			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,  "SP ID is " + spId);

			NewConnectionsKnobSensor newConn = knobSensor.getNewConnectionsKnobSensor(spId);
			Map<String, Map<String, Boolean>> newConnknob = newConn.getSvcSvrMap();
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Service running state is "+ newConnknob );

    		StopWorkKnobSensor stopWork = knobSensor.getStopWorkKnobSensor(spId);    	
			Map<String, Integer> cardinalityMap = knobSensor.getCardinalityMapForSpId(spId);
			// The cardinality cap applies only to pools whose name is not in the policy-managed
			// set. Policy-managed pools keep an empty ineligible set.
			final boolean isGeneric = !policyManagedSPs.contains(runInst.getSpName(spId));

			Set<String> servicesIneligibleToStart = new HashSet<String>();
	
			if (isGeneric) {
				servicesIneligibleToStart = getIneligibleAdminDbSvcsForStart(cardinalityMap, 
										newConn);
			}
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
					    "servicesIneligibleToStart is " + servicesIneligibleToStart );
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Stop work state is " + stopWork);        

			//Get each serverpoolid's ServerRisk
			Set<ServerRisk> serverRiskSet = spMap.get(spId);

			for(ServerRisk serverRisk : serverRiskSet) {
				String serverName = serverRisk.getServerName();
				Risk risk = serverRisk.getRisk();
				
				//Get Service_server pairs
				Map<String, Boolean> serviceStates = newConnknob.get(serverName);
			
				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Server " + serverName + " has Risk " + risk);

				// YELLOW servers get no proposal and leave the started, stopped and known sets
				// unchanged.
				if( risk.equals(Risk.GREEN) ) {	
					processGreenRisk(serverName, serviceStates, newConn, stopWork.getStopWorkState(), servicesIneligibleToStart, facts);
				} else if (risk.equals(Risk.RED)) {
					processRedRisk(serverName, serviceStates, newConn, facts);
				}
			}
		}
    }

    /**
     * Computes a full MPA ServerRisk fact from a metrics sample
	 * @param nmm the NodeMemoryMetrics object to analyze
	 * @param spId the server pool id
     * @return a ServerRisk fact containing the computed state
     */
    private ServerRisk computeServerRiskFact(NodeMemoryMetrics nmm, String spId)
    {
		MsgPart cause = null; 
        MsgPart action = null;
		double freeMem = 0;
		boolean validMetrics = false;
		
		if (nmm.getHasDetailedMemory())
		{
			// Cached memory counts as available only in the configured fraction. For example, free
			// 200000, buffer cache 100000 and page cache 300000 at a fraction of 0.5 give 200000 +
			// 400000 * 0.5 = 400000.
			freeMem = nmm.getOsFreeMemory() + (nmm.getBufferCache() + nmm.getPageCache()) * m_freeableCachedMemPct;
			// Every component must be non-negative, and together they must not exceed physical
			// memory. Otherwise the sample is treated as bad data and scored YELLOW instead of
			// GREEN or RED.
			validMetrics = isNonNegative(nmm.getOsFreeMemory()) && isNonNegative(nmm.getBufferCache()) && 
				isNonNegative(nmm.getPageCache()) && isNonNegative(nmm.getPhysicalMemory()) &&
				isNonNegative(nmm.getPhysicalMemory() - (nmm.getBufferCache() + nmm.getPageCache() + nmm.getOsFreeMemory()));
		} 
		else 
		{
			freeMem = nmm.getFreeMemory(); 
			validMetrics = isNonNegative(freeMem) && isNonNegative(nmm.getPhysicalMemory()) &&
							isNonNegative(nmm.getPhysicalMemory() - freeMem);
		}
			
        if (!validMetrics)
        {
            Risk riskLevel = Risk.YELLOW;
            cause = new MsgPart("Memory_risk_level");
            cause.addParam(nmm.getServerName());
            cause.addParam(riskLevel.toString());
            action = new MsgPart("Bad_MPA_data");
            ServerRisk sr = new ServerRisk(nmm.getTime(), nmm.getServerName(), spId, riskLevel, cause, action, 0);
			if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Computed missing ServerRisk for " + nmm.getServerName() + ": " + sr);
			}
			return sr;
        }
        
        // The margin is signed, and only a margin strictly below zero is RED; exactly at the
        // threshold is still GREEN. With the default threshold of 500 * 1024 = 512000 and an
        // available figure of 400000, rf = -112000, which is RED. YELLOW never comes from this
        // comparison, only from bad or missing data.
        double rf = freeMem - m_freeMemThreshold;
        Risk riskLevel = Risk.GREEN;
    
		if (rf < 0)
		{
			riskLevel = Risk.RED;
			action = new MsgPart("Reduce_memory_use");
		}
	
    	if(riskLevel != Risk.GREEN) {
			cause = new MsgPart("Memory_risk_level");
			cause.addParam(nmm.getServerName());
			cause.addParam(riskLevel.toString());
    	}
    	
		ServerRisk sr = new ServerRisk(nmm.getTime(), nmm.getServerName(), spId, riskLevel, cause, action, rf);
		if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Computed ServerRisk for server pool id "+ spId + 
			   " using NodeMemoryMetrics " + nmm + ": " + sr);
		}
		return sr;
	}
    

	private boolean isNonNegative(double doubleValue) {
		return (doubleValue >= 0.0);
	}

	/**
     * Computes a YELLOW ServerRisk fact for a node without metrics data
	 * @param time the sample time
	 * @param spId the server pool id
	 * @param node the node name
     * @return a ServerRisk fact containing the computed state
     */
    private ServerRisk computeMissingServerRiskFact(int time, String spId, String node) 
    {
        Risk riskLevel = Risk.YELLOW;
        MsgPart cause = new MsgPart("Memory_risk_level");
        cause.addParam(node);
        cause.addParam(riskLevel.toString());
        MsgPart action = new MsgPart("no_MPA_data_available");
        ServerRisk sr = new ServerRisk(time, node, spId, riskLevel, cause, action, 0);
        if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
        	m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Computed missing ServerRisk for DbInstConf " + node + ": " + sr);
        }
        return sr;
        
    }

    
	/**
	* Function to updateService Assessmentfact
    */
    private void updateServerPoolInfoFact(ServerPoolAssessment spa, ServerRisk sr, String spName)
    {
    	if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
    		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Updating ServerPoolAssessment " + spa + " with ServerRisk " + sr);
    	}
		spa.getServerRisks().add(sr);
		// The pool's risk is only raised, to the highest server risk by Risk's ordering, and never
		// lowered within one assessment. It starts at GREEN, so cause and action are set only once
		// some server ranks above GREEN.
		if (spa.getRisk().compareTo(sr.getRisk()) < 0) {
	    	if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
	    		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Updating risk of ServerPoolAssessment " + spa + " to " +
				sr.getRisk());
			}
			spa.setRisk(sr.getRisk());
			MsgPart cause = new MsgPart("Server_pool_risk_level");
			cause.addParam(spName);
			cause.addParam(spa.getRisk().toString());
			spa.setRiskCause(cause);
			spa.setRiskAction(new MsgPart("Address_server_risk"));
		}
    }
    //Produces a stop proposal fact for server if any of its services is running
    private NewConnectionsProposal produceStopProposalFact(String serverName, Map<String, Boolean> svcState, 
                          NewConnectionsKnobSensor newConn)
    {
		if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,		
				" generating stop proposal for server " + serverName);
		}
    	// A null state map, meaning no services were reported for the server, gives no proposal.
    	// Any single running service makes the whole server a stop target.
    	if(svcState!= null && svcState.values().contains(true)) {
				if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
	    		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Producing stop proposal for services on server "
				+ serverName);
				}
			NewConnectionsProposal ncp = new NewConnectionsProposal(new NewConnectionsKnobImpl(newConn, serverName, false));
			
			return ncp;
		}    
		return null; 
    }
    
	//Produces a start proposal fact for server if a stopped, enabled and eligible service exists on it
    private NewConnectionsProposal produceStartProposalFact(String serverName, Map<String, Boolean> svcState, 
							    NewConnectionsKnobSensor newConn, Set<String> servicesIneligibleToStart,
									 Map<String, Boolean> svcEnabled)
    {
		if(svcState!= null && svcState.values().contains(false)) {
			for (Map.Entry<String, Boolean> entry : svcState.entrySet()) {

				String svc = entry.getKey();
				if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
	    			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, " service state is " + entry +
				" svcEnabled is " + svcEnabled);
				}
			
	      		// The null check comes before the comparison with false, which unboxes the
	      		// Boolean. The service must be present and true in the map passed as svcEnabled,
	      		// and must not be capped by cardinality. The first matching service yields one
	      		// proposal covering the whole server.
	      		if (entry.getValue() != null && entry.getValue() == false && svcEnabled.containsKey(svc) && 
					!servicesIneligibleToStart.contains(svc) && svcEnabled.get(svc).booleanValue() == true) {
	      			if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
	    				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Producing start proposal for services on server "
				    	+ serverName);
					}
		    
					NewConnectionsProposal ncp = new NewConnectionsProposal(new NewConnectionsKnobImpl(newConn, serverName, true));
					return ncp;
	      		}
			}
		}
		return null;
    }

	/**
	 * Execute MPA automatic actions
	 */
	private void performMPAAutoActions(MPAAssertedFacts facts)
	{
		if(m_automaticActionsEnabled) { 
			int propSetSize = facts.m_proposalSet.size();
			if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
				m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
					(propSetSize == 0) ? "No automatic actions" : propSetSize + " automatic actions");
			}
			for(NewConnectionsProposal proposal : facts.m_proposalSet) {
			     String server = proposal.getServer();
			     boolean allowed = proposal.isAllowed();
			     // A start proposal is skipped if the server is already recorded as started, and a
			     // stop proposal if it is already recorded as stopped. processGreenRisk and
			     // processRedRisk remove servers from the opposite set, so a risk flip lets the
			     // opposite action through again.
			     if(allowed && m_startedServers.contains(server)) {
				if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
						m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
					"Ignoring start proposal for services on server " + server +
					" because it was" + " already applied");
				}
				continue;
			     } else if (!allowed && m_stoppedServers.contains( server )) {
				if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
					m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST,
					"Ignoring stop proposal for services on server " + server +
					" because it was" + " already applied");
				}
				continue;
			      }
	    
			     if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
					m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Applying " + 
				   	  	((allowed) ? "start" : "stop") +
				   		" proposal for services on server " + server);
			     }
	
			     // Only a successful application is recorded. A failed proposal leaves the sets
			     // unchanged and is tried again on the next rules cycle if it is proposed again.
			     if(proposal.makeItSo(m_WLMMediator)) {
				if(allowed) { 
					m_startedServers.add(server);
				} else {
					m_stoppedServers.add( server );
				}
		 	    } else {
				if (m_WLMLogger.isLoggable(WLMLogger.WLMLogLevel.FINEST)) {
					m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Proposal "+ proposal + " could not be applied");
				}
			     } 
			}
		}

		// Now consider my best alerting action on this cycle
		Set<String> alertedServers = new HashSet<String>();
		Map<String,String> alertedServersSPs = new HashMap<String,String>();
		Set<String> alertedServerPools = new HashSet<String>();

		// A RED pool or server stays alerted while it reports YELLOW, because YELLOW stands for
		// bad or missing data rather than recovery. The alert event is posted only on the
		// transition into RED. Anything that is GREEN or absent this cycle drops out and is
		// reported as cleared below.
		for(ServerPoolAssessment spa : facts.m_spassessments) {
    		
			// Want to ensure we get every event the first time it is red
   			if (spa.getRisk().equals(Risk.RED)) {
				if (!m_alertedRedServerPools.contains(spa.getSpId())) {
					GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1014", new Object[] {m_physDomain.getSpDisplayName(spa.getSpId()), spa.getRisk()} );
				}
				alertedServerPools.add(spa.getSpId());
			} else if (spa.getRisk().equals(Risk.YELLOW) && m_alertedRedServerPools.contains(spa.getSpId())) {
					alertedServerPools.add(spa.getSpId());
			}

			// Process server risk for this cycle.
			for(ServerRisk sr : spa.getServerRisks()){
    			
				if (sr.getRisk().equals(Risk.RED)) {
					if (!m_alertedRedServers.contains(sr.getServerName())) {
						GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1015", new Object[] {sr.getServerName(), sr.getRisk()} );
						m_WLMMediator.postAlertEvent(EventHelper.newMPAEvent(m_physDomain.getSpDisplayName(spa.getSpId()),sr.getServerName(),sr.getRisk().toString()));
						// Used by test hook
						m_testHookDispatcher.invoke(TestHookLocation.MPAModuleImpl_MPARisk, this);
					}
					alertedServers.add(sr.getServerName());
					alertedServersSPs.put(sr.getServerName(), sr.getSpId());
				} else if (sr.getRisk().equals(Risk.YELLOW) && m_alertedRedServers.contains(sr.getServerName())) {
					alertedServers.add(sr.getServerName());
					alertedServersSPs.put(sr.getServerName(), sr.getSpId());
				}
			}
		}
		// Find out anyone that got cleared this cycle.
		Set<String> clearedServerPools = new HashSet<String>(m_alertedRedServerPools);
		clearedServerPools.removeAll(alertedServerPools);
		for(String sp : clearedServerPools) {
			GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1016", new Object[] {m_physDomain.getSpDisplayName(sp)} );
		}
		Set<String> clearedServers = new HashSet<String>(m_alertedRedServers);
		clearedServers.removeAll(alertedServers);
		for(String svr : clearedServers) {
			GOMLoggingHelper.log( WLMLogger.WLMLogLevel.INFO, "Wlmg-1017", new Object[] {svr} );
			m_WLMMediator.postAlertEvent(EventHelper.
				newMPAEvent(m_physDomain.getSpDisplayName(m_alertedRedServersSPs.get(svr)),svr,Risk.GREEN.toString()));
			// Used by test hook
			m_testHookDispatcher.invoke(TestHookLocation.MPAModuleImpl_MPARiskCleared, this);
		}

		// Replacing the sets whole makes this cycle's alerted state the baseline for the next
		// comparison. Entries never re-seen are dropped here after their cleared events above.
		m_alertedRedServers = alertedServers;
		m_alertedRedServersSPs = alertedServersSPs;
		m_alertedRedServerPools = alertedServerPools;
	    
		// Used by test hook
		m_testHookDispatcher.invoke(TestHookLocation.MPAModuleImpl_CycleComplete, this);
	}

    /**
     * Creates an MPAModuleImpl instance using the specified logging
     * facility
     * 
     * @param mediator the MPAModule mediator
     * @param ctxt the WLM instance context
     * @param pd PhysDomain for this cluster.
     */
    public MPAModuleImpl(WLMMediator mediator, WLMInstanceContext ctxt, PhysDomain pd) {
        this(mediator, ctxt, new IPDOSFactoryImpl((Logger)ctxt.getLogger()), pd);
    }

    /**
     * Creates an MPAModuleImpl instance using the specified logging
     * facility and IPDOS factory
     * 
     * @param mediator the MPAModule mediator
     * @param ctxt the WLM instance context
     * @param ipdosFactory the IPD/OS factory
     * @param pd PhysDomain for this cluster.
     */
    public MPAModuleImpl(WLMMediator mediator, WLMInstanceContext ctxt, IPDOSFactory ipdosFactory, PhysDomain pd) {
        super(mediator, ctxt);

        m_WLMLogger = m_WLMInstanceContext.getLogger();
        m_ipdosFactory = ipdosFactory;
        m_RawMetricsHistory = new ArrayList<MemoryMetrics>();
        m_SmoothedMetricsHistory = new ArrayList<MemoryMetrics>();
        m_testHookDispatcher = m_WLMInstanceContext.getTestHookDispatcher();
        m_physDomain = pd;
        // getMPAFreeMemThreshold logs through m_WLMLogger, so the logger must be assigned before
        // this call.
        initializeProperties(ctxt);
    }
    
    /**
     *  Retrieve the MPA configuration properties
     */
    private void initializeProperties(WLMInstanceContext ctx)
    {
        m_freeableCachedMemPct = getFreeableCachedMemoryPct();
		m_freeMemThreshold = getMPAFreeMemThreshold();

    	double DEFAULT_SMOOTH_CONST = 1.0; // default smoothing constant
    	double alpha = DEFAULT_SMOOTH_CONST;
    	double gamma = DEFAULT_SMOOTH_CONST;
    	
    	// Both values fall back together. If either is missing or unparsable, both are reset to
    	// 1.0. A value outside [0, 1] resets only that value.
    	try {
	           alpha = Double.parseDouble((String)ctx.getInitialConfig().get("oracle.wlm.dbwlm.mpa.alpha"));
	           gamma = Double.parseDouble((String)ctx.getInitialConfig().get("oracle.wlm.dbwlm.mpa.gamma"));
	           if(alpha < 0 || alpha > 1) {
					m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING, "Using default alpha as value " + alpha
                            + " is invalid.");
	               alpha = DEFAULT_SMOOTH_CONST;
	           }
	           if(gamma < 0 || gamma > 1) {
					m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING, "Using default gamma as value " + gamma
                            + " is invalid.");
	               gamma = DEFAULT_SMOOTH_CONST;
	           }
    	} catch (NumberFormatException nfe) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING, "Using default alpha and gamma values as at least one " +
                            "of those specified is invalid.");
    		alpha = DEFAULT_SMOOTH_CONST;
    		gamma = DEFAULT_SMOOTH_CONST;
    	} catch (NullPointerException npe) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING, "Using default alpha and gamma values as at least one " +
			"is not specified.");
    		alpha = DEFAULT_SMOOTH_CONST;
    		gamma = DEFAULT_SMOOTH_CONST;
    	}
    	
    	m_alpha = alpha;
    	m_gamma = gamma;

		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Parameters : alpha=" + m_alpha + ", gamma=" +  m_gamma);

		// A missing entry yields false. Only the text "true", in any case, enables automatic
		// actions.
		m_automaticActionsEnabled = Boolean.valueOf( (String)ctx.getInitialConfig().
			get("oracle.wlm.servercommon.rulesengine.automatic_actions_enabled"));
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Parameters : automaticActionsEnabled=" + 
			m_automaticActionsEnabled);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public MemoryMetrics getSample()
	{
		return m_sample;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isMPAEnabled()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override 
	public boolean isMPADataAvailable(){
		return true;
	}

    /**
     * Returns the fraction of page and buffer cache that is counted,
     * together with the free memory, as available memory.
     * @return the freeable cached memory fraction, 1 if the configured value is invalid
     */
    double getFreeableCachedMemoryPct()  
    {
      	String pctStr = System.getProperty(FREEABLE_CACHEDMEM_PCT_PARAM, 
      			DEFAULT_FREEABLE_CACHEDMEM_PCT);
     
      	try {
      		// The property is a percentage. "50" becomes 0.5, while "150" is out of range and
      		// falls back to 1 with a warning. "NaN" fails both comparisons and also falls back to
      		// 1.
      		double pct = Double.parseDouble(pctStr)/100;
      		if(pct >= 0 && pct <= 1) {
      			return pct;
      		} else {
      			GOMLoggingHelper.log( WLMLogger.WLMLogLevel.WARNING, "Wlmg-1022", new Object[] {pctStr});
      		}
      	} catch (NumberFormatException nfe) {
			GOMLoggingHelper.log( WLMLogger.WLMLogLevel.WARNING, "Wlmg-1021", new Object[] {pctStr});
      	}     
      	return 1;
    }
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getMPAFreeMemThreshold() 
	{
		long thr = DEFAULT_THRESHOLD_FREE_MEM;

		try {
		    // A missing property reaches parseLong as null, which throws NumberFormatException and
		    // keeps the default. No range is enforced, so zero or negative values are accepted as
		    // given.
		    thr = Long.parseLong(DBRuntimeProperties.getInstance().
			getProperty("oracle.wlm.dbwlm.mpa.free_memory_threshold"));
		} catch (NumberFormatException nfe) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING, "Value specified for " +
			"oracle.wlm.dbwlm.mpa.free_memory_threshold" + " is invalid.", nfe);
		} catch ( ConfigFileNotFoundException cfnfe ) {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING, "Properties file could not be found.", cfnfe);
        	} catch ( IOException ioe ) {
        		m_WLMLogger.log(WLMLogger.WLMLogLevel.WARNING, "IO error on properties file.", ioe);
        	}
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "MPA free memory threshold is " + thr);
		return thr;
	}
    
	private final void expireOldSamples(List<MemoryMetrics> history)
	{
		// The history is in insertion order, which is chronological because each entry is stamped
		// when it is built. The window is measured back from the newest entry, and the newest
		// entry is never removed. So the list never empties, and a single entry gives a span of
		// zero. For example, entries at 0, 30 and 61 minutes lose only the first: 61 - 0 exceeds
		// an hour, but 61 - 30 does not. The list must be non-empty on entry; init seeds it, and
		// every call follows an add.
		while (history.get(history.size()-1).getTimestamp().getTime() - history.get(0).getTimestamp().getTime() >
			MS_IN_AN_HOUR) {
			history.remove(0);
		}
	}
	
    /**
     * Causes the progress of the WLM MPA Task, when run under single-step
     * mode. Throws if the WLM is not under single-step mode.
     */
    @Override
	public void runTask() {
    	// Stepping is allowed only under single-step mode.
    	if (! m_WLMInstanceContext.singleStepEnabled()) {
    		throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    	}
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Running task");
        (m_MPAScheduler).runTask();
    }

    /**
     * Alters the run stage of the WLM MPA Task under single step mode from
     * in progress to running freely. Throws if the WLM is not under
     * single-step mode.
     */
    @Override
	public void setFreeRunning(){
    	if (! m_WLMInstanceContext.singleStepEnabled()) {
    		throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    	}
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Switching to free-running mode");
        (m_MPAScheduler).setFreeRunning();
    }

    /**
     * Returns a new MemoryMetrics object representing the 
     * most recent raw metrics returned from the IPD OS system
     * 
     * @return an up-to-date memory metrics sample
     */
    private MemoryMetrics getMemoryMetrics(IPDOSView sample)
    {
        // a nominal timestamp
        Date timestamp = new Date();

        Set<IPDOSTable> tables = sample.getTables();
        Set<NodeMemoryMetrics> nodeMetrics = new HashSet<NodeMemoryMetrics>();
            
        for(IPDOSTable tbl : tables)
        {
           for(IPDOSRow row : tbl.getRows()) {   
        	   // The presence of PHYSICAL_MEMORY_FREE selects the detailed form that carries cache
        	   // figures. Rows without it give metrics where only total free memory is used.
        	   if (row.getValue("PHYSICAL_MEMORY_FREE") != null) {  // sample with detailed memory metrics
        		   
        		   nodeMetrics.add(
	                    new NodeMemoryMetrics((String)row.getValue("NODE_NAME"),
	                    		((Number)(Number)row.getValue("PHYSICAL_MEMORY")).doubleValue(),
	                        	((Number)(Number)row.getValue("FREE_MEMORY")).doubleValue(),
	                    		((Number)(Number)row.getValue("SWAP_TOTAL")).doubleValue(),
	                        	((Number)(Number)row.getValue("SWAP_IN_USE")).doubleValue(),
	                        	((Number)row.getValue("DATA_QUALITY_FLAG")).intValue(),
	                        	((Number)(Number)row.getValue("PHYSICAL_MEMORY_FREE")).doubleValue(),
	                        	((Number)(Number)row.getValue("PAGE_CACHE")).doubleValue(),
	                        	((Number)(Number)row.getValue("BUFFER_CACHE")).doubleValue(),
	                        	((String)row.getValue("COLLECTION_TIMESTAMP"))));
        		   
        	   } else {  // Common memory metrics attached only
        		   
        		   nodeMetrics.add(
	                    new NodeMemoryMetrics((String)row.getValue("NODE_NAME"),
	                    		((Number)(Number)row.getValue("PHYSICAL_MEMORY")).doubleValue(),
	                        	((Number)(Number)row.getValue("FREE_MEMORY")).doubleValue(),
	                    		((Number)(Number)row.getValue("SWAP_TOTAL")).doubleValue(),
	                        	((Number)(Number)row.getValue("SWAP_IN_USE")).doubleValue(),
	                        	((Number)row.getValue("DATA_QUALITY_FLAG")).intValue(),
	                        	((String)row.getValue("COLLECTION_TIMESTAMP"))));        		   
        	   }
           }
        }
            
        return new MemoryMetrics(timestamp, nodeMetrics);

    }
    
    /**
     * Returns a new MemoryMetric object that is empty 
     * 
     * @return an up-to-date, empty memory metrics sample
     */
    private MemoryMetrics getInitialSample()
    {
        return MemoryMetrics.getEmptySample();
    }
    
    /**
     * Returns a empty IPD OS View object
     */
    private IPDOSView getEmptySample()
    {
    	return new IPDOSView(0, IPDOSView.ViewKind.MemoryMetrics, "Node Memory Metrics",
    			new HashSet<>(), new HashSet<>());
    }

    @Override
    protected void init()
    {
        // Seeding both histories and the current sample means the first expiry pass and any early
        // getSample caller find an entry.
        MemoryMetrics mm = getInitialSample();
        m_sample = mm;
        m_RawMetricsHistory.add(mm);
        m_SmoothedMetricsHistory.add(mm);
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Initialized MPAModule successfully");
    }
	
	@Override
	protected void crossRegister()
	{
		m_initialStateLogged = false;
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Cross registered MPAModule successfully");
	}

	@Override
	protected void activateTasks()
	{
		// Each activation starts with empty bookkeeping, so proposal suppression and alert state
		// do not carry over from an earlier activation.
		m_startedServers = new HashSet<String>();
		m_stoppedServers = new HashSet<String>();
		m_knownServers = new HashSet<String>();
		m_alertedRedServers = new HashSet<String>();
		m_alertedRedServersSPs = new HashMap<String,String>();
		m_alertedRedServerPools = new HashSet<String>();

		m_MPAScheduler = new WLMScheduledThreadPoolExecutor(new ThreadFactory() {
				@Override
			public Thread newThread(Runnable r)
			{
				return new Thread(r, "MPA Task Thread " + m_WLMInstanceContext.getTimeSource().getTimeInMillis());
			}
		}, m_WLMInstanceContext, true, "MPA");

		// The first run is immediate. Later runs start MPA_TASK_DELAY after the previous run
		// finishes, so a slow fetch delays the next run.
		m_MPAResult = m_MPAScheduler.scheduleWithFixedDelay(
			m_MPATask, 0, MPA_TASK_DELAY, TimeUnit.MILLISECONDS);
	
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "The MPA Task has been started");
	}
	
	@Override
	protected void deactivateTasks()
	{
		try {
			m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Attempting to deactivate MPA task now");
		    assert m_MPAResult != null : "Attempting to deactivate MPA task when its not activated.";	    
		    if (m_MPAScheduler != null) {
                m_MPAScheduler.shutdown();
                // The timeout scales with the runtime multiplier; 300 with a multiplier of 2 gives
                // 600 seconds.
                int waitTime = MPA_DEACTIVATE_TIMEOUT * DBRuntimeProperties.getWlmMultiplier();
				m_WLMLogger.log(WLMLogger.WLMLogLevel.CONFIG, "Using deactivation timeout of " + waitTime + " s for MPA Task.");
                // The state is cleared only after the task has fully stopped, so a running cycle
                // never sees null sets. On timeout everything is kept and the failure is thrown.
                if(m_MPAScheduler.awaitTermination(waitTime, TimeUnit.SECONDS)) {
                    m_MPAScheduler = null;

					m_alertedRedServers = null;
					m_alertedRedServersSPs = null;
					m_alertedRedServerPools = null;
                    m_startedServers = null;
                    m_stoppedServers = null;
                    m_knownServers = null;
					m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "The MPA Task has been terminated");
                } else {
                    throw new WLMUncheckedInternalErrorException("Wlmd-2018", "MPA Task", null);
                }
            }
		} catch(InterruptedException ie) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ie);                
		}		
	}
    
	@Override
	protected void unRegister() 
	{
		// The connection is disconnected but the field keeps its reference.
		if(m_IPDOSConnection != null) {
			m_IPDOSConnection.disconnect();
		}
		m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Unregistered MPAModule successfully");
	}

	@Override
    protected void destroy()
    {
        m_WLMLogger.log(WLMLogger.WLMLogLevel.FINEST, "Destroyed MPAModule successfully");
    }
	
    /**
     * Determines if the MPA module and task is running fine,
     * and throws an exception if it is not.
     */
    @Override
    public void assertStillOK()
    {
        if(m_Status != ComponentStatus.ACTIVATED)
            return;
        try {
			assert m_MPAResult != null : "MPA Task not started";
			// A periodic task's future is done only when the task has stopped. get then rethrows
			// the task's failure; a cancellation ends up wrapped by the generic catch.
			if (m_MPAResult.isDone()) {
		    	m_MPAResult.get();
            }
        } catch (ExecutionException ee) {
            ExceptionHelper.launderThrowable(ee.getCause());
        } catch (Exception e) {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
        }
    }

	@Override
	public WLMComponent getWLMComponent()
	{
		return this;
	}
}
