package oracle.wlm.dbwlm.srvm;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  The adapter provides a low-level set of methods meant to abstract out
 *  implementation detail of SRVM.
 *  <p>Specifically, an in-memory cache of database, {@link Server} pool, services, servers,
 *   etc. is maintained by the adapter.
 *  <p>This is transparent to the consumer of this interface.<p>
 */
public interface SRVMAdapter {

    /**
     * Keys of each per-pool property map given to registerConfigPolicySet. Values are strings, and
     * the shown implementation parses IMPORTANCE, MIN_SIZE and MAX_SIZE with Integer.parseInt, so
     * they must be decimal integers. A missing or malformed value raises NumberFormatException.
     * NAME must match a pool known to CRS, or that entry is skipped. MIN_SIZE and MAX_SIZE are not
     * applied to the free pool.
     */
    static enum ServerPoolAttribute {
        NAME, MIN_SIZE, MAX_SIZE, IMPORTANCE;
    };

    /**
     * Return the state of services supported by the given database.
     * The map returned has key as service name and value as map associating
     * the instance id for a service with triplet of ServiceState, isSSEnabled
     * and isAQEnabled.
     * 
     * @param dbUniqueName
     * @return Map<String, Map<String, ServiceAttributeTriplet>>
     * @exception CommunicationException
     * @exception StateChangeException       
     */
    Map<String, Map<String, ServiceAttributeTriplet>> getServiceStates(String dbUniqueName) throws CommunicationException, StateChangeException;

    /**
     * Get the last learned SRVM sequence number.
     *
     * @exception CommunicationException.
     */
    long getSeqNumber() throws CommunicationException;

    /**
     * Get a set of managed Server Pools.
     * @return Set<String> names of managed server pools.
     * @exception StateChangeException
     * @exception CommunicationException
     */
    Set<String> getAllServerPools() throws StateChangeException, CommunicationException;

    /**
     * Get the maximum size of a specific {@link Server} pool.
     * @param serverpoolName server pool
     * @return int max size of the server pool
     * @exception CommunicationException
     * @exception StateChangeException
     */
    int getServerPoolMaxSize(String serverpoolName) throws CommunicationException, StateChangeException;

    /**
     * Get the minimum size of a specified {@link Server} pool.
     * @param serverpoolName server pool
     * @return int min size of the server pool
     * @exception CommunicationException
     * @exception StateChangeException
     */
    int getServerPoolMinSize(String serverpoolName) throws CommunicationException, StateChangeException;

    /**
     * Get the importance rank of a {@link Server} pool
     * @param serverpoolName server pool
     * @return int importance of the {@link Server} pool
     * @exception CommunicationException
     * @exception StateChangeException
     */
    int getServerPoolImportance(String serverpoolName) throws CommunicationException, StateChangeException;

    /**
     * Get a {@link Map} containing databases and its co-located services
     * (indexed by database name) run on each of a specified {@link Server} pool's current {@link Node}s.
     * @param serverpoolName serverpool
     * @return Map<String (dbName), Set<String> colocated services on the {@link Node}>.
     * @exception CommunicationException
     * @exception StateChangeException
     */
    Map<String, Set<String>> getSpNodeDBMap(String serverpoolName) throws CommunicationException, StateChangeException;

    /**
     * Get the current size of a {@link Server} pool (How many {@link Server}s are currently associated with it).
     * @param serverpoolName server pool
     * @return int current size of the {@link Server} pool
     * @exception CommunicationException
     * @exception StateChangeException
     */
    int getServerPoolCurrentSize(String serverpoolName) throws CommunicationException, StateChangeException;

    /**
     * Set the importance of a {@link Server} pool.
     * @param serverpoolName server pool
     * @param impvalue importance
     * @exception CommunicationException
     * @exception StateChangeException
     */
    void setServerPoolImportance(String serverpoolName, int impvalue) throws StateChangeException, CommunicationException;

    /**
     * Modify a {@link Server} pool.
     * @param targetSP name of the affected {@link Server} pool
     * @param min minimum size
     * @param max maximum size
     * @param imp importance rank
     * @exception CommunicationException
     * @exception StateChangeException
     */
    void modifyServerPool(final String targetSP, int min, int max, int imp) throws StateChangeException, CommunicationException;

    /**
     * Get a {@link Set} containing {@link Server} names (hostnames) that member a {@link Server} pool.
     * @param serverpoolName server pool
     * @return Set<String> of {@link Server} names
     * @exception CommunicationException
     * @exception StateChangeException
     */
    Set<String> getServers(String serverpoolName) throws StateChangeException, CommunicationException;

    /**
     * Check and returns a subset of pools of a {@link Set} of server pools, that are policy managed.
     * @param spNames a {@link Set} of server pool names.
     * @return a subset of policy managed pools that matched.
     */
    Set<String> getPolicyManagedSPs(Set<String> spNames);

    /**
     * Relocate {@link Server}s to a {@link Server} pool.
     * Offline {@link Server}s cannot be moved (will be ignored) and attempting to move a non-existant {@link Server} (server) will result in an exception.
     * @param force Relocate servers even if shutdown of services is required
     * @param name Name of destination {@link Server} pool
     * @param svrNames Array of {@link Server}s to be moved to the {@link Server} pool
     * @return String[] offline servers (at the time of move) that were not moved.
     * @exception StateChangeException
     * @exception CommunicationException
     */
    String[] relocateServers(boolean force, String name, List<String> svrNames) throws StateChangeException, CommunicationException;

    /**
     * Get the services of a certain database, mapped to the {@link Server}s running them.
     * @param dbUniqueName database
     * @param flag selection option
     * @return Map<String, Set<String>>.  Mapping of Service to {@link Server}s
     * @exception StateChangeException
     * @exception CommunicationException
     */
    Map<String, Set<String>> getServices(String dbUniqueName, boolean flag) throws StateChangeException, CommunicationException;

    /**
     * Get which {@link Server}s are running specified services (or all services) for a certain database.
     * (This is basically crsctl stat res output)
     * @param dbUniqueName database
     * @return Map<String, Set<String>>.  Mapping of Service to {@link Server}s running them
     * @exception CommunicationException
     * @exception StateChangeException
     */
    Map<String, Set<String>> getAdminDbServices(String dbUniqueName) throws CommunicationException, StateChangeException;

    /**
     * Is a service enabled for a specified database.
     * @param dbUniqueName database
     * @param serviceName service
     * @return boolean
     * @exception CommunicationException
     * @exception StateChangeException
     */
    boolean isServiceEnabled(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException;

    /**
     * Is a service enabled on each instance of specified database.
     * @param dbname database
     * @param serviceName service
     * @param nodename {@link Node}/{@link Server}
     * @return boolean
     * @exception CommunicationException
     * @exception StateChangeException
     */
    boolean isServiceEnabledOnNode(String dbname, String serviceName, String nodename) throws StateChangeException, CommunicationException;

    /**
     * Is the service counted for re-distribution for a specified database.
     * @param dbUniqueName database
     * @param serviceName service
     * @return boolean
     * @exception CommunicationException
     * @exception StateChangeException
     */
    boolean isServiceCounted(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException;

    /**
     * Is the specified service marked as {@link #AUTOMATIC}/{@link #MANUAL}.
     * @param dbUniqueName database
     * @param serviceName service
     * @return boolean true if AUTOMATIC
     * @exception CommunicationException
     * @exception StateChangeException
     */
    boolean isServiceManual(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException;

    /**
     * Does this service have a primary role for a specified database.
     * @param dbUniqueName database
     * @param serviceName service
     * @return boolean
     * @exception CommunicationException
     * @exception StateChangeException
     */
    boolean checkServiceRoles(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException;

    /**
     * Is the specified service marked as singleton.
     * @param dbUniqueName database
     * @param serviceName service
     * @return boolean true if singleton
     * @exception CommunicationException
     * @exception StateChangeException
     */
    boolean isServiceSingleton(String dbUniqueName, String serviceName) throws StateChangeException, CommunicationException;

    /**
     * Get the domain name for a specified database.
     * @param dbUniqueName database
     * @return String The domain name.
     * @exception CommunicationException
     * @exception StateChangeException
     */
    String getDatabaseDomain(String dbUniqueName) throws StateChangeException, CommunicationException;

    /**
     * Get a database instance name from a {@link Server} hosting it.
     * @param dbUniqueName database
     * @param nodeName {@link Server}
     * @return String instance name
     * @exception CommunicationException
     * @exception StateChangeException
     */
    String getInstNodeName(String dbUniqueName, String nodeName) throws StateChangeException, CommunicationException;

    /**
     * Get a {@link Set} of all instances of a specified database running in the cluster (keyed by instance name)
     * @param dbUniqueName database
     * @return Set<String> of instances
     * @exception CommunicationException
     * @exception StateChangeException
     */
    Set<String> getDatabaseInstances(String dbUniqueName) throws StateChangeException, CommunicationException;

    /**
     * As with the other queries, failures a caller may retry surface as CommunicationException and
     * all other failures as StateChangeException. The shown implementations choose between them by
     * asking whether the underlying cluster exception is a communication issue.
     */
    String getConnectionStringPrefix() throws CommunicationException, StateChangeException;

    /**
     * Overload of the two-argument form below that also takes a set of server names; both return
     * server names.
     */
    Set<String> getServersRunningService(String dbServiceName, String dbUniqueName, Set<String> filteredServers)
                    throws StateChangeException, CommunicationException;

    Set<String> getServersRunningService(String dbServiceName, String dbUniqueName) throws StateChangeException, CommunicationException;

    Map<String, Set<String>> getOnlineDBInstances(String dbUniqueName) throws StateChangeException, CommunicationException;

    /**
     * In the shown implementation every name in services is resolved first, so an unknown service
     * fails the call before anything starts. The services are then started together on the
     * instance found on serverName whose state details contain Open. If no such instance exists,
     * the call returns without starting anything and without an exception. A service that is
     * already running raises StateChangeException.
     */
    void startService(String dbUniqueName, Set<String> services, String serverName) throws StateChangeException, CommunicationException;

    /**
     * Mirrors startService: services are resolved first, and nothing is stopped when serverName
     * has no open instance. The stop is addressed by server name, using the adapter's stop
     * options. A service that is already stopped, or any ServiceException, raises
     * StateChangeException rather than being ignored.
     */
    void stopService(String dbUniqueName, Set<String> services, String serverName) throws StateChangeException, CommunicationException;

    /**
     * This operation will obtain candidate servers light filtered by max configured size.
     *
     * @param targetSPName target
     * @return Set<String> of servers
     * @exception StateChangeException
     * @exception CommunicationException
     */
    Set<String> getCandidateServersForSP(String targetSPName) throws StateChangeException, CommunicationException;

    /**
     * Get a {@link List} of names of all the databases managed by the CRS stack.
     * 
     * @return Set<String> of database unique names.
     * @exception CommunicationException
     * @exception StateChangeException
     */
    Set<String> getConfiguredDbNames() throws StateChangeException, CommunicationException;

    /**
     * util method to return a map of service and db mappings.
     *
     * @return Map service to db map
     * @exception CommunicationException.
     * @exception StateChangeException
     */
    Map<String, String> getServiceToDbMap() throws StateChangeException, CommunicationException;

    /**
     * Register the config policy set.
     * @param policyToActivate name of the policy that needs to be applied.
     * @param policysetConfiguration the config policy set in the form of Map(policyName, list<ServerPoolProperties>)
     * @param dbRankInfo Map with database rank information, where key is {@link CONFIG_POLICY}
     * @exception IllegalArgumentException whenever error is detected while trying to make the request to CRS.
     * @exception CommunicationException whenever communication issue is detected with SRVM.
     * @exception InfrastructureException whenever error is detected whilw verifying the {@link Server} infrastructure.
     */
    void registerConfigPolicySet(String policyToActivate,
                    Map<String, List<Map<SRVMAdapter.ServerPoolAttribute, String>>> policysetConfiguration,
                    Map<String, Map<String, Integer>> dbRankInfo)
                    throws IllegalArgumentException, CommunicationException, InfrastructureException;

    /**
     * Activate specified policy.
     * @param configPolicyName policy name.
     * @exception IllegalArgumentException whenever error is detected trying to make the request to CRS.
     * @exception CommunicationException whenever communication issue is detected with SRVM.
     * @exception InfrastructureException whenever error is detected whilw verifying the {@link Server} infrastructure.
     */
    void activateConfigPolicy(String configPolicyName) throws IllegalArgumentException, CommunicationException, InfrastructureException;

    /**
     * Get the name of the default/free server pool whose presence is required by the InstancePlacement service.
     * @return String name of the free server pool supported in CRS
     */
    String getFreeSPName();
 
    
    /**
     * This operation drops UNMANAGED databases mapped into the policy managed servers.   
     *
     * @exception InfrastructureException
    */
    void removeUnmanagedDatabases() throws InfrastructureException;
}
