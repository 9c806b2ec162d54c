/*
 * Adapts cluster-management calls on CRS resources, server pools, databases, services, nodes and
 * SCAN VIPs into the name-keyed maps and sets returned through the SRVMAdapter interface.
 * Subclasses supply how single pools, single databases and the full database set are fetched.
 * Instance, service and node lookups go through per-object caches that fill on first use and are
 * shared by all methods. The pool name Generic stands for the admin-managed databases rather than
 * a real pool's contents. Library failures become CommunicationException when the exception flags
 * a CRS connection problem or a fresh CRS sequence-number read fails, and StateChangeException
 * otherwise.
 */
package oracle.wlm.dbwlm.srvm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.crs.CRSFactory;
import oracle.cluster.crs.CRSResource;
import oracle.cluster.database.DBRole;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.InstanceException;
import oracle.cluster.database.ManagementPolicy;
import oracle.cluster.database.Service;
import oracle.cluster.database.ServiceArgs;
import oracle.cluster.database.ServiceCardinality;
import oracle.cluster.database.ServiceException;
import oracle.cluster.database.StartOptions;
import oracle.cluster.database.StopOptions;
import oracle.cluster.resources.PrCpMsgID;
import oracle.cluster.resources.PrCsMsgID;
import oracle.cluster.scan.ScanFactory;
import oracle.cluster.scan.ScanListenerException;
import oracle.cluster.scan.ScanVIP;
import oracle.cluster.scan.ScanVIPException;
import oracle.cluster.server.Node;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerFactory;
import oracle.cluster.server.ServerGroupException;
import oracle.cluster.server.ServerPool;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Abstract base class for all versions of the DBWLMSRVMAdapter.
 */
abstract class SRVMAdapterBase implements SRVMAdapter {
    /**
     * Factory for CRS access.
     */
    protected final CRSFactory m_CRSFactory;
    /**
     * Factory for Server Pool access.
     */
    protected final ServerFactory m_ServerFactory;
    /**
     * Factory for scan listener access.
     */
    protected final ScanFactory m_ScanFactory;
    /**
     * Factory for database access.
     */
    protected final DatabaseFactory m_DatabaseFactory;

    /**
     * Server pool name for generic pool.
     */
    protected static final String GENERIC_SRV_GRP_NAME = "Generic";
    /**
     * delim in state attribute
     */
    protected static final String STATE_DELIM = ",";
    /**
     * open state in state attribute
     */
    protected static final String CRS_STATE_OPEN = "Open";

    /** Server pool name for free pool */
    private static final String CRS_FREE_POOL_NAME = "Free";

    /**
     * Default option for services we start
     */
    protected final StartOptions[] m_serviceStartOpts = new StartOptions[] { StartOptions.OPEN };
    /**
     * Default option for services we stop.
     */
    protected final StopOptions[] m_serviceStopOpts = new StopOptions[] { StopOptions.NORMAL };

    /**
     * Cache of the server pools read from SRVM.
     */
    protected final Map<String,ServerPool> m_serverPools;

    /**
     * Map from database UniqueName to maps from DatabaseInstance UserAssignedNames to DatabaseInstances.
     */
    protected final Map<String, Map<String, DatabaseInstance>> m_dbInsts;
    /**
     * Map from database UniqueName to services.
     */
    protected final Map<String, Map<String, Service>> m_services;
    /**
     * Map from database UniqueName to Database.
     */
    protected final Map<String, Database> m_dbs;
    /**
     * Node cache for SRVM.
     */
    protected final Map<String,Node> m_nodes;

    /**
     * Cache of admin-managed database services per node name.
     */
    protected final Map<String,Map<String,Set<String>>> m_adminDbServices;
    /**
     * Use the SCAN VIP addresses instead of the SCAN name in connection strings.
     */
    private static boolean s_useScanIP = false;

    static {
    	// Boolean.getBoolean is true only when the system property use_scan_IP exists and equals
    	// "true", ignoring case. An absent property or any other value keeps the SCAN name in
    	// connection strings. The property is read once when the class loads, so setting it later
    	// has no effect on getConnectionStringPrefix.
    	s_useScanIP = Boolean.getBoolean("use_scan_IP");
    }
	
    /**
     * Constructor
     * @throws InfrastructureException
     */
    SRVMAdapterBase() throws InfrastructureException {
        // Every cache starts empty and is filled lazily by the lookup helpers below. These are
        // plain HashMaps, and entries are added on first lookup rather than loaded here.
        m_serverPools = new HashMap<String,ServerPool>();
        m_services = new HashMap<String, Map<String,Service>>();
        m_dbInsts = new HashMap<String, Map<String,DatabaseInstance>>();
        m_dbs = new HashMap<String, Database>();
        m_nodes = new HashMap<String, Node>();
        m_adminDbServices = new HashMap<String, Map<String,Set<String>>>();
        // The factories are singletons fetched through getInstance. Because the fields are final
        // they must all be assigned inside this one try block. A failure of any of the three
        // checked types is wrapped in InfrastructureException, so the caller either gets an
        // adapter with all four factories or no adapter at all.
        try {
            m_CRSFactory = CRSFactory.getInstance();
            m_ServerFactory = ServerFactory.getInstance();
            m_ScanFactory = ScanFactory.getInstance();
            m_DatabaseFactory = DatabaseFactory.getInstance();
        } catch(CRSException crse) {
            throw new InfrastructureException(crse);
        } catch(ServerException se) {
            throw new InfrastructureException(se);
        } catch (SoftwareModuleException sme) {
            throw new InfrastructureException(sme);
		}
    }
    
    /**
     * Get a server pool instance from SRVM.
     * @param spName Name of the desired server pool
     * @return an instance of the desired pool
     * @throws StateChangeException
     * @throws CommunicationException
     */
    abstract ServerPool getServerPool(String spName) throws StateChangeException, CommunicationException;
    
    /**
     * Get a database, marked or unmarked, from SRVM.
     * @param dbUniqueName name of the desired database
     * @return a Database instance
     * @throws StateChangeException
     * @throws CommunicationException
     */
    abstract Database getDatabase(String dbUniqueName) throws StateChangeException, CommunicationException;
    
    /**
     * Map each running database to the nodes on which it is open.
     * @param dbList databases to inspect
     * @return map from database name to names of nodes where it is open
     * @throws CommunicationException 
     * @throws StateChangeException 
     */
    private Map<String,Set<String>> getDBRunningNodes(List<Database> dbList) throws CommunicationException, StateChangeException {
        // Only running databases get an entry. A running database that is open on no node maps to
        // an empty set, so callers can tell a stopped database (absent) from a running one with no
        // open node (empty set).
        Map<String,Set<String>> dbNodeInstMap = new HashMap<String,Set<String>>();
        try {
        	for (Database db: dbList) {
            String dbName = db.getUserAssignedName();
            // The running check comes first, so the state details and running-node list are read
            // only for databases whose CRS resource is ONLINE_ONLINE.
            if(!isRunning(db)) {
                Trace.out("%s database is not running", dbName);
                continue;
            }
            Trace.out("db %s is running", dbName);
            // The state details are keyed by node name. Each value is a comma-separated list of
            // state words for the instance on that node, which the loop below splits on
            // STATE_DELIM.
            Map<String,String> resStateDet = db.crsResource().getStateDetails();
            List<Node> nodeList = db.crsResource().fetchRunningNodes();
            Set<String> nodeSet = new HashSet<String>();
            for (Node node : nodeList) {
                String nodeName = node.getName();
                Trace.out("checked node %s for instance\n", nodeName);
                if(resStateDet.containsKey(nodeName)) {
                    String stateDetail = resStateDet.get(nodeName);
                    // Tokens are matched whole and case-sensitively. A detail whose
                    // comma-separated tokens include Open counts, while a single token Opening
                    // does not, because List.contains compares complete elements.
                    List<String> stateList = Arrays.asList(stateDetail.split(STATE_DELIM));
                    // A node is added only if its state detail holds Open and the node is in the
                    // list fetched from the CRS resource. getNode also stores the node in the node
                    // cache for later lookups.
                    if(stateList.contains(CRS_STATE_OPEN) && nodeList.contains(getNode(nodeName))) {
                    	nodeSet.add(nodeName);
                    	Trace.out("added node %s for instance\n", nodeName);
                    }
                }
            }
        	dbNodeInstMap.put(dbName, nodeSet);
        }
		return dbNodeInstMap;
        }
	catch (DatabaseException e) {
		if (isCommunicationIssue(e)) {
			throw new CommunicationException(e);
		}
		throw new StateChangeException(e);
	}
	catch (CRSException e) {
		if (isCommunicationIssue(e)) {
			throw new CommunicationException(e);
		}
		throw new StateChangeException(e);
	}
	catch (NotExistsException e) {
		if (isCommunicationIssue(e)) {
			throw new CommunicationException(e);
		}
		throw new StateChangeException(e);
	}
	catch (NodeException e) {
		throw new StateChangeException(e);
	}
    }
    
    /**
     * Get map of database names onto the nodes where the database is open.
     * @throws StateChangeException on all other issues
     * @throws CommunicationException on a CRS connection issue
     */
	@Override
	public Map<String, Set<String>> getSpNodeDBMap(String spName) throws CommunicationException, StateChangeException {
		List<Database> dbSets = new ArrayList<Database>();
        Trace.out("sp name is %s ", spName);
        try {
	        // Generic is not looked up as a real pool. Its database list is every configured
	        // database that is admin-managed. Any other name is resolved through getServerPool,
	        // and that pool's databases are used.
	        if (!spName.equals(SRVMAdapterBase.GENERIC_SRV_GRP_NAME)) {
				ServerPool sp = getServerPool(spName);
				dbSets = sp.databases();
	        }
	        else {
	            Set<Database> allDbs = getDbs();
				for (Database db: allDbs) {
					if (db.isAdminManaged()) { //Adding only administrator managed DBs in Generic.
						dbSets.add(db);
					}
				}
	        }
	        // For example, take pool databases A, running and open on n1 and n2, and B, which is
	        // down. The result is {A=[n1,n2]}, and B is absent.
	        return getDBRunningNodes(dbSets);
        }
		catch (ServerGroupException e) {
			if (isCommunicationIssue(e)) {
				throw new CommunicationException(e);
			}
			throw new StateChangeException(e);
		}
		catch (SoftwareModuleException e) {
			if (isCommunicationIssue(e)) {
				throw new CommunicationException(e);
			}
			throw new StateChangeException(e);
		}
	}

	/**
	 * Cached per database name. The first call reads all instances through getDatabase and keys
	 * them by user assigned name. Later calls return the same mutable map, which
	 * getOnlineDBInstances also adds to, so instances recorded there become visible to
	 * getDatabaseInstances and getInstNodeName.
	 */
	protected Map<String,DatabaseInstance> getDBInstanceMap(String dbUniqueName) throws DatabaseException, StateChangeException, CommunicationException {
	    Map<String, DatabaseInstance> map = m_dbInsts.get(dbUniqueName);
	    if (map == null) {
	        map = new HashMap<String,DatabaseInstance>();
	        for (DatabaseInstance di: getDatabase(dbUniqueName).instances()) {
	            map.put(di.getUserAssignedName(), di);
	        }
	        m_dbInsts.put(dbUniqueName, map);
	    }
	    return map;
	}
	
	/**
	 * Tell for each node whether the database is running there.
	 * @param db database to check
	 * @param nodeNames nodes to check
	 * @return map from node name to running state
	 * @throws CommunicationException 
	 * @throws StateChangeException 
	 */
	private Map<String, Boolean> getRunningDBNodeMap(Database db, Set<String> nodeNames) throws CommunicationException, StateChangeException {
		 // Every requested node name gets an entry, true or false, so getServiceAttrRunning later
		 // walks exactly this node set. A failure on any one node aborts the whole map.
		 Map<String, Boolean> nodeDBRunningMap = new HashMap<String, Boolean>();
		 for (String node : nodeNames) {
			try {
				
				// getNode resolves the name through the shared node cache before the database is
				// asked about that node.
				if (db.isRunning(getNode(node))) {
					nodeDBRunningMap.put(node, true);
						 
				}
				else {
					nodeDBRunningMap.put(node, false);
				}
			}
			catch (SoftwareModuleException e) {
				if (isCommunicationIssue(e)) {
					throw new CommunicationException(e);
				}
				throw new StateChangeException(e);
			}
			catch (NodeException e) {
				throw new StateChangeException(e);
			}
		}
		 return nodeDBRunningMap;
	}
	
	/**
	 * Get the cardinality count of a counted service.
	 * @param svc service to inspect
	 * @return the count, or 0 if the service is not counted
	 * @throws CommunicationException 
	 * @throws StateChangeException 
	 */
	private int getServiceAttrCardinality(Service svc) throws CommunicationException, StateChangeException {
		try {
			// Arguments are read through the factory, the same source isServiceManual and
			// checkServiceRoles fall back to when a service carries no args of its own.
			ServiceArgs args =  m_DatabaseFactory.getArgs(svc);
			// Any cardinality other than COUNTED gives 0, singleton included. A counted service
			// reports its configured count, so a counted service with count 3 yields 3.
			if(args.getServiceCardinality() != ServiceCardinality.COUNTED) {
                                 return 0;
			} 
                        else {
				return args.getServiceCardinality().getCount();
			}
		}
		catch (SoftwareModuleException e) {
			if (isCommunicationIssue(e)) {
				throw new CommunicationException(e);
			}
			throw new StateChangeException(e);
		}
	}
	
	/**
	 * Tell for each node whether the service runs there; nodes where the
	 * database is not running are reported as not running the service.
	 * @param nodeMap map from node name to database running state
	 * @param svc service to check
	 * @return map from node name to service running state
	 * @throws StateChangeException 
	 * @throws CommunicationException 
	 */
	private Map<String, Boolean> getServiceAttrRunning(Map<String, Boolean> nodeMap, Service svc) throws CommunicationException, StateChangeException {

        // Only nodes where the database runs are queried for the service. Elsewhere false is
        // stored without a call. For example, the node map {n1=true, n2=false} becomes
        // {n1=svc.isRunning(n1), n2=false}. Every node of the input map appears in the output.
        Map<String ,Boolean> svcRunningMap = new HashMap<String,Boolean>();           
        try {
	        for(Map.Entry<String,Boolean> nodeEntry : nodeMap.entrySet()) {
	        	String node = nodeEntry.getKey();
	            boolean runningState = nodeEntry.getValue().booleanValue();
	            if(runningState) {
	            	svcRunningMap.put(node, svc.isRunning(getNode(node)));
	            }
	            else {
	            	svcRunningMap.put(node, false);
	            }
	        }
	        	
		} 
        catch (SoftwareModuleException e) {
        	if (isCommunicationIssue(e)) {
            	throw new CommunicationException(e);
        	}
        	throw new StateChangeException(e);
        }
        catch (NodeException e) {
        	throw new StateChangeException(e);
        }
    	return svcRunningMap;
}
	
	/**
	 * Tell whether the service is enabled.
	 * @param svc service to check
	 * @return true if enabled
	 * @throws CommunicationException 
	 * @throws StateChangeException 
	 */
	private boolean getServiceAttrEnabled(Service svc) throws CommunicationException, StateChangeException {

		// The result equals svc.isEnabled(). This wrapper only adds the translation of
		// SoftwareModuleException into the two adapter exceptions.
		boolean attrEnabled;
		try {
			if (!svc.isEnabled()) {
				attrEnabled = false;
			}
			else {
				attrEnabled = true;
			}
				
		} 
		catch (SoftwareModuleException e) {
			if (isCommunicationIssue(e)) {
				throw new CommunicationException(e);
			}
			throw new StateChangeException(e);
		}
		return attrEnabled;
	}

	/**
	 * Get states of all services for a specific server pool.
	 */
	@Override
	public Map<String, Map<String, ServiceAttributeTriplet>> getServiceStates(String spName) throws CommunicationException, StateChangeException {
	    // The outer map is keyed by database user assigned name, the inner map by service name.
	    // Each triplet holds a cardinality, per-node running flags and an enabled flag.
	    Map<String,Map<String,ServiceAttributeTriplet>> serviceMap = new HashMap<String,Map<String,ServiceAttributeTriplet>>();
	    Map<String, Map<String, Boolean>> dbNodeMap = new HashMap<String, Map<String, Boolean>>();
        try {
            Trace.out("Called for Server pool %s\n ", spName);
            // The pool's server names are read first. Every database's node map is built over this
            // full set, so a database is reported per server even where it has no instance.
            Set<String> serverSet = getServers(spName);            
            if (spName.equals(SRVMAdapterBase.GENERIC_SRV_GRP_NAME)) {
                // In the Generic branch, each running admin-managed database gets one node map,
                // reused for all its services. Each triplet carries the counted cardinality from
                // getServiceAttrCardinality. A running database with no services still gets an
                // empty inner map.
                for (Database db : getRunningAdminDbs().values()) {
                	String databaseName = db.getUserAssignedName();
                	Map<String, Boolean> nodeMap = getRunningDBNodeMap(db, serverSet);
                	List<Service> serviceList = db.services();
                	Map<String, ServiceAttributeTriplet> srvMap = new HashMap<String, ServiceAttributeTriplet>();
	            	for (Service svc : serviceList) {
	            		String svcName = svc.getUserAssignedName();
	                    int cardinality = getServiceAttrCardinality(svc);
	                    Boolean attrEnabled = getServiceAttrEnabled(svc);
	                    Map<String, Boolean> nodeRunningMap = getServiceAttrRunning(nodeMap, svc);
						ServiceAttributeTriplet triplet = new ServiceAttributeTriplet(cardinality, nodeRunningMap, attrEnabled);
						srvMap.put(svcName, triplet);
	            	}
	            	serviceMap.put(databaseName, srvMap);
	            }
            }
            else {
				// In the pool branch, the pool's services are grouped by the user assigned name of
				// their database. The node map is computed only when a database is first seen, so
				// each database costs one getRunningDBNodeMap call however many services it has.
				ServerPool sp = getServerPool(spName);
                Map<String, List<Service>> dbServiceMap = new HashMap<String, List<Service>>();
                List<Service> serviceList = new ArrayList<Service>();
            	for(Service service : sp.services()) {
            		Database db = service.database();
            		String dbName = db.getUserAssignedName();
            		// For a known database, the list already stored in dbServiceMap is appended to
            		// in place, so no put is needed. For a new database, the fresh list is stored
            		// and its node map computed in the same step.
            		if (dbServiceMap.containsKey(dbName)) {
            			serviceList = dbServiceMap.get(dbName);
            			serviceList.add(service);
            		}
            		else {
            			serviceList = new ArrayList<Service>();
            			serviceList.add(service);
                        dbServiceMap.put(dbName, serviceList);
            			dbNodeMap.put(dbName, getRunningDBNodeMap(db, serverSet));
	            	}
            	}
                for (Map.Entry<String, List<Service>> dbServiceEntry : dbServiceMap.entrySet()) {
	            	serviceList = dbServiceEntry.getValue();
	            	Map<String, ServiceAttributeTriplet> srvMap = new HashMap<String, ServiceAttributeTriplet>();
	            	for (Service svc : serviceList) {
	            		String svcName = svc.getUserAssignedName();
	            		// In this branch the triplet's cardinality is the literal 0. Only the
	            		// Generic branch reads a counted cardinality from the service arguments.
	            		int cardinality = 0;
	            		Boolean attrEnabled = getServiceAttrEnabled(svc);                                 
	                    // This lookup always finds a map, because every key of dbServiceMap was
	                    // put into dbNodeMap in the same else block.
	                    Map<String, Boolean> nodeMap = dbNodeMap.get(dbServiceEntry.getKey());
	                    Map<String, Boolean> nodeRunningMap = getServiceAttrRunning(nodeMap, svc);
	                    ServiceAttributeTriplet triplet = new ServiceAttributeTriplet(cardinality, nodeRunningMap, attrEnabled);
	                    srvMap.put(svcName, triplet);	       
	            	}
	            	serviceMap.put(dbServiceEntry.getKey(), srvMap);
            	}
            }
        }
        catch (ServerGroupException sge) {
    		if (isCommunicationIssue(sge)) {
    			throw new CommunicationException(sge);
    		}
    		throw new StateChangeException(sge);
    	}
		catch (SoftwareModuleException e) {
			if (isCommunicationIssue(e)) {
				throw new CommunicationException(e);
			}
			throw new StateChangeException(e);
		}

        // In the pool branch, databases with no services in the pool are absent from the result,
        // since grouping starts from the pool's services.
        return serviceMap;
	}

	/**
	 * The database's instance cache is loaded first. An instance name not found there raises a
	 * StateChangeException with no cause.
	 */
	private DatabaseInstance getDatabaseInstance(String dbUniqueName, String instName) throws DatabaseException, StateChangeException, CommunicationException {
	    Map<String,DatabaseInstance> inst = getDBInstanceMap(dbUniqueName);
	    DatabaseInstance di = inst.get(instName);
	    if (di == null) {
	        throw new StateChangeException();
	    }
	    return di;
	}

	/**
	 * Get the cached map of service names onto services of a database.
	 * @param dbUniqueName name of database of interest
	 * @throws CommunicationException on a CRS connection issue
	 * @throws StateChangeException on all other cases
	 */
	private Map<String,Service> getServiceMap(String dbUniqueName) throws StateChangeException, CommunicationException, DatabaseException {
	    // Keyed by the database name passed in. The first call reads all services of the database.
	    // Later calls return the stored map without asking SRVM again, so a service created after
	    // that first read is not found through this map.
	    Map<String,Service> map = m_services.get(dbUniqueName);
	    if (map == null) {
	        map = new HashMap<String, Service>();
	        Database d = getDatabase(dbUniqueName);
            for (Service s : d.services()) {
                map.put(s.getUserAssignedName(), s);
            }
            m_services.put(dbUniqueName, map);
	    }
	    return map;
	}

	/**
	 * An unknown service name raises a StateChangeException with no cause. Every public service
	 * query that goes through here, such as isServiceEnabled or isServiceCounted, reports unknown
	 * names this way.
	 */
	protected Service getService(String dbUniqueName, String serviceName) throws DatabaseException, StateChangeException, CommunicationException {
	    Map<String,Service> map = getServiceMap(dbUniqueName);
	    Service service = map.get(serviceName);
	    if (service == null) {
	        throw new StateChangeException();
	    }
	    return service;
	}
	
	/**
	 * Get a node by name, using the node cache.
	 * @param nodeName name of the node
	 * @return the node
	 * @throws NodeException
	 */
	protected final Node getNode(String nodeName) throws NodeException {
	    // The cache is keyed by the name the returned Node reports, not by the requested string.
	    // When the two differ, the requested name never hits the cache and each call goes to the
	    // factory. A factory NodeException passes straight to the caller.
	    Node n = m_nodes.get(nodeName);
	    if (n == null) {
	        n = m_ServerFactory.getNode(nodeName);
	        m_nodes.put(n.getName(), n);
	    }
	    return n;
	}
	
	/**
	 * Tell whether a failure is due to a CRS connection issue. Besides the
	 * exception's own flag, CRS is probed with getSeqNumber.
	 * @param mee exception to check, may be null
	 * @return boolean for connection issue.
	 */
	protected boolean isCommunicationIssue(ManageableEntityException mee) {
	    // A two-step test. First the exception's own CRS connection flag is checked. Then a
	    // sequence-number read probes whether CRS answers at all. Passing null skips the flag and
	    // relies only on the probe. Because of the probe, any failure is reported as a
	    // communication issue whenever CRS is unreachable at that moment.
	    if (mee != null && mee.hasCRSConnectionIssue()) {
	        return true;
	    }
	    try {
            m_CRSFactory.getSeqNumber();
        } catch (CRSException crse) {
            return true;
        }
	    return false;
	}
	
	/**
	 * Returns true when the message contains the PrCs facility name in upper case together with
	 * one of its four listed validation IDs, or the PrCp facility name in upper case together with
	 * one of its two listed IDs. Every test is a substring match on the message text, and any
	 * other message returns false.
	 */
	protected final boolean isParameterValidationIssue(ManageableEntityException mee) {
	    String msg = mee.getMessage();
	    
	    if((msg.contains(PrCsMsgID.facility.getFacility().toUpperCase()) &&
	        (msg.contains(PrCsMsgID.INVALID_NAME.getID()) ||
	         msg.contains(PrCsMsgID.INVALID_MIN_SIZE.getID()) ||
	         msg.contains(PrCsMsgID.INVALID_MAX_SIZE.getID()) ||
	         msg.contains(PrCsMsgID.INVALID_IMPORTANCE.getID()))) ||
	       (msg.contains(PrCpMsgID.facility.getFacility().toUpperCase()) &&
	        (msg.contains(PrCpMsgID.INVALID_PARAMETER.getID()) || 
	         msg.contains(PrCpMsgID.POLICYSET_INPUT_VALIDATION_FAILED.getID())))) {
	        return true;
	    }
	    return false;
	}

    /**
     * Unlike isCommunicationIssue, this needs no probe. Any CRSException from the read is itself
     * reported as CommunicationException.
     */
    @Override
    public final long getSeqNumber() throws CommunicationException {
        try {
            return m_CRSFactory.getSeqNumber();
        } catch (CRSException crse) {
            throw new CommunicationException(crse);
        }
    }

    /**
     * This getter and the three after it each fetch the pool through getServerPool and read one
     * attribute. All four translate ServerGroupException the same way.
     */
    @Override
    public int getServerPoolMaxSize(String spName) throws CommunicationException, StateChangeException {
        try {
            return getServerPool(spName).getMaxSize();
        } catch(ServerGroupException sge) {
            if(isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        }
    }

    @Override
    public int getServerPoolMinSize(String spName) throws CommunicationException, StateChangeException {
        try {
            return getServerPool(spName).getMinSize();
        } catch(ServerGroupException sge) {
            if(isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        }
    }

    @Override
    public int getServerPoolImportance(String spName) throws CommunicationException, StateChangeException {
        try {
            return getServerPool(spName).getImportance();
        } catch(ServerGroupException sge) {
            if(isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        }
    }

    @Override
    public int getServerPoolCurrentSize(String spName) throws CommunicationException, StateChangeException {
        try {
            return getServerPool(spName).getCurrentSize();
        } catch(ServerGroupException sge) {
            if(isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        }
    }

    /**
     * The service comes from the per-database service cache. An unknown database or service ends
     * as StateChangeException before isEnabled is asked.
     */
    @Override
    public boolean isServiceEnabled(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException {
        try {
            return getService(dbUniqueName, serviceName).isEnabled();
        } catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            } 
            throw new StateChangeException(de);
        }
        catch (SoftwareModuleException sme) {
            if(isCommunicationIssue(sme)) {
                throw new CommunicationException(sme);
            } 
            throw new StateChangeException(sme);
        }
        
    }

    /**
     * Checks the service's enabled state for one node, resolved through the node cache. A
     * NodeException carries no CRS flag to test, so only the CRS probe decides between the two
     * adapter exceptions.
     */
    @Override
    public boolean isServiceEnabledOnNode(String dbUniqueName, String serviceName, String nodeName) throws StateChangeException, CommunicationException {
        try {
            return getService(dbUniqueName, serviceName).isEnabled(getNode(nodeName));
        } catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            } 
            throw new StateChangeException(de);
        }
        catch (SoftwareModuleException sme) {
            if(isCommunicationIssue(sme)) {
                throw new CommunicationException(sme);
            } 
            throw new StateChangeException(sme);
        } catch (NodeException ne) {
            if(isCommunicationIssue(null)) {
                throw new CommunicationException(ne);
            } 
            throw new StateChangeException(ne);
        }
        
    }

    /**
     * Reads the arguments held by the service itself. The result is true only for COUNTED
     * cardinality, so singleton and every other kind give false.
     */
    @Override
    public boolean isServiceCounted(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException {
        try {
            ServiceArgs args = getService(dbUniqueName, serviceName).getArgs();
            return args.getServiceCardinality() == ServiceCardinality.COUNTED;
        } catch (ServiceException se) {
            if(isCommunicationIssue(se)) {
                throw new CommunicationException(se);
            } 
            throw new StateChangeException(se);
        }
        catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            } 
            throw new StateChangeException(de);
        }
    }

    /**
     * The service may carry no arguments. The factory is then asked instead, and only a MANUAL
     * management policy yields true.
     */
    @Override
    public boolean isServiceManual(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException {
        try {
            ServiceArgs args = null;
            Service svc = getService(dbUniqueName, serviceName);
            args = svc.getArgs();
            if(args  == null) {
            	args = m_DatabaseFactory.getArgs(svc);	// Fall back to the factory when the service has no args
            }
            return args.getMgmtPolicy() == ManagementPolicy.MANUAL;
        } catch (ServiceException se) {
            if(isCommunicationIssue(se)) {
                throw new CommunicationException(se);
            } 
            throw new StateChangeException(se);
        }
        catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            } 
            throw new StateChangeException(de);
        }
    }

    @Override
    public boolean checkServiceRoles(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException {
        try {
            Service svc = getService(dbUniqueName, serviceName);
            ServiceArgs args = svc.getArgs();            
            if(args == null) {
            	args = m_DatabaseFactory.getArgs(svc);	// Fall back to the factory when the service has no args
            }
            DBRole dbRole = svc.database().getDBRole();
            // This is the default role list used when no arguments are available even from the
            // factory. Such a service matches only a database whose role is PRIMARY; a null
            // database role does not match.
            DBRole[] serviceRoles = {DBRole.PRIMARY};
            if(args  != null) {
            	serviceRoles = args.getRoles();
            	// An empty role list counts as primary-only. It returns true here when the
            	// database role is PRIMARY or null. With any other database role, the loop below
            	// finds nothing and false is returned.
            	if ((serviceRoles.length == 0) && ((dbRole == null) || dbRole.equals(DBRole.PRIMARY))) {
            		return true;
            	}
            }
        	// A null entry acts like PRIMARY and also accepts a null database role. Any other
        	// entry must equal the database role. For example, roles [PRIMARY] give true on a
        	// PRIMARY database and false when the database role is null.
        	for(DBRole serviceRole : serviceRoles) {
        		if((serviceRole == null) && ((dbRole == null) || dbRole.equals(DBRole.PRIMARY))) {
        			return true;
        		}
        		if((serviceRole != null) && serviceRole.equals(dbRole)) {
        			return true;
        		}
        	}
        	return false;
        } catch (ServiceException se) {
            if(isCommunicationIssue(se)) {
                throw new CommunicationException(se);
            } 
            throw new StateChangeException(se);
        }
        catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            } 
            throw new StateChangeException(de);
        }
    }

    @Override
    public boolean isServiceSingleton(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException {
        try {            
        	// Cardinality is read from the factory's arguments rather than the service's own. Only
        	// SINGLETON gives true.
        	ServiceArgs args = m_DatabaseFactory.getArgs(getService(dbUniqueName, serviceName));
            return args.getServiceCardinality() == ServiceCardinality.SINGLETON;
        } catch (ServiceException se) {
            if(isCommunicationIssue(se)) {
                throw new CommunicationException(se);
            } 
            throw new StateChangeException(se);
        }
        catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            } 
            throw new StateChangeException(de);
        }
    }

	/**
	 * Every name except Generic is treated as policy managed, without any SRVM lookup. The input
	 * set is left unchanged, and an empty input gives an empty result.
	 */
	@Override
	public Set<String> getPolicyManagedSPs(Set<String> spSet) {
		Set<String> policyManasgedSPSet = new HashSet<String>();
		for(String spName : spSet) {
		    if (!spName.equals(SRVMAdapterBase.GENERIC_SRV_GRP_NAME)) {
		    	policyManasgedSPSet.add(spName);
		    }
		}
		return policyManasgedSPSet;
	}
	
	/**
	 * Get the set of servers for a specified pool.
	 * @param spName server pool name
	 * @return names of servers in the pool
	 * @throws StateChangeException
	 * @throws CommunicationException
	 */
    @Override
    public Set<String> getServers(String spName) throws StateChangeException, CommunicationException {
        // Collects the user assigned names of the pool's servers. An empty pool gives an empty
        // set, and an unknown pool fails inside getServerPool.
        try {
        	Set<String> set = new HashSet<String>();
        	ServerPool sp = getServerPool(spName);
        	for (Server s : sp.servers()) {
        		set.add(s.getUserAssignedName());
        	}
        	return set;
        } catch(ServerGroupException sge) {
            if(isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        }
    }

	/**
	 * Get those of the given servers on which the service is running.
	 * @param dbUniqueName database name
	 * @param svcName service name
	 * @param servers server names to check
	 * @return names of servers running the service
	 * @throws StateChangeException
	 * @throws CommunicationException
	 */
	@Override
	public Set<String> getServersRunningService(String dbUniqueName, String svcName, Set<String> servers) throws StateChangeException, CommunicationException {
        // Each name is resolved through the node cache. The result holds the name the Node
        // reports, so it can differ from the input string. Servers not running the service are
        // left out, and an empty input gives an empty set.
        try {
        	Set<String> svrs = new HashSet<String>();
        	Service svc = getService(dbUniqueName, svcName);
        	for (String server : servers) {
        		Node node = getNode(server);
        		if(svc.isRunning(node)) {
        			svrs.add(node.getName());
        		}
        	}
        	return svrs;
        } catch(DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        } catch(ServiceException se) {
            if(isCommunicationIssue(se)) {
                throw new CommunicationException(se);
            }
            throw new StateChangeException(se);
        } catch(InstanceException ie) {
        	if(isCommunicationIssue(ie)) {
                throw new CommunicationException(ie);
            }
            throw new StateChangeException(ie);
        } catch (SoftwareModuleException sme) {
            if(isCommunicationIssue(sme)) {
                throw new CommunicationException(sme);
            }
            throw new StateChangeException(sme);
        } catch (NodeException ne) {
            if(isCommunicationIssue(null)) {
                throw new CommunicationException(ne);
            }
            throw new StateChangeException(ne);
        }
    }

	/**
	 * Get the nodes of the service's provider instances on which the service is running.
	 * @param dbUniqueName database name
	 * @param svcName service name
	 * @return names of servers running the service
	 * @throws StateChangeException
	 * @throws CommunicationException
	 */
	@Override
	public Set<String> getServersRunningService(String dbUniqueName, String svcName) throws StateChangeException, CommunicationException {
        try {
        	Set<String> svrs = new HashSet<String>();
        	Service svc = getService(dbUniqueName, svcName);
			// Only the nodes hosting the service's provider instances are checked. These nodes
			// come from the instances themselves, not from the node cache.
			for(DatabaseInstance inst : svc.getProviderInstances()) {
				Node node = inst.node();
    			if(svc.isRunning(node)) {
        			svrs.add(node.getName());
        		}
			}
            return svrs;
        } catch(DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        } catch(ServiceException se) {
            if(isCommunicationIssue(se)) {
                throw new CommunicationException(se);
            }
            throw new StateChangeException(se);
        } catch(InstanceException ie) {
        	if(isCommunicationIssue(ie)) {
                throw new CommunicationException(ie);
            }
            throw new StateChangeException(ie);
        } catch (SoftwareModuleException sme) {
            if(isCommunicationIssue(sme)) {
                throw new CommunicationException(sme);
            }
            throw new StateChangeException(sme);
        } catch (NodeException ne) {
            if(isCommunicationIssue(null)) {
                throw new CommunicationException(ne);
            }
            throw new StateChangeException(ne);
        }
    }

	@Override
	public Map<String, Set<String>> getServices(String spName, boolean runningDbsOnly) throws StateChangeException, CommunicationException {
        try {
            Trace.out("Called DB services for Server pool %s\n ", spName);
            Map<String, Set<String>> map = new HashMap<String, Set<String>>();
			ServerPool sp = getServerPool(spName);
			// Services are grouped under their database's user assigned name. A database gets an
			// entry only when at least one of its services is kept.
			for(Service s : sp.services()) {
				String dbUniqueName = s.database().getUserAssignedName();
			    // With runningDbsOnly set, services of databases whose resource is not
			    // ONLINE_ONLINE are skipped. The running check is made once per service, so a
			    // database with many services is checked repeatedly.
			    if(runningDbsOnly && !isRunning(s.database())) {
			        continue;
			    }
				Set<String> svcs = map.get(dbUniqueName);
				if (svcs == null) {
				    svcs = new HashSet<String>();
				    map.put(dbUniqueName, svcs);
				}
			    svcs.add(s.getUserAssignedName());
			}
			return map;
        } catch(ServerGroupException sge) {
            if(isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        } catch(ServiceException se) {
            if(isCommunicationIssue(se)) {
                throw new CommunicationException(se);
            }
            throw new StateChangeException(se);
        }
    }

	@Override
	public String getDatabaseDomain(String dbUniqueName) throws StateChangeException, CommunicationException {
	    try {
            // The database comes from the subclass's getDatabase. Only DatabaseException from
            // reading the domain needs translating here.
            return getDatabase(dbUniqueName).getDomain();
        } catch (DatabaseException de) {
            if (isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        }	    
	}

	/**
	 * Get the services of the running admin-managed databases on a node of
	 * the Generic pool, keyed by user assigned database name. Results are
	 * cached per node.
	 * @throws CommunicationException
	 * @throws StateChangeException if the node is not in the Generic pool, or on other issues
	 */
	@Override
	public Map<String, Set<String>> getAdminDbServices(String nodeName) throws StateChangeException,CommunicationException {
	    Trace.out("getAdminDbServices() called for Generic server pool on node %s\n",nodeName);
	    Map<String,Set<String>> serviceMap;

	    // A cached map for the node is returned as is, without reading SRVM or re-checking
	    // membership in the Generic pool.
	    serviceMap = m_adminDbServices.get(nodeName);
	    if(serviceMap != null){
	        Trace.out("getAdminDbServices() is retuning a cached copy of the services in node %s",nodeName);
	        return serviceMap;
	    }
	    
	    serviceMap = new HashMap<String,Set<String>>();
	    try {
	        ServerPool sp = getServerPool(GENERIC_SRV_GRP_NAME);
            boolean found = false;
            // The node must be one of the Generic pool's servers, compared by user assigned name.
            // If it is not, a cause-less StateChangeException is thrown and nothing is cached for
            // the node.
            for (Server server : sp.servers()) {
                if (server.getUserAssignedName().equals(nodeName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new StateChangeException();
            }
            Map<Database,List<Service>> dbServiceMap = getAdminDbServiceMap(nodeName);
            for(Database db : dbServiceMap.keySet()){
                Set<String> serviceNames = new HashSet<String>();
                List<Service> serviceList = dbServiceMap.get(db);
                for(Service svc : serviceList){
                    Trace.out("getAdminDbServices(), service %s  added to list of services for server %s\n", new Object[]{svc.getUserAssignedName(), nodeName});
                    serviceNames.add(svc.getUserAssignedName());
                }
                // Databases whose service list is empty are omitted, so the result holds only
                // databases that contribute at least one service name.
                if(!serviceNames.isEmpty()){
                    serviceMap.put(db.getUserAssignedName(), serviceNames);
                }
            }
            // The map is wrapped as unmodifiable before it is cached, so callers sharing the
            // cached copy cannot change it.
            serviceMap = Collections.unmodifiableMap(serviceMap);
            m_adminDbServices.put(nodeName, serviceMap);
        
	    }
        catch (ServerGroupException se) {
            if(isCommunicationIssue(se)) {
                throw new CommunicationException(se);
            }
            throw new StateChangeException(se);
        }
	    
	    
	    return serviceMap;
	}

    /**
     * Get all configured databases.
     * @return the databases
     * @throws StateChangeException
     * @throws CommunicationException
     */
    abstract Set<Database> getDbs() throws CommunicationException, StateChangeException;
    
    @Override
    public Set<String> getConfiguredDbNames() throws CommunicationException, StateChangeException {
        Set<String> configuredDbs = new HashSet<String>();
        // Besides returning the names, this refreshes m_dbs with each database keyed by user
        // assigned name, replacing any earlier entry of the same name.
        for (Database db : getDbs()) {
            String UADbName = db.getUserAssignedName();
            configuredDbs.add(UADbName);
            m_dbs.put(UADbName, db);
        }
        return configuredDbs;
    }

    @Override
    public Map<String, String> getServiceToDbMap() throws CommunicationException, StateChangeException {
        Map<String,String> serviceToDbMap = new HashMap<String,String>();
        try {
        	for(Database db : getDbs()) {
        		String UADbName = db.getUserAssignedName();
        		for (Service service : db.services()) {
        			// The key joins database and service names with a colon, so equal service
        			// names in different databases stay apart. For example, database sales with
        			// service oltp gives "sales:oltp" mapped to "sales".
        			serviceToDbMap.put(UADbName + ":" + service.getUserAssignedName(), UADbName);
        		}
        	}
        } catch (DatabaseException de) {
        	if (isCommunicationIssue(de)) {
        		throw new CommunicationException(de);
        	}
        	throw new StateChangeException(de);
        }
        return serviceToDbMap;
    }  
    
    /**
     * Tell whether the database's CRS resource is ONLINE_ONLINE.
     * @param db database to check
     * @return true if running
     * @throws StateChangeException 
     * @throws CommunicationException 
     */
    private boolean isRunning(Database db) throws StateChangeException, CommunicationException {
        try {
            Trace.out("Scanning status of database %s \n", db.getUserAssignedName());
            // The status is read twice, once for the trace and once for the test. Only
            // ONLINE_ONLINE counts as running; every other status gives false.
            Trace.out("Status of DB is, %s \n", new Object[]{db.crsResource().getStatus()});
            return db.crsResource().getStatus() == CRSResource.ResourceStatus.ONLINE_ONLINE;
        } catch (ManageableEntityException e) {
            if(isCommunicationIssue(e)){
                throw new CommunicationException(e);
            }
            throw new StateChangeException(e);
        }
        
    
    }
    
    /**
     * Get the running admin-managed databases.
     * @return map from user assigned name to database
     * @throws CommunicationException 
     * @throws StateChangeException 
     */
    private Map<String,Database> getRunningAdminDbs() throws CommunicationException, StateChangeException {
        Map<String,Database> retMap = new HashMap<String,Database>();
        Set<Database> allDbs = getDbs();
        try {
            // Keeps databases that are both admin-managed and running, keyed by user assigned
            // name. Same-named databases overwrite each other in the map.
            for (Database db : allDbs) {
                Trace.out("Scanning all database, %s \n", db.getUserAssignedName());
                if (db.isAdminManaged()) {
                    if (isRunning(db)) { 
                        Trace.out("Running Generic, database %s \n", db.getUserAssignedName());
                        retMap.put(db.getUserAssignedName(), db);
                    }
                }
            }    
        }
        catch (DatabaseException e) {
            if(isCommunicationIssue(e)){
                throw new CommunicationException(e);
            }
            throw new StateChangeException(e);
        }
                      
        return retMap;
    }
    
    /**
     * Get the open database instances of a server pool.
     * @param spName server pool name
     * @return map from database name to names of open instances
     * @throws StateChangeException
     * @throws CommunicationException 
     */
    @Override
    public Map<String, Set<String>> getOnlineDBInstances(String spName) throws StateChangeException, CommunicationException {

        try {       
            Map<String, Set<String>> map = new HashMap<String, Set<String>>();
            Map<Database, List<DatabaseInstance>> rdbis;
            // Real pools report their online instances directly. For Generic, the instances are
            // built from running admin-managed databases by getGenericOnlineDatabaseInstances.
            if (!spName.equals(SRVMAdapterBase.GENERIC_SRV_GRP_NAME)) {
                ServerPool sp = getServerPool(spName);
                rdbis = sp.getOnlineDatabaseInstances();
            }
            else {
                rdbis = getGenericOnlineDatabaseInstances();
            }
    
            for(Database db : rdbis.keySet()) {
                String dbName = db.getUserAssignedName();
                Trace.out("getOnlineDBInstances got %s database\n", dbName);
                // The state details are keyed by node name. An instance counts as open only when
                // the detail for its own node holds an Open token.
                Map<String, String> resStateDet = db.crsResource().getStateDetails();
            
                // Uses the shared instance cache, which getDBInstanceMap fills with all of the
                // database's instances from SRVM if it has no entry yet.
                Map<String, DatabaseInstance> dbiMap = getDBInstanceMap(dbName);

                Set<String> dbis = new HashSet<String>();
                for(DatabaseInstance dbi : rdbis.get(db)) {
                    String dbiName = dbi.getUserAssignedName();
                    String node = dbi.node().getName();
                    Trace.out("checked node %s for instance\n", node);
                    // Instances on nodes with no state-detail entry are left out of the open set,
                    // but are still recorded in the instance cache below.
                    if(resStateDet.containsKey(node)) {
                        String stateDetail = resStateDet.get(node);
                        List<String> stateList = Arrays.asList(stateDetail.split(STATE_DELIM));
                        if(stateList.contains(CRS_STATE_OPEN)) {
                            Trace.out("getOnlineDBInstances added %s instance\n", dbiName);
                            dbis.add(dbiName);
                        }
                    }
                
                    // Missing instances are added to the cached map without replacing existing
                    // entries. getDatabaseInstances and getInstNodeName can then find them without
                    // another SRVM read.
                    if (!dbiMap.containsKey(dbiName)) {
                        dbiMap.put(dbiName, dbi);
                    }
                }
                // A database whose instances are all not open still gets an entry, holding an
                // empty set.
                map.put(dbName, dbis);
            }            
            return map;
        } 
        catch (ServerGroupException sge) {
            if(isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        }
        catch (CRSException cre) {
            if(isCommunicationIssue(cre)) {
                throw new CommunicationException(cre);
            }
            throw new StateChangeException(cre);
        }
        catch (NotExistsException ne) {
            if(isCommunicationIssue(ne)) {
                throw new CommunicationException(ne);
            }
            throw new StateChangeException(ne);
        }
        catch (InstanceException iee) {
            if(isCommunicationIssue(iee)) {
                throw new CommunicationException(iee);
            }
            throw new StateChangeException(iee);
        }
        catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        }
        catch (NodeException ne) {
            throw new StateChangeException(ne);
        }
    }

    @Override
    public Set<String> getDatabaseInstances(String dbUniqueName) throws StateChangeException, CommunicationException {
        try {
            // The returned key set is a live view of the cached map, so it grows if
            // getOnlineDBInstances later adds instances for this database.
            return getDBInstanceMap(dbUniqueName).keySet();
        } catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        }
    }

    @Override
    public String getInstNodeName(String dbUniqueName, String instName) throws StateChangeException, CommunicationException {
        try {
            // An instance name unknown to the cache fails in getDatabaseInstance with
            // StateChangeException before any node is read.
            return getDatabaseInstance(dbUniqueName, instName).node().getName();
        } catch (InstanceException ie) {
            if(isCommunicationIssue(ie)) {
                throw new CommunicationException(ie);
            }
            throw new StateChangeException(ie);
        } catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        } catch (NodeException ne) {
            if(isCommunicationIssue(null)) {
                throw new CommunicationException(ne);
            }
            throw new StateChangeException(ne);
        }
    }

    @Override
    public String getConnectionStringPrefix() throws CommunicationException, StateChangeException {
        try {
            // Builds a chain of ADDRESS entries. For example, host h with listener port 1521 gives
            // "(ADDRESS=(PROTOCOL=tcp)(HOST=h)(PORT=1521))".
            StringBuilder addrListBuf = new StringBuilder();
            
            for(ScanVIP sv : m_ScanFactory.getScanVIPs()) {
            	// In IP mode, the host is the VIP address text with its first character dropped.
            	// Otherwise it is the SCAN name from getScanName.
            	String host = s_useScanIP ? sv.address().toString().substring(1): getScanName(sv);
                addrListBuf.append("(ADDRESS=(PROTOCOL=tcp)(HOST=").append(host)
                    .append(")(PORT=").append(sv.listener().getPort())
                    .append("))");                                   
                // Without IP mode, the loop stops after the first VIP, giving a single entry. With
                // IP mode, one entry per VIP is concatenated. With no VIPs at all, the result is
                // an empty string.
                if(!s_useScanIP) {
                	break;
                }
            }
            
            return addrListBuf.toString();
        } catch (ScanVIPException sve) {
            if(isCommunicationIssue(sve)) {
                throw new CommunicationException(sve);
            }
            throw new StateChangeException(sve);
        } catch (ScanListenerException sle) {
            if(isCommunicationIssue(sle)) {
                throw new CommunicationException(sle);
            }
            throw new StateChangeException(sle);
        } catch (NotExistsException nee) {
            if(isCommunicationIssue(nee)) {
                throw new CommunicationException(nee);
            }
            throw new StateChangeException(nee);
        }
    }
    
    /**
     * Protected so subclasses can change how the SCAN name is obtained. ScanVIPException is
     * translated like the other SCAN failures.
     */
    protected String getScanName(ScanVIP sv) throws StateChangeException, CommunicationException{
    	try {
    		return sv.getScanName();
    	} catch (ScanVIPException sve) {
            if(isCommunicationIssue(sve)) {
                throw new CommunicationException(sve);
            }
            throw new StateChangeException(sve);
        }
    }
    
    @Override
    public String getFreeSPName() {
        // Returns the constant Free without asking SRVM.
        return CRS_FREE_POOL_NAME;
    }

    /**
     * Get the instances of running admin-managed databases that are on
     * nodes where the database resource is running.
     * @return map from database to its running instances
     * @throws StateChangeException
     * @throws CommunicationException 
     */
    private Map<Database,List<DatabaseInstance>> getGenericOnlineDatabaseInstances() throws CommunicationException, StateChangeException {
        Map<Database,List<DatabaseInstance>> retMap = new HashMap<Database,List<DatabaseInstance>>();
        
        try {
            for (Database db : getRunningAdminDbs().values()) {
                // The running nodes are fetched before the running check. If the database has
                // stopped since getRunningAdminDbs saw it, the whole call fails with a cause-less
                // StateChangeException rather than skipping that database.
                List<Node> nodeList = db.crsResource().fetchRunningNodes();
                Trace.out("getOnlineDBInstances checked for %s database\n", db.getUserAssignedName());
                if(!isRunning(db)) {
                    throw new StateChangeException();
                }
                List<DatabaseInstance> curInstList = db.instances();
                List<DatabaseInstance> retInstList = new ArrayList<DatabaseInstance>();
                for(DatabaseInstance dbi : curInstList) {
                    // An instance is kept only when its node is among the nodes where the database
                    // resource runs. A database with no such instance maps to an empty list.
                    if(nodeList.contains(dbi.node())) {
                        retInstList.add(dbi);
                    }
                }
                retMap.put(db, retInstList);
            }       
        }
        catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        } catch (InstanceException ie) {
            if(isCommunicationIssue(ie)) {
                throw new CommunicationException(ie);
            }
            throw new StateChangeException(ie);
        } catch (CRSException cre) {
            if(isCommunicationIssue(cre)) {
                throw new CommunicationException(cre);
            }
            throw new StateChangeException(cre);
        } catch (NotExistsException ne) {
            if(isCommunicationIssue(ne)) {
                throw new CommunicationException(ne);
            }
            throw new StateChangeException(ne);
        }   
        // Traced at level 2 with the full map text, only after every database has been processed.
        Trace.out(2,"Exiting getOnlineDBInstances for Generic server pool, retMap %s\n",new Object[]{retMap.toString()});
        return retMap;
    }

    /**
     * Get the services of running admin-managed databases that run on a node.
     * @param nodeName node name
     * @return map from database to its services
     * @throws StateChangeException
     * @throws CommunicationException 
     */
    private Map<Database,List<Service>> getAdminDbServiceMap(String nodeName) throws StateChangeException, CommunicationException {
        Map<Database,List<Service>> dbServiceMap = new HashMap<Database,List<Service>>();
        
        try {
            for (Database db : getRunningAdminDbs().values()) {
                // Only databases running on this one node contribute their services. The node name
                // is resolved through the node cache, and a NodeException becomes
                // StateChangeException without probing CRS.
                if (db.isRunning(getNode(nodeName))) {	//Checks the database on this node only
                    dbServiceMap.put(db, db.services());
                }
            }      
        }
        catch (DatabaseException de) {
            if(isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        } catch (SoftwareModuleException e) {
				if(isCommunicationIssue(e)){
					throw new CommunicationException(e);
				}
				throw new StateChangeException(e);
		} catch (NodeException e) {
	        throw new StateChangeException(e);
        }
        
        return dbServiceMap;
    }

	/**
	 * The default does nothing and throws nothing. It is not final, so a subclass can override it.
	 */
	@Override
	public void removeUnmanagedDatabases() throws InfrastructureException {
		//Default implementation: no operation
	}
}
