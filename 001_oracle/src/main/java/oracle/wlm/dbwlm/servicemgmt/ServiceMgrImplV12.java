package oracle.wlm.dbwlm.servicemgmt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.srvm.CommunicationException;
import oracle.wlm.dbwlm.srvm.InfrastructureException;
import oracle.wlm.dbwlm.srvm.SRVMAdapter;
import oracle.wlm.dbwlm.srvm.SRVMAdapter.ServerPoolAttribute;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactory;
import oracle.wlm.dbwlm.srvm.StateChangeException;
import oracle.wlm.rulefacts.Machine;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemahelpers.PolicyServerPool;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.util.TestHookLocation;

/**
 * The ServiceMgrImplV12 is the ServiceMgrBase for Database WLM on 12C 
 * and beyond.
 */
public class ServiceMgrImplV12 extends ServiceMgrBase
{
  public ServiceMgrImplV12(WLMInstanceContext context, SRVMAdapterFactory srvmAdapterFactory)
  {
    super(context, srvmAdapterFactory);
    m_logger.log(WLMLogLevel.CONFIG, "Constructing V12 service mgr");
  }

  /**
   * Registers a configuration policy set in SRVM.
   * 
   * @param policyToActivate - name of the active policy that needs to be configured
   */
  private void registerConfigPolicySet(String policyToActivate) {
    Map<String, List<Map<ServerPoolAttribute, String>>> cpsSpConfiguration = getCpsSpConfs();

    // sync call to register the policy set with SRVM
    boolean done = false;
    Exception exception = null;
    // Up to three attempts, with retryCount 0, 1 and 2. Only CommunicationException is retried,
    // and a sleep follows every such failure, including the last. InfrastructureException ends the
    // loop at once.
    for (int retryCount = 0; !done && retryCount <= 2; retryCount++)
    {
      try
      {
        // The adapter and the rank info are fetched again on each attempt, while the server pool
        // configuration is built only once before the loop.
        SRVMAdapter srvmAdapter = getSRVMAdapter();
        // for each policy, the rank of each database
        Map<String, Map<String, Integer>> policytoDbRankinfo = getDbRankInfo(srvmAdapter);
        srvmAdapter.registerConfigPolicySet(policyToActivate, cpsSpConfiguration, policytoDbRankinfo);
        done = true;
      }
      catch(CommunicationException ce)
      {
        exception = ce;
        m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrV12RegisterConfigPolicySet_1, this, new Object[]{retryCount, ce});
        doClientSleep();
      }
      catch(InfrastructureException ie)
      {
        // Re-throw, handle it in the layer above.
        throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ie);
      }
    }

    // If the loop ends and done==false, it means we gave up after repeated attempts
    if (!done)
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", exception);
  }

  /**
   * This method builds the configuration policy set structure (input for the SRVM adapter) describing active policy's server pools configuration
   */
  private Map<String, List<Map<ServerPoolAttribute, String>>> getCpsSpConfs() {

    Map<String, List<Map<ServerPoolAttribute, String>>> cpsConfiguration = 
        new HashMap<String, List<Map<ServerPoolAttribute, String>>>();
    for(Entry<String, Map<String, PolicyServerPool>> policyEntry : m_WLMInstanceContext.getPersistenceMgr().getPolicySetServerPools().entrySet())
    {
      List<Map<ServerPoolAttribute, String>> cpSpsConfs = 
          new ArrayList<Map<ServerPoolAttribute, String>>(); 
      for(Entry<String, PolicyServerPool> spEntry : policyEntry.getValue().entrySet())
      {
        String spName = m_crsDomain.getSpName(spEntry.getKey());
        // Server pools named "Generic" are never sent to SRVM. A policy whose pools are all
        // skipped still gets an empty list.
        if (spName.equals("Generic"))
          continue;

        Map<ServerPoolAttribute, String> spConf = 
            new HashMap<ServerPoolAttribute, String>();
        PolicyServerPool tmpWlmSp = spEntry.getValue();

        spConf.put(ServerPoolAttribute.NAME, spName);
        // importance is user modifiable
        spConf.put(ServerPoolAttribute.IMPORTANCE, String.valueOf(tmpWlmSp.getImportance()));
        // for the Free server pool, all fields except IMPORTANCE will be unmodifiable
        if (getSRVMAdapter().getFreeSPName().equals(spName))
        {
          // For the Free pool only NAME and IMPORTANCE go into the map; MIN_SIZE and MAX_SIZE are
          // left out.
          m_logger.log(WLMLogLevel.CONFIG, "Setting importance for server pool Free to "+tmpWlmSp.getImportance()+
              ". Min and max size for server pool "+
              "Free are not user modifiable.");
        }
        else
        {
          spConf.put(ServerPoolAttribute.MIN_SIZE, String.valueOf(tmpWlmSp.getMinSize()));
          spConf.put(ServerPoolAttribute.MAX_SIZE, String.valueOf(tmpWlmSp.getMaxSize()));
          m_logger.log(WLMLogLevel.CONFIG, "Setting values for server pool "+spEntry.getKey()+":  importance is "+
              tmpWlmSp.getImportance() +
              ", max size is "+tmpWlmSp.getMaxSize() +
              ", min size is "+tmpWlmSp.getMinSize());
        }
        cpSpsConfs.add(spConf);
      }

      cpsConfiguration.put(policyEntry.getKey(), cpSpsConfs);
    }
    return cpsConfiguration;
  }

  /**
   * This method builds the DB ranking map for all DBs and policys.
   * 
   * @param srvm - the adapter object
   * @return - the DB ranking map for all DBs and policies.
   */
  private Map<String, Map<String, Integer>> getDbRankInfo(SRVMAdapter srvm) throws CommunicationException {
    Set<String> allDbNames = new HashSet<>();
    Map<String, String> serviceDbMap = new HashMap<>();
    try
    {
      allDbNames = srvm.getConfiguredDbNames();
      serviceDbMap = srvm.getServiceToDbMap();
    }
    catch(StateChangeException sce)
    {
      // Re-throw, handle it in the layer above.
      m_logger.log(WLMLogLevel.FINE, "Got StateChangeException while trying to get database information for ranking:  "+sce);
      // Not retried by registerConfigPolicySet; it surfaces at once as the unchecked Wlmd-2014
      // problem.
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", sce);
    }
    // for each policy, the pc to rank map
    Map<String, Map<String, Integer>> perfPolicyPcRankMap = 
        m_WLMInstanceContext.getPersistenceMgr().getPerfPolicyPcRankMap();
    if (m_logger.isLoggable(WLMLogLevel.FINEST))
      m_logger.log(WLMLogLevel.FINEST, "perfPolicyPcRankMap contains "+perfPolicyPcRankMap.keySet().size()+" policies");

    Map<String, Map<String, Integer>> policytoDbRankInfoMap = 
        new HashMap<String,Map<String, Integer>>();
    // for each pc, the set of services that belong to the pc
    Map<String, Set<String>> pcToServicesMap = m_WLMInstanceContext.getPersistenceMgr().getPcServiceMap();
    for(String policyName: perfPolicyPcRankMap.keySet())
    {
      Map<String, Integer> dbRankMap = new HashMap<>();
      for(String db : allDbNames)
      {
        // all ranks initialized at 0
        dbRankMap.put(db, 0);
      }
      // if policyName is Default, everything stays at 0
      if (policyName.equals("DefaultPolicy"))
      {
        // Only the exact name "DefaultPolicy" gets this all-zero map, whatever ranks are stored
        // for it.
        policytoDbRankInfoMap.put(policyName, dbRankMap);
        continue;
      }
      // the pc to rank map for the current policy
      Map<String, Integer> pcRankMap = perfPolicyPcRankMap.get(policyName);
      // Example: in policy P, pcA has rank 3 and holds svc1 on db1, and pcB has rank 5 and holds
      // svc2 on db1. db1 ends at 5, and a database with no ranked service stays at 0. Ranks are
      // only ever raised, so each database gets the maximum of its services' pc ranks and never
      // less than 0.
      for(String pc : pcRankMap.keySet())
      {
        // for each service in the pc, 
        // get the highest rank among all pcs active in policyName where it belongs to
        for (String svcName : pcToServicesMap.get(pc))
        {
          // svcName could be hidden and filtered out by serviceDbMap
          if (serviceDbMap.keySet().contains(svcName))
          {
            Integer serviceRank = pcRankMap.get(pc);
            if (serviceRank > dbRankMap.get(serviceDbMap.get(svcName)))
              dbRankMap.put(serviceDbMap.get(svcName), serviceRank);
          }
        }
      }
      policytoDbRankInfoMap.put(policyName, dbRankMap);
    }
    if (m_logger.isLoggable(WLMLogLevel.CONFIG))
      m_logger.log(WLMLogLevel.CONFIG, "Policy to db rank map:\n"+policytoDbRankInfoMap.toString());
    return policytoDbRankInfoMap;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setConfigPolicies(String activePolicy) {
    registerConfigPolicySet(activePolicy);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void activateConfigPolicy(String policyName) {
    registerConfigPolicySet(policyName);
  }

  /**
   * Builds the topology snapshot.
   * @return - topology snapshot.
   */
  private TopologySnapshot buildTopologySnapshot(long version) throws CommunicationException
  {
    try
    {
      TopologySnapshot topoSnapshot = null;      
      long startTime = m_timeSource.getTimeInMillis();
      if (m_logger.isLoggable(WLMLogLevel.FINEST))
        m_logger.log(WLMLogLevel.FINEST, "buildTopologySnapshot started at "+startTime);
      if (m_logger.isLoggable(WLMLogLevel.FINEST))
        m_logger.log(WLMLogLevel.FINEST, "buildTopologySnapshot after getSimpleSnapshot: " +
                                      "elapsed time since start of the build is "+
                                      (m_timeSource.getTimeInMillis() - startTime)+" ms");
      SRVMAdapter srvm = getSRVMAdapter();
      // simple snapshot holding the server pool UIDs and server names for each SP
      m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrSnapshotAtBuildStart, this, new Object[0]);
      Map<String, ServerPoolFound> spFoundMap = buildSPFoundMap(srvm);
      if (m_logger.isLoggable(WLMLogLevel.FINEST))
        m_logger.log(WLMLogLevel.FINEST, "buildTopologySnapshot after buildSPFoundMap: " +
                                      "elapsed time since start of the build is "+
                                      (m_timeSource.getTimeInMillis() - startTime)+" ms");
      // instance data for the topo snapshot
      Set<InstanceConfig> instDataSet = buildInstConfSet(spFoundMap, srvm);
      if (m_logger.isLoggable(WLMLogLevel.FINEST))
        m_logger.log(WLMLogLevel.FINEST, "buildTopologySnapshot after buildInstDataSet: " +
                                      "elapsed time since start of the build is "+
                                      (m_timeSource.getTimeInMillis() - startTime)+" ms");
      // The snapshot gets copies wrapped as unmodifiable, so later changes to spFoundMap do not
      // reach it.
      Set<ServerPoolFound> spFoundSet = Collections.unmodifiableSet( new HashSet<ServerPoolFound>(spFoundMap.values()) );
      Set<Machine> machineSet = Collections.unmodifiableSet( new HashSet<Machine>(buildMachineSet(spFoundSet, srvm)) );
      topoSnapshot = new TopologySnapshot(version, m_clusterName, m_crsClusterSet, spFoundSet, instDataSet, machineSet);
      if (m_logger.isLoggable(WLMLogLevel.FINEST))
      {
        Date date = new Date();
        m_logger.log(WLMLogLevel.FINEST, "buildTopologySnapshot finished at "+date.toString()+
            ", elapsed time is "+(date.getTime() -  startTime)+" ms"+
            "\ntopology snapshot is:\n" +  topoSnapshot.toString());
      }
      return topoSnapshot;
    }
    catch(StateChangeException sce)
    {
      m_logger.log(WLMLogLevel.FINE, "Got StateChangeException while trying to get SRVM snapshot:  "+sce);
      // StateChangeException becomes unchecked here. CommunicationException goes to
      // getTopologySnapshot, which retries it.
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", sce);
    }
  }

  /**
   * Synchronized so concurrent callers share one cached snapshot and never rebuild it or move
   * m_curSeqNumber at the same time.
   */
  @Override
  public synchronized TopologySnapshot getTopologySnapshot() 
  {
    int exceptionCount = 0;
    do
    {
      try
      {
        long curSeqNum = wlmGetCRSSeqNumber();
        // Rebuild only when there is no snapshot yet or the CRS sequence number has advanced;
        // otherwise the cached snapshot is returned as is.
        if ( (m_cachedTopologySnapshot == null) || (m_curSeqNumber < curSeqNum) )
        {
          // we need the version number to be strictly increasing
          TopologySnapshot newSnap = buildTopologySnapshot( (m_cachedTopologySnapshot == null) ? 1 : 
            m_cachedTopologySnapshot.getVersionNumber() + 1 );
          // A rebuild that shows no change is dropped, so the cached snapshot keeps its old
          // version and the next rebuild again uses that version plus one. Versions therefore rise
          // by exactly one per accepted change.
          if ( (m_cachedTopologySnapshot == null) || (newSnap.hasChanged(m_cachedTopologySnapshot)) )
            m_cachedTopologySnapshot = newSnap;
          // Remember the seq num to return the snapshot with the version corresponding to this seq num;
          // only after the build, so that a failed build is made again on the next call
          m_curSeqNumber = curSeqNum;
        }
        // we got the snapshot so update the 'valid till now' silence watch dog
        m_lastValidTimstampInMillis = m_timeSource.getTimeInMillis();
      }
      catch(CommunicationException ce)
      {
        // The count covers only this call. With no cached snapshot the first three failures sleep
        // and retry. The fourth failure, and any failure once a snapshot exists, goes to
        // handleSnapshotException. If that returns normally, the loop keeps going until a snapshot
        // is cached.
        exceptionCount++;
        m_logger.log(WLMLogLevel.FINE, "Got CommunicationException while trying to get SRVM snapshot:  "+ce);
        m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrSnapshotExceptionCatch, this, new Object[0]);
        // with no snapshot yet and retries left, sleep and get the snapshot again;
        // otherwise let handleSnapshotException deal with it
        if ( (m_cachedTopologySnapshot == null) && (exceptionCount < 4) )
        {
          doClientSleep();      
        }
        else
        {
          handleSnapshotException(ce);
        }
      }
    } while (m_cachedTopologySnapshot == null);

    return m_cachedTopologySnapshot;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Set<String> getCandidateServersForSP(String donorSpId, String targetSpId) 
  {
    Set<String> victims = new HashSet<String>();
    // Up to three attempts. A StateChangeException is followed by a sleep and another try, even on
    // the last attempt, so three of them in a row end with an empty set. A CommunicationException
    // on the third attempt is thrown as unchecked.
    for (int retryCount = 0; retryCount <= 2; retryCount++)
    {
      try
      {
        TopologySnapshot ts = getTopologySnapshot();
        Set<String> spServers = ts.getServerNodeNamesForSP( donorSpId );
        Set<String> spNames = ts.getAllServerPoolNames();
        // The result is empty when the donor pool has no servers or the target pool is not in the
        // snapshot. Otherwise only SRVM candidates that currently sit in the donor pool are kept.
        if (!spServers.isEmpty() && spNames.contains(m_crsDomain.getSpName(targetSpId)))
        {
          m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrGetCandidateServers_1, this, new Object[0]);
          Set<String> catServers = getSRVMAdapter().getCandidateServersForSP(m_crsDomain.getSpName(targetSpId));
          // retainAll changes the adapter's returned set in place, and that same set is returned.
          catServers.retainAll(spServers);
          victims = catServers;
        }
        m_logger.log(WLMLogLevel.FINEST, "There are "+victims.size() +
            " servers that can be moved from "+donorSpId+
            " to "+targetSpId+
            (" and they are "+victims.toString() + "."));
        return victims;
      }
      catch(StateChangeException sce)
      {
        m_logger.log(WLMLogLevel.FINEST, "Got a StateChangeException in getCandidateServersForSP. "+m_crsDomain.getSpName(targetSpId)+" no longer exists.", sce);
        m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.ServiceMgrGetCandidateServers_2, this, new Object[0]);
      }
      catch(CommunicationException ce)
      {
        m_logger.log(WLMLogLevel.FINEST, "Got a CommunicationException in getCandidateServersForSP.", ce);
        if (retryCount >= 2)
        {
          // we exhausted the retries.
          throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ce);
        }
      }
      // Reached after a StateChangeException, or a CommunicationException with retries left.
      m_logger.log(WLMLogLevel.FINEST, "Waiting after a communication error.");
      doClientSleep();
    }
    return victims;
  }
}
