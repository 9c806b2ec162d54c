/*
 * Manages CRS server pools and database services for workload management through an SRVMAdapter
 * that is obtained from a factory on demand. It relocates nodes between pools with bounded
 * retries. It starts or stops the services on one node after filtering them by state, enablement,
 * manual policy, role and cardinality. It also builds the pieces a TopologySnapshot is assembled
 * from: server pool found objects, instance configs, machines and knob sensors. The generic pool
 * is split into one fake single-node pool per server, recorded in two maps that buildSPFoundMap
 * rebuilds and that buildInstConf and buildMachineSet read afterwards, so buildSPFoundMap must run
 * first. Running instances and knob sensors are cached and reused until the CRS sequence number
 * advances.
 */
package oracle.wlm.dbwlm.servicemgmt;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.srvm.CommunicationException;
import oracle.wlm.dbwlm.srvm.InfrastructureException;
import oracle.wlm.dbwlm.srvm.SRVMAdapter;
import oracle.wlm.dbwlm.srvm.SRVMAdapterFactory;
import oracle.wlm.dbwlm.srvm.ServiceAttributeTriplet;
import oracle.wlm.dbwlm.srvm.StateChangeException;
import oracle.wlm.rulefacts.Machine;
import oracle.wlm.rulefacts.NewConnectionsKnobSensor;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.StopWorkKnobSensor;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.TestHookLocation;
import oracle.wlm.util.TimeSource;

/**
 * Holds state shared across calls: the CRS cluster domain used to convert between pool ids and
 * names, the caches keyed by CRS sequence number, the shared adapter field and the fake
 * generic-pool maps; no method here synchronizes on any of it.
 */
abstract class ServiceMgrBase implements ServiceManager {

  /**
   * Selects the branch taken in startStopDBServices and getServicesToStopOrStart: START_SERVICES
   * adds the enablement, manual and role checks, and STOP_SERVICES adds the last-running-instance
   * check.
   */
  public enum ServiceOperation {
    STOP_SERVICES,
    START_SERVICES
  };

  /**
   * Pause in milliseconds between relocate attempts after a CommunicationException, 20 * 1000 =
   * 20,000 ms, applied by doClientSleep.
   */
  final int JMX_CLIENT_RETRY_WAIT = 20 * 1000;

  // TopologySnapshot time to live is 5 * 60 * 1000ms (5 minutes)
  final int SNAPSHOT_BUILD_TIME = 5 * 60 * 1000;

  /**
   * moveServersToSP loops while retryCount <= 2, which allows three attempts (0, 1 and 2), so it
   * can sleep up to 60 s in total before giving up.
   */
  final int MAX_JMX_RETRIES = 2;

  /**
   * Pool name that CRS reports for the generic pool. buildSPFoundMap replaces it with one pool per
   * server named "Generic_" plus the node name, and buildInstConf and buildInstConfSet test it to
   * choose the admin-managed path.
   */
  protected static final String GENERIC_SRV_GRP_NAME = "Generic";
  /**
   * Sizes and importance given to every fake per-node generic pool. A max size of 1 lets singleton
   * services pass the cardinality filter in getServicesToStopOrStart.
   */
  private static int FAKE_POOL_MIN = 1;
  private static int FAKE_POOL_MAX = 1;
  private static int FAKE_POOL_IMPORTANCE = 0;
  private static int FAKE_POOL_CURRENT_SIZE = 1;

  protected final WLMLogger m_logger;
  protected final String m_systemID;
  protected final Set<PhysDomain> m_crsClusterSet;
  protected final String m_physDomainId;
  protected final String m_scanVIPAddrPfx;
  protected final String m_clusterName;

  /**
   * Converts between pool ids and CRS pool names; it is created once in the constructor and used
   * for every id/name conversion here.
   */
  protected CRSCluster m_crsDomain;
  /**
   * Reassigned from the factory by getRunningDBInstances and startStopDBServices. getMPASensors
   * reads this field instead of asking the factory, so it relies on one of those methods having
   * run first.
   */
  private SRVMAdapter m_srvmAdapter;

  // holds a map between a fake pool name and a node name
  protected Map<String,String> m_fakeSpNameToServerMap = new HashMap<String,String>();

  // holds map between a node name and fake pool name which includes that node
  protected Map<String, String> m_serverToFakeSpMap = new HashMap<String, String>();

  /**
   * CRS sequence number read once, when the service manager is constructed.
   */
  protected long m_curSeqNumber;

  protected TopologySnapshot m_cachedTopologySnapshot;

  protected WLMInstanceContext m_WLMInstanceContext;

  protected final TimeSource m_timeSource;

  protected final SRVMAdapterFactory m_srvmAdapterFactory;

  /**
   * Create the service manager using the specified instance context and the SRVMAdapterFactory
   * @param ctx The WLM instance context supplying the system id, logger and time source.
   * @param srvmAdapterFactory The SRVMAdapterFactory that will produce SRVMAdapters for communicating with the CRS server.
   */
  ServiceMgrBase(final WLMInstanceContext ctx, final SRVMAdapterFactory srvmAdapterFactory){

    m_systemID = ctx.getSystemID();
    m_logger = ctx.getLogger();
    m_WLMInstanceContext = ctx;
    m_timeSource = ctx.getTimeSource();
    // Must be set before the try block, because wlmGetCRSSeqNumber and getSRVMAdapter inside it
    // both obtain the adapter through this factory.
    m_srvmAdapterFactory = srvmAdapterFactory;

    // Checked CommunicationException and StateChangeException are turned into the unchecked
    // infrastructure exception, so a failed cluster query aborts construction; an
    // InfrastructureException from the factory already arrives unchecked through getSRVMAdapter.
    try {
      final ServiceMgrAssemblyHelperImpl assemblyHelper = new ServiceMgrAssemblyHelperImpl();
      m_clusterName = assemblyHelper.getClusterName();
      m_curSeqNumber = wlmGetCRSSeqNumber();

      final Set<PhysDomain> crsClusterSet = new HashSet<PhysDomain>();
      // The single CRS domain object: its id becomes m_physDomainId, and it is the only member of
      // the read-only m_crsClusterSet.
      m_crsDomain = new CRSCluster(m_clusterName, "");
      m_logger.log(WLMLogLevel.FINEST, "Service mgr after crs domain created: " +
          " domain object is " + m_crsDomain.toString());

      m_physDomainId = m_crsDomain.getId();

      crsClusterSet.add(m_crsDomain);
      m_crsClusterSet = Collections.unmodifiableSet(crsClusterSet);

      // Prefix placed into ADDRESS_LIST of every connection string built by getConnectionString.
      m_scanVIPAddrPfx = getSRVMAdapter().getConnectionStringPrefix();

    } catch (CommunicationException ce) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ce);

    } catch (StateChangeException sce) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", sce);

    }
  }

  /*
   * (non-Javadoc)
   *
   * @see oracle.wlm.dbwlm.servicemgmt.ServiceManager#moveServersToSP(java.util.List, java.lang.String)
   */
  @Override
  public void moveServersToSP(
      final List<String> serverNodeNameList,
      final String targetSPId) {

    m_logger.log(WLMLogLevel.FINEST, "moveServersToSP() system id " + m_systemID + " for server pool " +
        targetSPId + " with server list <" +
        serverNodeNameList.toString() + ">");

    boolean done = false;

    int retryCount = 0;
    // Each pass fetches a fresh adapter and resolves the pool name again, so a retry never reuses
    // the adapter that just failed. A CommunicationException sleeps and loops, a
    // StateChangeException aborts at once as an incorrect-state error, and success sets done and
    // leaves the loop.
    while (retryCount <= MAX_JMX_RETRIES) {
      try {
        m_WLMInstanceContext.getTestHookDispatcher().invoke(
            TestHookLocation.ServiceMgrMoveServersBeforeGetAdapter,
            this);

        final SRVMAdapter srvm = getSRVMAdapter();
        // Converts the pool id passed by the caller into the CRS pool name that relocateServers
        // expects.
        final String spName = m_crsDomain.getSpName(targetSPId);

        m_WLMInstanceContext.getTestHookDispatcher().invoke(
            TestHookLocation.ServiceMgrMoveServersBeforeRelocate,
            this);

        final String[] results = srvm.relocateServers(
            true,
            spName,
            serverNodeNameList);

        // The returned CRS messages are only logged; success is taken to mean that the call
        // returned without an exception.
        m_logger.log(WLMLogLevel.CONFIG,
            "return CRS messages from relocateServers() for servers: " +
            serverNodeNameList.toString() +
            " is " +
                Arrays.toString(results));

        done = true;
        break;

      } catch (CommunicationException ce) {
        // doClientSleep restores the interrupt flag, but the flag is not checked here, so once the
        // thread is interrupted later sleeps return at once and the attempts run back to back.
        doClientSleep();

        m_WLMInstanceContext.getTestHookDispatcher().invoke(
            TestHookLocation.ServiceMgrClientRetryAfterSleep,
            this);

      } catch (StateChangeException sce) {
        throw new WLMUncheckedIncorrectStateException("Wlmd-2019", sce);
      }

      retryCount++;
    }

    // Reached only when all three attempts failed with CommunicationException.
    if (!done) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014");
    }

    m_logger.exiting("moveServersToSP()", "system id " + m_systemID + " for server pool " + targetSPId);
  }

  /**
   * Cached result of getRunningDBInstances, stamped with the CRS sequence number it was built at;
   * it is also what gets returned when a rebuild fails.
   */
  private MPARunningInstances m_mpaRunningInstances;

  /*
   * (non-Javadoc)
   *
   * @see oracle.wlm.dbwlm.servicemgmt.ServiceManager#getRunningDBInstances()
   */
  // TODO: should the MPARunningInstances encompass the MPASensor data?
  @Override
  public MPARunningInstances getRunningDBInstances() {

    try {
      m_logger.log(WLMLogLevel.FINEST, "Entering  getMPAInstances()");
      // A failure here is caught below, and the method then returns the previous cache, which is
      // null if none was ever built.
      final long curSeqNum = wlmGetCRSSeqNumber();

      // Reuses the cache while its number is not behind CRS: with a cached 42, a current 42
      // returns the cache and a current 43 rebuilds.
      if (m_mpaRunningInstances != null && m_mpaRunningInstances.getCrsSeqNum() >= curSeqNum) {
        m_logger.log(WLMLogLevel.FINEST, "no change in cluster, so returning cached MPARunningInstance ");
        return m_mpaRunningInstances;
      }
      // building map
      Map<String, Map<String, Set<String>>> spNodeMap = new HashMap<String, Map<String, Set<String>>>();

      Map<String, String> spNameMap = new HashMap<String, String>();
      m_srvmAdapter = getSRVMAdapter();

      Set<String> serverPoolSet = m_srvmAdapter.getAllServerPools();
      Set<String> policyManagedSpSet = m_srvmAdapter.getPolicyManagedSPs(serverPoolSet);

      Map<String, Set<String>> nodeDBMap;
      // For each non-empty pool, inverts the pool's database-to-nodes map into node-to-databases.
      // With {db1=[n1,n2], db2=[n2]} and servers n1 and n2, the result is {n1=[db1],
      // n2=[db1,db2]}; a server hosting no database gets an empty set.
      for (String spName : serverPoolSet) {
        Set<String> servers = m_srvmAdapter.getServers(spName);
        // Empty pools get no entry in either map.
        if (servers.isEmpty()) {
          continue;
        }
        Map<String, Set<String>> spNodeDBMap = m_srvmAdapter.getSpNodeDBMap(spName);
        m_logger.log(WLMLogLevel.FINEST, "server pool name is " + spName);
        m_logger.log(WLMLogLevel.FINEST, "server pool to node map is " + spNodeDBMap);
        nodeDBMap = new HashMap<String, Set<String>>();

        for (String server : servers) {
          Set<String> dbSet = new HashSet<String>();
          for (Entry<String, Set<String>> dbEntry : spNodeDBMap.entrySet()) {
            String dbName = dbEntry.getKey();
            Set<String> nodeSet = dbEntry.getValue();
            if (nodeSet.contains(server)) {
              dbSet.add(dbName);
            }
          }
          nodeDBMap.put(server, dbSet);
        }
        m_logger.log(WLMLogLevel.FINEST, "node to DB map is " + nodeDBMap);
        // Both maps are keyed by pool id, not by CRS pool name; spNameMap keeps the id-to-name
        // link.
        spNodeMap.put(m_crsDomain.getSpId(spName), nodeDBMap);

        String spId = m_crsDomain.getSpId(spName);
        m_logger.log(WLMLogLevel.FINEST, "server pool id is " + spId);
        spNameMap.put(spId, spName);
      }

      // The lambda lets MPARunningInstances request sensors for a set of pools from this manager
      // later.
      m_mpaRunningInstances = new MPARunningInstances(curSeqNum, spNodeMap, spNameMap, policyManagedSpSet, s -> getMPASensors(s));

    } catch (CommunicationException e) {
      // Either failure is only logged, and any earlier cache stays in place.
      m_logger.log(WLMLogLevel.CONFIG, "Got exception while checking running instances on server pools ");
    } catch (StateChangeException e) {
      m_logger.log(WLMLogLevel.CONFIG, "Got exception while checking running instances on server pools ");
    }

    return m_mpaRunningInstances;
  }

  /*
   * (non-Javadoc)
   *
   * @see oracle.wlm.dbwlm.servicemgmt.ServiceManager#wlmGetCRSSeqNumber()
   */
  @Override
  public long wlmGetCRSSeqNumber() throws CommunicationException {

    // Every call asks the factory for an adapter, so the number is read live each time; a factory
    // failure surfaces unchecked through getSRVMAdapter.
    return getSRVMAdapter().getSeqNumber();

  }

  /*
   * (non-Javadoc)
   *
   * @see
   * oracle.wlm.dbwlm.servicemgmt.ServiceManager#removeUnmanagedDatabases()
   */
  @Override
  public void removeUnmanagedDatabases() {
    try {

      getSRVMAdapter().removeUnmanagedDatabases();

    } catch (InfrastructureException ie) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ie);
    }
  }

  /**
   * A primitive wrapper method that can be used to start any services
   * available on a node.
   *
   * @param serverName
   *          node where services need to be started on.
   * @return boolean to true if able to start services on any DB running on the
   *         node, false otherwise.
   */
  @Override
  public boolean startDBServicesOnServer(String serverName) {
    if (m_logger.isLoggable(WLMLogLevel.CONFIG)) {
      m_logger.log(WLMLogLevel.CONFIG, "Attempting to start services for server " + serverName);
    }

    return startStopDBServices(serverName, ServiceOperation.START_SERVICES);
  }

  /**
   * A primitive wrapper method that can be used to stop any services
   * available on a node.
   *
   * @param serverName
   *          node where services need to be stopped on.
   * @return boolean to true if able to stop services on any DB running on the
   *         node, false otherwise.
   */
  @Override
  public boolean stopDBServicesOnServer(String serverName) {
    if (m_logger.isLoggable(WLMLogLevel.CONFIG)) {
      m_logger.log(WLMLogLevel.CONFIG, "Attempting to stop services for server " + serverName);
    }

    return startStopDBServices(serverName, ServiceOperation.STOP_SERVICES);
  }

  /**
   * Filters serviceDBMap (database to service names) down to the services to act on, keyed by
   * database; a database left with no service is omitted. All maps passed in are keyed
   * "db:service". In serviceCardinalityMap, true means non-singleton, as buildServerPoolFound
   * records it. svcStateMap gives the running state on serverName and svcEnabled the enabled
   * state; checks that need CRS go through srvm.
   */
  private Map<String, Set<String>> getServicesToStopOrStart(
      SRVMAdapter srvm,
      Map<String, Set<String>> serviceDBMap,
      Map<String, Boolean> serviceCardinalityMap,
      Map<String, Boolean> svcEnabled,
      ServiceOperation operation,
      Map<String, Boolean> svcStateMap,
      String serverName,
      ServerPoolFound spf) throws StateChangeException, CommunicationException {

    Map<String, Set<String>> dbServicesRetMap = new HashMap<String, Set<String>>();

    for (String dbName : serviceDBMap.keySet()) {
      Set<String> serviceRetSet = new HashSet<String>();

      for (String serviceName : serviceDBMap.get(dbName)) {

        String dbSvcName = dbName + ":" + serviceName;
        if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
          m_logger.log(WLMLogLevel.FINEST, "Checking for db " + dbName + " and service" + serviceName);
        }

        // If the service is already in the desired state, skip.
        boolean serviceState = svcStateMap.get(dbSvcName).booleanValue();
        // Starting a running service or stopping a stopped one would change nothing, so such
        // services are filtered out here, before any CRS call.
        if ((serviceState && (operation == ServiceOperation.START_SERVICES)) ||
            (!serviceState && (operation == ServiceOperation.STOP_SERVICES))) {
          if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
            m_logger.log(WLMLogLevel.FINEST, "Skipping " +
                    (svcStateMap.get(dbSvcName).booleanValue() ? "start" : "stop") +
                    " operation on " + "service " + dbSvcName + " because it is already" +
                    " in the " + (svcStateMap.get(dbSvcName).booleanValue() ? "running" : "stopped") + " state");
          }

          continue;
        }

        // Start path: each check below can drop the service, and the CRS queries run only for
        // services that passed the earlier checks. A service missing from svcEnabled counts as
        // enabled; only an explicit false skips it.
        if (operation == ServiceOperation.START_SERVICES) {
          // If the service is disabled, we cannot start it
          // irrespective of serviceCardinality == true/false
          if (svcEnabled.containsKey(dbSvcName) && !svcEnabled.get(dbSvcName).booleanValue()) {
            if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
              m_logger.log(WLMLogLevel.FINEST, "DbService " + dbSvcName + " is disabled");
            }
            continue;
          }

          // Check if the service is enabled on this node; only services
          // enabled on the node are started, irrespective of cardinality.
          boolean svcNodeEnabled = srvm.isServiceEnabledOnNode(dbName, serviceName, serverName);
          if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
            m_logger.log(WLMLogLevel.FINEST, "DbService " + dbSvcName + " is " + (svcNodeEnabled ? "enabled" : "disabled") +
                    " on node " + serverName);
          }

          if (!svcNodeEnabled) {
            continue;
          }

          // Skip manual services
          if (srvm.isServiceManual(dbName, serviceName)) {
            if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
              m_logger.log(WLMLogLevel.FINEST, "Skipping operation on service " + dbSvcName + " because it is manual");
            }
            continue;
          }

          // Skip if service role does not match with DB role
          if (!srvm.checkServiceRoles(dbName, serviceName)) {
            if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
              m_logger.log(WLMLogLevel.FINEST, "Skipping operation on service " + dbSvcName + " because service role " +
                      " does not contain same role as the" + " database " + dbName);
            }
            continue;
          }
        } else if (operation == ServiceOperation.STOP_SERVICES) {
          // A non-singleton service which is running on only one instance
          // should not be stopped.
          if (serviceCardinalityMap.get(dbSvcName).booleanValue() &&
                  srvm.getServersRunningService(dbName, serviceName).size() == 1) {
            // Reached for a non-singleton service that runs on exactly one server: stopping it
            // would leave no instance running, so it is kept. If the service runs on {n1, n2}, it
            // goes on to the checks below.
            if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
              m_logger.log(WLMLogLevel.FINEST, "Skipping stop operation on DbService " + dbSvcName + " because it is running " +
                      "on only one instance");
            }
            continue;
          }
        }

        // If cardinality == SINGLETON, exclude/skip the service if the
        // max size of server group is > 1
        if (!serviceCardinalityMap.get(dbSvcName).booleanValue()) {
          // Applies to both operations for singleton services. A singleton passes only in a pool
          // whose max size is exactly 1, such as a fake generic pool; a max size of -1 is handled
          // like any size above 1 and skips the service.
          if (spf.getMaxSize() == -1 || spf.getMaxSize() > 1) {
            if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
              m_logger.log(WLMLogLevel.FINEST, "Skipping operation on service " + dbSvcName +
                      " because it is singleton and " + "its server pool" + " max size is " + spf.getMaxSize());
            }

            continue;
          }
        }

        serviceRetSet.add(serviceName);

      }

      if (!serviceRetSet.isEmpty()) {
        if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
          m_logger.log(WLMLogLevel.FINEST, "Added service set " + serviceRetSet + " for db " + dbName);
        }
        dbServicesRetMap.put(dbName, serviceRetSet);
      }
    }

    return dbServicesRetMap;
  }

  /**
   * This method operates on services on the passed in server
   * based on the value of the passed in operation.
   * For STOP_SERVICES, it will stop any services if they
   * are started on the server.
   * For START_SERVICES, it will try to start any services
   * enabled on the server.
   *
   * @param serverName
   *          node on which services are operated upon.
   * @param operation
   *          whether to start or stop services.
   * @return boolean to true if able to operate on services of any DB running on
   *         the node, false otherwise.
   */
  protected boolean startStopDBServices(String serverName, ServiceOperation operation) {

    // Locates the node's pool in the topology snapshot, fetches that pool's services (by pool name
    // when policy-managed, by node for the generic pool), takes cardinality from the snapshot and
    // states from the sensors, filters, then acts per database. It returns true once filtering
    // succeeded, even if some per-database start or stop failed. It returns false when the node
    // has no pool, a sensor is missing, or CRS fails before any action.
    try {
      // Refreshes the shared adapter field, which getMPASensors reads further down.
      m_srvmAdapter = getSRVMAdapter();
      TopologySnapshot ts = getTopologySnapshot();
      String spId = ts.getSpIdForNode(serverName);

      if (spId == null) {
        if (m_logger.isLoggable(WLMLogLevel.CONFIG)) {
          m_logger.log(WLMLogLevel.CONFIG, "Server " + serverName + " is not in current" + " snapshot. No action taken.");
        }
        return false;
      }

      Set<String> spSet = new HashSet<String>();
      spSet.add(spId);

      ServerPoolFound spf = ts.getSPFoundForSPId(spId);

      // A GenericSpFound marks a fake per-node pool of the generic pool; every other found object
      // is queried as a policy-managed pool.
      boolean isPolicyManaged = !(spf instanceof GenericSpFound);
      Map<String, Set<String>> dbServices;

      if (isPolicyManaged) {
        dbServices = m_srvmAdapter.getServices(m_crsDomain.getSpName(spId), true);
      } else {
        dbServices = m_srvmAdapter.getAdminDbServices(serverName);
      }

      Map<String, Boolean> serviceCardinalityMap = spf.getServices();
      // Passing only this pool id lets the sensor cache be reused when it already covers the pool
      // at the current sequence number.
      MPAKnobSensors sensor = getMPASensors(spSet);
      if (sensor == null) {
        return false;
      }
      NewConnectionsKnobSensor ncks = sensor.getNewConnectionsKnobSensor(spId);

      StopWorkKnobSensor stKS = sensor.getStopWorkKnobSensor(spId);
      if (ncks == null || stKS == null) {
        return false;
      }
      // svcEnabled comes from the stop-work sensor and svcState is this node's row of the
      // new-connections sensor; both are keyed "db:service".
      Map<String, Boolean> svcEnabled = stKS.getStopWorkState();

      Map<String, Boolean> svcState = ncks.getSvcSvrMap().get(serverName);

      Map<String, Set<String>> svcSets = getServicesToStopOrStart(
              m_srvmAdapter,
              dbServices,
              serviceCardinalityMap,
              svcEnabled,
              operation,
              svcState,
              serverName,
              spf);

      for (String dbName : svcSets.keySet()) {

        try {

          // Services are started or stopped only when the snapshot shows an instance of the
          // database on this node; otherwise the database is skipped, apart from the log line.
          String instName = ts.getInstanceOnServer(dbName, serverName);

          if (m_logger.isLoggable(WLMLogLevel.CONFIG)) {
            m_logger.log(WLMLogLevel.CONFIG, operation + " services " + svcSets + " on database " + dbName + " and node " +
                    serverName + " corresponding to instance " + instName);
          }

          if (instName != null) {
            if (operation == ServiceOperation.START_SERVICES) {
              m_srvmAdapter.startService(dbName, svcSets.get(dbName), serverName);
            } else {
              m_srvmAdapter.stopService(dbName, svcSets.get(dbName), serverName);
            }
          }

        } catch (StateChangeException sce) {
          // A failure on one database is logged and the loop moves on, so it does not block the
          // remaining databases.
          if (m_logger.isLoggable(WLMLogLevel.CONFIG)) {
            m_logger.log(WLMLogLevel.CONFIG, "Got exception operating on services on server " + serverName, sce);
          }
        }
      }

      return true;

    } catch (StateChangeException sce) {
      if (m_logger.isLoggable(WLMLogLevel.CONFIG)) {
        m_logger.log(WLMLogLevel.CONFIG, "Got exception operating on services on server " + serverName, sce);
      }

    } catch (CommunicationException ce) {
      if (m_logger.isLoggable(WLMLogLevel.CONFIG)) {
        m_logger.log(WLMLogLevel.CONFIG, "Got exception operating on services on server " + serverName, ce);
      }
    }

    return false;
  }

  /**
   * Handle an exception caught while retrieving the topology snapshot. If the
   * age limit of the last successful snapshot has been exceeded the
   * infrastructure is declared down; otherwise the last snapshot is still
   * considered valid.
   *
   * @param e
   *          the caught exception.
   * @throws WLMUncheckedInfrastructureProblemException
   *           if the age limit of the last snapshot has been exceeded.
   */
  protected void handleSnapshotException(Exception e) {
    m_logger.log(WLMLogLevel.FINEST, "Handling a caught exception in getTopologySnapshot()");

    m_WLMInstanceContext.getTestHookDispatcher().invoke(
        TestHookLocation.ServiceMgrSnapshotStartTimeoutNeeded,
        this);

    // Declares the infrastructure down when no valid snapshot time was ever recorded or the last
    // one has reached TOPOSNAP_AGE_LIMIT_MILLIS. Otherwise the method returns normally and the
    // caller keeps the previous snapshot.
    if (!isTopoSnapStillValid()) {

      m_WLMInstanceContext.getTestHookDispatcher().invoke(
          TestHookLocation.ServiceMgrSnapshotTimeoutExceeded,
          this);

      m_logger.log(WLMLogLevel.SEVERE, "The topology snapshot is not valid because the age limit has been reached. " +
          "Time to declare the infrastructure down.");

      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", e);
    }

    m_WLMInstanceContext.getTestHookDispatcher().invoke(
        TestHookLocation.ServiceMgrSnapshotTimeoutNotExceeded,
        this);

    m_logger.log(WLMLogLevel.FINEST, "The topology snapshot is still valid and the age limit has not been reached");

  }

  protected SRVMAdapter getSRVMAdapter() {
    try {
      // Returns the adapter the factory gives on each call and turns its checked
      // InfrastructureException into the unchecked infrastructure error, so callers only have to
      // catch the communication and state exceptions.
      return m_srvmAdapterFactory.getSRVMAdapter();
    } catch (InfrastructureException ie) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014", ie);
    }
  }

  protected void doClientSleep() {
    try {
      // Blocks the calling thread for 20 s. On interrupt, the flag is set again so code further up
      // the stack can see it, and the method returns early.
      Thread.sleep(JMX_CLIENT_RETRY_WAIT);
    } catch (InterruptedException ie) {
      Thread.currentThread().interrupt();
    }
  }

  private Set<String> getServerNodeNamesForSP(
      final String targetSP,
      final SRVMAdapter srvm)
          throws CommunicationException {
    try {
      return srvm.getServers(targetSP);
    } catch (StateChangeException ne) {
      // A StateChangeException while listing servers yields an empty set, so buildMachineSet adds
      // no machine for that pool instead of failing.
      m_logger.log(WLMLogLevel.CONFIG, "no servers for server pool <" + targetSP + "> with system id " + m_systemID);
      return new HashSet<String>();
    }
  }

  /**
   * Construct a connection string given the instanceName, database name, and
   * database domain name.
   *
   */

  private String getConnectionString(
      final String instName,
      final String dbName,
      final String dbDomain) {

    // The timing covers only building the service name, not the MessageFormat call.
    long startTime = m_timeSource.getTimeInMillis();
    final StringBuilder servNameBuf = new StringBuilder();
    // The service name is the database name, plus "." and the domain when the domain is non-empty:
    // db "orcl" with domain "dom" gives "orcl.dom", and with a null or empty domain gives "orcl".
    servNameBuf.append(/* discard instance number */dbName);

    if (dbDomain != null && dbDomain.length() != 0) {
      servNameBuf.append(".").append(dbDomain);
    }

    if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
      m_logger.log(WLMLogLevel.FINEST, "getConnectionString() has spent " +
          (m_timeSource.getTimeInMillis() - startTime) + " ms");
    }

    // The three arguments fill ADDRESS_LIST, SERVICE_NAME and INSTANCE_NAME of a thin JDBC
    // descriptor; INSTANCE_NAME pins the connection to this one instance rather than to any
    // instance offering the service.
    return MessageFormat.format(
        // listener address prefix
        "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST={0})" +
            // service name
        "(CONNECT_DATA=(SERVICE_NAME={1})" +
        // instance name
        "(INSTANCE_NAME={2})))",
        m_scanVIPAddrPfx,
        servNameBuf.toString(),
        instName);
  }

  /**
   * Given some initial information (instance name, SP name, db name, db domain
   * name, node name, etc) create an InstanceConfig object with all such fields
   * as final and which is posted in the TopologySnapshot.
   *
   */
  protected InstanceConfig buildInstConf(final String instName, final String spUAName, final ServerPoolFound spf,
      final String dbName,
      final String dbDomain, final String nodeName) {

    m_logger.log(WLMLogLevel.FINEST, "buildInstConf() called for instance " + instName);

    // For the generic pool, the pool id comes from the node's fake pool in m_serverToFakeSpMap, so
    // buildSPFoundMap must already have filled that map for this node.
    String spNameForAdminDbInstConf = null;
    if (spUAName.equals(GENERIC_SRV_GRP_NAME)) {
      spNameForAdminDbInstConf = m_serverToFakeSpMap.get(nodeName);
    }

    InstanceConfig retInstConf = null;

    if (spUAName.equals(GENERIC_SRV_GRP_NAME)) {
      // The pool name and the found object must agree: the generic name needs a GenericSpFound and
      // any other name a PolicyManagedSpFound; a mismatch throws an internal error.
      if (!(spf instanceof GenericSpFound)) {
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
      }
      retInstConf = new AdminDbInstConf(
          m_crsDomain,
          instName,
          nodeName,
          dbName,
          m_crsDomain.getSpId(spNameForAdminDbInstConf),
          getConnectionString(instName, dbName, dbDomain));
    } else {
      if (!(spf instanceof PolicyManagedSpFound)) {
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
      }
      retInstConf = new DbInstConf(
          m_crsDomain,
          instName,
          nodeName,
          dbName,
          m_crsDomain.getSpId(spUAName),
          getConnectionString(instName, dbName, dbDomain));
    }

    if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
      m_logger.log(WLMLogLevel.FINEST, "instData for instance " + instName + " is class " +
          retInstConf.getClass().getSimpleName() + ":\n" + retInstConf.toString());
    }

    return retInstConf;
  }

  /**
   * Find or build the DB instance set used in the TopologySnapshot.
   *
   */
  Set<InstanceConfig> buildInstConfSet(
      Map<String, ServerPoolFound> spFoundMap,
      SRVMAdapter srvm)
          throws CommunicationException, StateChangeException {

    // Collects one InstanceConfig per online instance of every pool in spFoundMap and returns the
    // set read-only. CRS lists generic-pool instances only under the name "Generic", so the many
    // fake pools are collapsed: the first GenericSpFound met triggers one query under that name,
    // and all later ones are skipped. For example, keys {pool1, Generic_n1, Generic_n2} give two
    // queries, one for pool1 and one for Generic.
    Set<InstanceConfig> instDataSet = new HashSet<InstanceConfig>();

    final Set<String> spNameSet = spFoundMap.keySet();
    boolean genericSpOnlineDBInstancesGotten = false;

    for (String spName : spNameSet) {

      // look up the found object for the sp name used in the CRS domain
      ServerPoolFound spf = spFoundMap.get(spName);

      if (spf instanceof GenericSpFound) {
        if (genericSpOnlineDBInstancesGotten) {
          continue;
        } else {
          spName = GENERIC_SRV_GRP_NAME;
          genericSpOnlineDBInstancesGotten = true;
        }
      }

      final Map<String, Set<String>> onlineDBInstances = srvm.getOnlineDBInstances(spName);

      if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
        m_logger.log(WLMLogLevel.FINEST, "Got online database instances for server pool " + spName + ", keyset is size " +
            onlineDBInstances.keySet().size());
      }

      for (String dbName : onlineDBInstances.keySet()) {

        for (String inst : onlineDBInstances.get(dbName)) {

          // Domain and node are fetched inside the instance loop, so a database's domain is
          // queried once per instance.
          final String dbDomain = srvm.getDatabaseDomain(dbName);
          final String nodeName = srvm.getInstNodeName(dbName, inst);

          m_WLMInstanceContext.getTestHookDispatcher().invoke(
              TestHookLocation.ServiceMgrBuildInstDataSet_1,
              this,
              dbName);

          // For generic instances spName is "Generic" at this point, which routes buildInstConf to
          // AdminDbInstConf.
          instDataSet.add(buildInstConf(inst, spName, spf, dbName, dbDomain, nodeName));
        }
      }
    }

    return Collections.unmodifiableSet(instDataSet);

  }

  protected ServerPoolFound buildServerPoolFound(
      String sp,
      SRVMAdapter srvm,
      String nodeName)
          throws StateChangeException, CommunicationException {

    // A null nodeName marks a real policy-managed pool. A non-null one marks a fake generic pool
    // for that single node, built from the node's admin-managed services.
    boolean isPolicyManagedSp = (nodeName == null) ? true : false;

    Map<String, Boolean> sMap = new HashMap<String, Boolean>();
    Map<String, Set<String>> dbServices = new HashMap<String, Set<String>>();

    if (isPolicyManagedSp) {
      dbServices = srvm.getServices(sp, false);
    } else {
      dbServices = srvm.getAdminDbServices(nodeName);
    }

    for (String db : dbServices.keySet()) {
      for (String svc : dbServices.get(db)) {
        // The value is true for a non-singleton service; admin-managed services of a fake generic
        // pool are always recorded as true.
        if (isPolicyManagedSp) {
          sMap.put(db + ":" + svc, !srvm.isServiceSingleton(db, svc));
        } else {
          sMap.put(db + ":" + svc, true);
        }
      }
    }

    if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
      m_logger.log(WLMLogLevel.FINEST, "Returning from buildSPFound(): for sp " + sp);
    }

    // Policy-managed pools take their sizes and importance from CRS; fake pools use the fixed
    // values, so their max size is 1.
    if (isPolicyManagedSp) {
      return new PolicyManagedSpFound(
          m_crsDomain,
          sp,
          srvm.getServerPoolMaxSize(sp),
          srvm.getServerPoolMinSize(sp),
          srvm.getServerPoolCurrentSize(sp),
          srvm.getServerPoolImportance(sp),
          Collections.unmodifiableMap(sMap));
    } else {
      // fake pool for a single node of the generic server pool
      return new GenericSpFound(
          m_crsDomain,
          sp,
          FAKE_POOL_MAX,
          FAKE_POOL_MIN,
          FAKE_POOL_CURRENT_SIZE,
          FAKE_POOL_IMPORTANCE,
          Collections.unmodifiableMap(sMap));
    }
  }

  /**
   * Find or build the server pool found map of the TopologySnapshot.
   *
   * @param srvm
   *          the SRVMAdapter
   * @return a <code>Map<String, ServerPoolFound></code> the map between any
   *         pool names and the found objects
   * @throws CommunicationException
   *           if we are not in valid communication with the SRVM server
   * @throws StateChangeException
   */
  protected Map<String, ServerPoolFound> buildSPFoundMap(SRVMAdapter srvm)
      throws CommunicationException, StateChangeException {

    Map<String, ServerPoolFound> spMap = new HashMap<String, ServerPoolFound>();

    final Set<String> serverPoolSet = srvm.getAllServerPools();

    // Both fake-pool maps are cleared and rebuilt on each call, so they follow the latest CRS pool
    // list.
    m_fakeSpNameToServerMap.clear();
    m_serverToFakeSpMap.clear();

    if (serverPoolSet.contains(GENERIC_SRV_GRP_NAME)) {

      // The set returned by getAllServerPools is changed in place: the generic name is removed and
      // the fake pool names are added.
      serverPoolSet.remove(GENERIC_SRV_GRP_NAME);

      final Set<String> genericServers = srvm.getServers(GENERIC_SRV_GRP_NAME);
      for (String server : genericServers) {
        String fakeSpName = "Generic_" + server;
        m_fakeSpNameToServerMap.put(fakeSpName, server);
        m_serverToFakeSpMap.put(server, fakeSpName);
      }

      serverPoolSet.addAll(m_fakeSpNameToServerMap.keySet());
    }

    // Example: pools {Generic, pool1} with generic servers {n1, n2} give keys pool1, Generic_n1
    // and Generic_n2. The map lookup passes null for pool1, making it policy-managed, and n1 or n2
    // for the fake pools.
    for (String sp : serverPoolSet) {
      spMap.put(sp, buildServerPoolFound(sp, srvm, m_fakeSpNameToServerMap.get(sp)));
    }
    return spMap;
  }

  /**
   * only points to new SRVM adapter , care should be taken not to use old srvm
   * adapter
   *
   */
  private MPAKnobSensors m_knobsensor = null;

  // spSet is for sensor delta
  @Override
  public MPAKnobSensors getMPASensors(Set<String> spSet) {
    m_logger.entering(getClass().getName(), "entering MPA Sensors");

    // Only the requested pool ids go into the new sensors, so after a rebuild the cache covers
    // just this request's pools; pools cached earlier but not requested now are dropped.
    Set<String> deltaSPId = spSet;
    Map<String, NewConnectionsKnobSensor> newConnMap = new HashMap<String, NewConnectionsKnobSensor>();
    Map<String, StopWorkKnobSensor> stWorkMap = new HashMap<String, StopWorkKnobSensor>();

    // below is for checking delta for sensor
    Set<String> spSnapshotSet = new HashSet<String>();

    Map<String, Map<String, Integer>> srvCardinalitySpMap = new HashMap<String, Map<String, Integer>>();

    try {
      // If reading the sequence number fails, everything is skipped and the previous sensors are
      // returned, which may be null.
      long curSeqNum = wlmGetCRSSeqNumber();

      // The cached sensors are returned whole only while the CRS sequence number has not advanced and
      // every requested pool is already present. Once the number advances, spSnapshotSet stays
      // empty and every requested pool is rebuilt. Pools already in the cached sensors are never
      // rebuilt.
      if (m_knobsensor != null && m_knobsensor.getCrsSeqNum() >= curSeqNum) {
        spSnapshotSet = m_knobsensor.getAllSps();
        if (spSnapshotSet.containsAll(spSet)) {
          // no change in SP groups we can return this without building any more
          // MPASensors
          m_logger.log(WLMLogLevel.FINEST, "no change in cluster, returning");
          return m_knobsensor;
        }
      }
      for (String spId : deltaSPId) {
        if (spSnapshotSet.contains(spId)) {
          // SP already present in Snapshot: keep its cached sensors
          newConnMap.put(spId, m_knobsensor.getNewConnectionsKnobSensor(spId));
          stWorkMap.put(spId, m_knobsensor.getStopWorkKnobSensor(spId));
          srvCardinalitySpMap.put(spId, m_knobsensor.getCardinalityMapForSpId(spId));
          continue;
        }

        // CRS is queried by the pool's display name, derived from its id.
        String spName = m_crsDomain.getSpDisplayName(spId);
        final Map<String, Boolean> stKnobVal = new HashMap<String, Boolean>();
        final Map<String, Map<String, Boolean>> newConVal = new HashMap<String, Map<String, Boolean>>();

        Map<String, Boolean> serviceStates = new HashMap<String, Boolean>();
        Map<String, Integer> srvCardinality = new HashMap<String, Integer>();
        try {

          // Reads through the shared m_srvmAdapter field, which getRunningDBInstances or
          // startStopDBServices must have set.
          Map<String, Map<String, ServiceAttributeTriplet>> dbSvcAttrMap = m_srvmAdapter.getServiceStates(spName);
          m_logger.log(WLMLogLevel.FINEST, "db service attribute map is " + dbSvcAttrMap);

          // Turns database, then service, then triplet into three views keyed "db:service": the
          // enabled state for the stop-work sensor, the cardinality, and a node-to-service running
          // map for the new-connections sensor. For example, orcl:sales running on n1 but not on
          // n2 gives {n1={orcl:sales=true}, n2={orcl:sales=false}}.
          for (Entry<String, Map<String, ServiceAttributeTriplet>> dbSvcEntry : dbSvcAttrMap.entrySet()) {
            String dbName = dbSvcEntry.getKey();
            Map<String, ServiceAttributeTriplet> svcNodeAttrMap = dbSvcEntry.getValue();
            for (Map.Entry<String, ServiceAttributeTriplet> svcEntry : svcNodeAttrMap.entrySet()) {
              String serviceName = svcEntry.getKey();
              String dbSvc = dbName + ":" + serviceName;
              ServiceAttributeTriplet triplet = svcEntry.getValue();
              // populate stop work sensor
              if (triplet.isEnabledState()) {
                stKnobVal.put(dbSvc, true);
              } else {
                stKnobVal.put(dbSvc, false);
              }

              srvCardinality.put(dbSvc, triplet.getCardinality());
              // populating new conn map
              Map<String, Boolean> nodeStateMap = triplet.getRunningStateOnNode();
              for (Map.Entry<String, Boolean> nodeStateEntry : nodeStateMap.entrySet()) {
                String node = nodeStateEntry.getKey();
                // Reuses the node's inner map when an earlier service already created it, so all
                // services of one node share a single map.
                if (newConVal.containsKey(node)) {
                  serviceStates = newConVal.get(node);
                } else {
                  serviceStates = new HashMap<String, Boolean>();
                  newConVal.put(node, serviceStates);
                }
                serviceStates.put(dbSvc, nodeStateEntry.getValue());
              }
            }
          }
          NewConnectionsKnobSensor newConnSensor = new NewConnectionsKnobSensor(spId, newConVal);
          newConnMap.put(spId, newConnSensor);

          StopWorkKnobSensor stSensor = new StopWorkKnobSensor(spId, stKnobVal);
          stWorkMap.put(spId, stSensor);
          // putting cardinality too.
          srvCardinalitySpMap.put(spId, srvCardinality);

        } catch (StateChangeException e) {
          // A failing pool is logged and left out of all three maps; the other requested pools
          // still get sensors.
          m_logger.log(WLMLogLevel.FINEST, "Error while generating sensor for MPA", e);
        } catch (CommunicationException e) {
          m_logger.log(WLMLogLevel.FINEST, "Error while generating sensor for MPA", e);
        }
      }

      // The new cache is stamped with the sequence number read at the start, so a CRS change
      // during the build makes the next call rebuild.
      m_knobsensor = new MPAKnobSensors(curSeqNum, newConnMap, stWorkMap, srvCardinalitySpMap);
      m_logger.log(WLMLogLevel.FINEST, "sensor tuple generated with seq num " +
          curSeqNum + " with \n new connection map " + newConnMap + " \n stop work map " + stWorkMap);
    } catch (CommunicationException come) {
      m_logger.log(WLMLogLevel.FINEST, "Error while generating sensorfor MPA", come);
    }

    return m_knobsensor;
  }

  @Override
  public NewConnectionsKnobSensor getSPNewConnectionsSensor(String spId, String nodeName) {
    return getSPNewConnectionsSensor(spId, nodeName, getSRVMAdapter());
  }

  /**
   * Builds, for one pool, a map from server to "db:service" running flags. A null nodeName means a
   * policy-managed pool whose servers and services come from CRS; otherwise only that node and its
   * admin-managed services are used. Any CRS failure yields a sensor with an empty map instead of
   * an exception.
   */
  protected NewConnectionsKnobSensor getSPNewConnectionsSensor(String spId, String nodeName, SRVMAdapter srvm) {

    try {

      boolean isPolicyManaged = (nodeName == null) ? true : false;
      Map<String, Map<String, Boolean>> spSvcSvrMap = new HashMap<String, Map<String, Boolean>>();
      String spName = m_crsDomain.getSpName(spId);
      Set<String> servers = new HashSet<String>();
      Map<String, Set<String>> dbServices;

      if (isPolicyManaged) {
        servers = srvm.getServers(spName);

        dbServices = srvm.getServices(spName, false);

      } else {
        servers.add(nodeName);

        dbServices = srvm.getAdminDbServices(nodeName);
      }

      // Each server starts with an empty map, so each service can then be marked true or false for
      // it.
      for (String server : servers) {
        spSvcSvrMap.put(server, new HashMap<String, Boolean>());
      }

      for (String db : dbServices.keySet()) {

        for (String svc : dbServices.get(db)) {
          Set<String> svcServerUp = new HashSet<String>();
          String svcCName = db + ":" + svc;
          // Servers returned here that are not in this pool's server list find no map below and
          // are only logged.
          Set<String> serverlist = srvm.getServersRunningService(db, svc, servers);

          for (String server : serverlist) {
            Map<String, Boolean> svcs = spSvcSvrMap.get(server);

            if (svcs != null) {
              svcs.put(svcCName, true);
              svcServerUp.add(server);
            } else {
              if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
                m_logger.log(WLMLogLevel.FINEST,
                        "Not adding service " + svcCName + " on server " + server +
                                " to Services to Server Map, as the" +
                                " cluster infrastructure appears to" + " be in RECONFIGURING state, and" + " hasn't yet reached a stable" + " state.");
              }
            }
          }

          // Completes the matrix: with servers {n1, n2} and the service up only on n1, n1 gets
          // true and n2 gets false.
          for (String server : servers) {
            if (!svcServerUp.contains(server)) {
              spSvcSvrMap.get(server).put(svcCName, false);
            }
          }
        }
      }

      if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
        StringBuilder sb = new StringBuilder();

        if (isPolicyManaged) {
          sb.append("Server to Service map for SP : ");
          sb.append(spId);

        } else {
          sb.append("Server to Service map for node : ");
          sb.append(nodeName);

        }

        for (String svr : spSvcSvrMap.keySet()) {
          sb.append("\nServer ").append(svr).append("\n");

          StringBuilder sbUp = new StringBuilder("  Services up :");
          StringBuilder sbDown = new StringBuilder("  Service down :");
          Map<String, Boolean> svrMap = spSvcSvrMap.get(svr);

          for (String svc : svrMap.keySet()) {
            if (svrMap.get(svc).booleanValue()) {
              sbUp.append(svc);
              sbUp.append(" ");
            } else {
              sbDown.append(svc);
              sbDown.append(" ");
            }
          }
          sb.append(sbUp);
          sb.append("\n");
          sb.append(sbDown);
        }
        m_logger.log(WLMLogLevel.FINEST, sb.toString());
      }

      return new NewConnectionsKnobSensor(spId, spSvcSvrMap);

    } catch (StateChangeException e) {

      m_logger.log(WLMLogLevel.FINEST, "Error", e);
    } catch (CommunicationException e) {
      m_logger.log(WLMLogLevel.FINEST, "Error", e);
    }
    // return new default sensor
    return new NewConnectionsKnobSensor(spId, new HashMap<String, Map<String, Boolean>>());

  }

  @Override
  public StopWorkKnobSensor getSPStopWorkSensor(String spId, String nodeName) {
    return getSPStopWorkSensor(spId, nodeName, getSRVMAdapter());
  }

  /**
   * Maps each "db:service" of the pool, or of the node's admin-managed databases when nodeName is
   * non-null, to its enabled flag from CRS; a CRS failure gives an empty sensor.
   */
  private StopWorkKnobSensor getSPStopWorkSensor(String spId, String nodeName, SRVMAdapter srvm) {

    try {

      boolean isPolicyManaged = (nodeName == null) ? true : false;
      final Map<String, Boolean> spSvcEnabledMap = new HashMap<String, Boolean>();

      final Map<String, Set<String>> dbServices = isPolicyManaged ?
              srvm.getServices(m_crsDomain.getSpName(spId), false) : srvm.getAdminDbServices(nodeName);

      for (String db : dbServices.keySet()) {
        for (String svc : dbServices.get(db)) {
          spSvcEnabledMap.put(db + ":" + svc, srvm.isServiceEnabled(db, svc));
        }
      }

      if (m_logger.isLoggable(WLMLogLevel.FINEST)) {

        StringBuilder sb = new StringBuilder();
        sb.append("Service enabled map for SP : ").append(spId);
        sb.append("\n");
        for (String svc : spSvcEnabledMap.keySet()) {
          sb.append("Service ").append(svc);
          sb.append(" is ");
          sb.append(spSvcEnabledMap.get(svc).booleanValue() ? "enabled" : "disabled");
          sb.append("\n");
        }
        m_logger.log(WLMLogLevel.FINEST, sb.toString());
      }

      return new StopWorkKnobSensor(spId, spSvcEnabledMap);

    } catch (StateChangeException e) {

      m_logger.log(WLMLogLevel.FINEST, "Error", e);
    } catch (CommunicationException e) {
      m_logger.log(WLMLogLevel.FINEST, "Error", e);
    }
    // return new default sensor
    return new StopWorkKnobSensor(spId, new HashMap<String, Boolean>());

  }

  /**
   * Time of the last recorded valid topology snapshot. -1 means none has been recorded, which
   * isTopoSnapStillValid treats as invalid.
   */
  protected long m_lastValidTimstampInMillis = -1;

  /**
   * Five minutes, which is 300,000 ms.
   */
  protected static final int TOPOSNAP_AGE_LIMIT_MILLIS = 5 * 60 * 1000;

  protected static final int TOPOSNAP_RETRY_LIMIT = 4;

  /**
   * Check to see if the TopologySnapshot is still within the age limit in
   * milliseconds specified by TOPOSNAP_AGE_LIMIT_MILLIS.
   *
   * @return true if the topology snapshot is valid; otherwise false is
   *         returned.
   */
  private boolean isTopoSnapStillValid() {

    // Check to see if the condition that means a snapshot has never been
    // taken. As you can see this occurs if the m_lastValidTimstampInMillis
    // is -1.
    if (m_lastValidTimstampInMillis == -1) {
      m_logger.log(WLMLogLevel.FINEST, "The TopologySnapshot age is -1 " +
          "this means that no TopologySnapshot has been created.");
      return false;
    }

    // Determine the time delta (or age) of the snap shot
    final long topoSnapAge = m_timeSource.getTimeInMillis() - m_lastValidTimstampInMillis;

    // Determine based on the time delta and the TOPOSNAP_AGE_LIMIT_MILLIS if
    // the snap shot is still valid or not.
    boolean valid = (topoSnapAge < TOPOSNAP_AGE_LIMIT_MILLIS);

    // Example: a last valid time of 1,000,000 and a current time of 1,250,000 give an age of
    // 250,000, below 300,000, so the snapshot is valid. At 1,300,000 the age equals the limit, and
    // the strict comparison makes it invalid.
    m_logger.log(WLMLogLevel.FINEST, "The TopologySnapshot age is " + topoSnapAge + " and " +
        "the age limit is " + TOPOSNAP_AGE_LIMIT_MILLIS + " " +
        "hence the TopologySnapshot is" + (valid ? " still " : " not ") + "valid.");

    return valid;
  }

  /**
   * Find or build the machine set used in the TopologySnapshot.
   */
  final Set<Machine> buildMachineSet(final Set<ServerPoolFound> serverPoolInfo, final SRVMAdapter srvm)
      throws CommunicationException {
    // Pairs every server with the id of the pool it belongs to. Generic pools are skipped in the
    // first loop, and their servers are added from m_fakeSpNameToServerMap under the fake pool's
    // id, so buildSPFoundMap must have run in the same refresh. A generic pool seen while the fake
    // map is empty is an internal error.
    final Set<Machine> retSet = new HashSet<Machine>();

    for (ServerPoolFound spFound : serverPoolInfo) {

      // machines of the generic server pool are added from the fake pool map below
      if (spFound instanceof GenericSpFound) {

        if (m_fakeSpNameToServerMap.isEmpty()) {
          throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        continue;
      }

      // A pool whose server list cannot be read contributes no machines.
      for (String machineId : getServerNodeNamesForSP(spFound.getSpName(), srvm)) {

        if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
          m_logger.log(WLMLogLevel.FINEST, "buildMachineSet() adding machine id " + machineId +
              ", server pool " + spFound.getSpName());
        }

        m_WLMInstanceContext.getTestHookDispatcher().invoke(
            TestHookLocation.ServiceMgrMachineBuild,
            this,
            spFound.getSpName(),
            machineId);

        retSet.add(new Machine(machineId, m_crsDomain.getSpId(spFound.getSpName())));
      }
    }

    for (String fakeSpName : m_fakeSpNameToServerMap.keySet()) {
      if (m_logger.isLoggable(WLMLogLevel.FINEST)) {
        m_logger.log(WLMLogLevel.FINEST, "buildMachineSet() adding machine id " +
            m_fakeSpNameToServerMap.get(fakeSpName) +
        ", server pool " + fakeSpName);
      }
      // Each generic node is added under its own fake pool id; for example, node n1 goes under the
      // id of Generic_n1.
      retSet.add(new Machine(m_fakeSpNameToServerMap.get(fakeSpName), m_crsDomain.getSpId(fakeSpName)));
    }

    return Collections.unmodifiableSet(retSet);
  }
}
