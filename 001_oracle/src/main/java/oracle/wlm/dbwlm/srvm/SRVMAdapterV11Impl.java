package oracle.wlm.dbwlm.srvm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.common.Cluster;
import oracle.cluster.common.ClusterException;
import oracle.cluster.common.CommonFactory;
import oracle.cluster.common.ManageableEntityException;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.Service;
import oracle.cluster.database.ServiceArgs;
import oracle.cluster.database.ServiceException;
import oracle.cluster.server.Node;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerGroupException;
import oracle.cluster.server.ServerPool;
import oracle.cluster.server.ServerPoolArgs;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;

/**
 * Config policies and candidate-server lookup always throw UnsupportedOperationException here.
 * Every other operation maps cluster errors to CommunicationException when they are communication
 * issues, and to StateChangeException otherwise.
 */
public final class SRVMAdapterV11Impl extends SRVMAdapterBase {

    SRVMAdapterV11Impl() throws InfrastructureException {
    }

    @Override
    protected ServerPool getServerPool(final String spName) throws StateChangeException, CommunicationException {
        try {
            // Pools are cached under their user-assigned name, the same key getAllServerPools
            // fills, so a pool listed there is returned here without another fetch.
            ServerPool sp = m_serverPools.get(spName);
            if (sp == null) {
                sp = m_ServerFactory.getServerPool(spName);
                m_serverPools.put(sp.getUserAssignedName(), sp);
            }
            return sp;
        } catch (NotExistsException nee) {
            // A missing pool is never treated as retryable.
            throw new StateChangeException(nee);
        } catch (ServerGroupException sge) {
            // Only communication problems become CommunicationException, which callers may retry;
            // every other cluster error is a StateChangeException.
            if (isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        }
    }

    @Override
    protected Database getDatabase(final String dbUniqueName) throws StateChangeException, CommunicationException {
        try {
            // Databases are cached like pools, keyed by user-assigned name; the first lookup of a
            // name fetches it from the factory.
            Database d = m_dbs.get(dbUniqueName);
            if (d == null) {
                d = m_DatabaseFactory.getDatabase(dbUniqueName);
                m_dbs.put(d.getUserAssignedName(), d);
            }
            return d;
        } catch (DatabaseException de) {
            if (isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        } catch (NotExistsException nee) {
            // An unknown database is never treated as retryable.
            throw new StateChangeException(nee);
        }
    }

    /**
     * This operation will return a list of ALL managed SRVM {@link Server} pools.
     *
     * @return Set<String> of managed server pools.
     * @exception StateChangeException
     * @exception CommunicationException
     */
    @Override
    public Set<String> getAllServerPools() throws StateChangeException, CommunicationException {
        try {
            Set<String> returnSet = new HashSet<String>();
            CommonFactory commonFactory = CommonFactory.getInstance();
            Cluster curCluster = commonFactory.getCluster();
            List<ServerPool> crsServerPoolList = curCluster.fetchServerPools();
            // Already cached pool objects are kept rather than replaced by the fresh ones, but
            // every fetched name is returned. An empty cluster yields an empty set.
            for (ServerPool s : crsServerPoolList) {
                String uan = s.getUserAssignedName();
                if (m_serverPools.get(uan) == null) {
                    m_serverPools.put(uan, s);
                }
                returnSet.add(uan);
            }
            return returnSet;
        } catch (NotExistsException nee) {
            throw new StateChangeException(nee);
        } catch (ClusterException ce) {
            if (isCommunicationIssue(ce)) {
                throw new CommunicationException(ce);
            }
            throw new StateChangeException(ce);
        } catch (ManageableEntityException mee) {
            if (isCommunicationIssue(mee)) {
                throw new CommunicationException(mee);
            }
            throw new StateChangeException(mee);
        }
    }

    /**
     * This operation will return the Database instance that is currently running on the given Server Pool Node.
     *
     * @param dbUniqueName Unique name of database.
     * @return A DatabaseInstance running on the node or null.
     * @exception CommunicationException
     * @exception StateChangeException
     */
    private DatabaseInstance getRunningDatabaseInstance(final String dbUniqueName, final String serverName) throws CommunicationException,
                    StateChangeException {
        try {
            Database db = getDatabase(dbUniqueName);

            // State details of the resource for the given Database, keyed by server
            Map<String, String> resStateDet = db.crsResource().getStateDetails();

            // Returns the first instance that runs on the node and has Open in the state details
            // for serverName. Returns null when none qualifies, which callers treat as nothing to
            // do.
            for (DatabaseInstance di : db.instances()) {
                Node node = getNode(serverName);

                // If the running database instance belongs the the node
                // then return the database instance.
                if (di.isRunning(node) && resStateDet.containsKey(serverName)) {
                    // Check the state detail to see whether or not it's started.
                    String stateDetail = resStateDet.get(serverName);
                    // State details are a comma-separated list matched exactly, without trimming.
                    // For example, "Open,Readonly" splits to [Open, Readonly] and matches, while a
                    // token with a leading space would not.
                    List<String> stateList = Arrays.asList(stateDetail.split(","));
                    if (stateList.contains("Open")) {
                        return di;
                    }
                }
            }
            return null;
        } catch (NodeException e) {
            // Node lookup failures always become StateChangeException and are never checked for a
            // communication cause.
            throw new StateChangeException(e);
        } catch (NotExistsException e) {
            if (isCommunicationIssue(e)) {
                throw new CommunicationException(e);
            }
            throw new StateChangeException(e);
        } catch (CRSException e) {
            if (isCommunicationIssue(e)) {
                throw new CommunicationException(e);
            }
            throw new StateChangeException(e);
        } catch (SoftwareModuleException e) {
            if (isCommunicationIssue(e)) {
                throw new CommunicationException(e);
            }
            throw new StateChangeException(e);
        }
    }

    /**
     * This operation will start database services on a running database instance to a node.
     *
     * @param dbUniqueName unique name of the database.
     * @param svcNames names of services to be changed.
     * @param serverName server target of service change
     * @exception StateChangeException
     * @exception CommunicationException
     */
    @Override
    public void startService(final String dbUniqueName, final Set<String> svcNames, String serverName)
                    throws StateChangeException, CommunicationException {
        try {
            List<Service> svcs = new ArrayList<Service>();
            // All services are resolved before the instance lookup, so one unknown name aborts the
            // call before any service starts.
            for (String svcName : svcNames) {
                final Service service = getService(dbUniqueName, svcName);
                svcs.add(service);
            }
            final DatabaseInstance dbi = getRunningDatabaseInstance(dbUniqueName, serverName);
            // With no open instance on the server, return quietly and start nothing.
            if (dbi != null) {
                final Database db = dbi.database();
                // All services start in one request, using the adapter's start options.
                db.startServices(svcs, m_serviceStartOpts, dbi);
            }
            return;
        } catch (DatabaseException de) {
            if (isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        } catch (CompositeOperationException coe) {
            if (isCommunicationIssue(coe)) {
                throw new CommunicationException(coe);
            }
            throw new StateChangeException(coe);
        } catch (AlreadyRunningException are) {
            // Starting an already running service is reported, not ignored.
            throw new StateChangeException(are);
        }
    }

    /**
     * This operation will stop database services on an existing running database instance on a particular node.
     *
     * @param dbUniqueName unique name of the database.
     * @param svcNames names of services to be stopped.
     * @param serverName server target of service
     * @exception StateChangeException
     * @exception CommunicationException
     */
    @Override
    public void stopService(final String dbUniqueName, final Set<String> svcNames, final String serverName)
                    throws StateChangeException, CommunicationException {
        try {
            List<Service> svcs = new ArrayList<Service>();
            for (String svcName : svcNames) {
                final Service service = getService(dbUniqueName, svcName);
                svcs.add(service);
            }
            final DatabaseInstance dbi = getRunningDatabaseInstance(dbUniqueName, serverName);
            if (dbi != null) {
                final Database db = dbi.database();
                // The stop is addressed by server name, with the adapter's stop options carried in
                // the args.
                ServiceArgs args = new ServiceArgs();
                args.setStopOptions(m_serviceStopOpts);
                db.stopServices(svcs, serverName, args);
            }
            return;
        } catch (DatabaseException de) {
            if (isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        } catch (CompositeOperationException coe) {
            if (isCommunicationIssue(coe)) {
                throw new CommunicationException(coe);
            }
            throw new StateChangeException(coe);
        } catch (AlreadyStoppedException ase) {
            // Stopping an already stopped service is reported, not ignored.
            throw new StateChangeException(ase);
        } catch (ServiceException se) {
            throw new StateChangeException(se);
        }
    }

    /**
     * This operation will set the importance of a given {@link Server} pool.
     *
     * @param targetSP serverpool
     * @param importance importance
     * @exception StateChangeException
     * @exception CommunicationException
     */
    @Override
    public void setServerPoolImportance(final String targetSP, final int importance) throws StateChangeException, CommunicationException {
        try {
            // Importance is set on the cached pool object, which is fetched on first use.
            getServerPool(targetSP).setImportance(importance);
        } catch (ServerGroupException sge) {
            if (isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        }
    }

    /**
     * This operation will modify a given {@link Server} pool.
     * @param targetSP target
     * @param min minimum size of {@link Server} pool
     * @param max maximum size of {@link Server} pool
     * @param imp importance of {@link Server} pool
     * @exception StateChangeException
     * @exception CommunicationException
     */
    @Override
    public void modifyServerPool(final String targetSP, final int min, final int max, final int imp) throws StateChangeException,
                    CommunicationException {
        try {
            ServerPool sp = getServerPool(targetSP);
            // Minimum, maximum and importance go out in one modify request, so all three are
            // always overwritten.
            ServerPoolArgs args = new ServerPoolArgs();
            args.setMinSize(min);
            args.setMaxSize(max);
            args.setImportance(imp);
            sp.modify(true, args);
        } catch (ServerGroupException sge) {
            if (isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        }
    }

    /**
     * This operation will relocate a set of {@link Server}s of a specified {@link Server} pool.
     *
     * @param force
     * @param spName target {@link Server} pool
     * @param nodeNames list of {@link Server}s to be moved
     * @return String[] of {@link Server}s that were not moved
     * @exception StateChangeException
     * @exception CommunicationException
     */
    @Override
    public String[] relocateServers(final boolean force, final String spName, final List<String> nodeNames)
                    throws StateChangeException, CommunicationException {
        try {
            final ServerPool sp = getServerPool(spName);
            List<Server> servers = new ArrayList<Server>();
            for (String node : nodeNames) {
                // Every name is resolved to a server before the move, so an unknown name fails the
                // call before any server moves.
                servers.add(getNode(node).server());
            }
            // Returns the names the pool reports as offline and not moved.
            return sp.relocateServers(force, servers);
        } catch (NodeException ne) {
            if (isCommunicationIssue(null)) {
                throw new CommunicationException(ne);
            }
            throw new StateChangeException(ne);
        } catch (ServerGroupException sge) {
            if (isCommunicationIssue(sge)) {
                throw new CommunicationException(sge);
            }
            throw new StateChangeException(sge);
        } catch (CompositeOperationException coe) {
            if (isCommunicationIssue(coe)) {
                throw new CommunicationException(coe);
            }
            throw new StateChangeException(coe);
        }
    }

    @Override
    public Set<String> getCandidateServersForSP(String targetSPName) throws StateChangeException, CommunicationException {
        // This and the two config-policy methods below always throw, so code using this adapter
        // must not call them.
        throw new UnsupportedOperationException("Not supported in V11");
    }

    @Override
    public void registerConfigPolicySet(String policyToActivate,
                    Map<String, List<Map<ServerPoolAttribute, String>>> policysetConfiguration, Map<String, Map<String, Integer>> dbRankInfo)
                    throws IllegalArgumentException, CommunicationException, InfrastructureException {
        throw new UnsupportedOperationException("Not supported in V11");
    }

    @Override
    public void activateConfigPolicy(String configPolicyName) throws IllegalArgumentException, CommunicationException, InfrastructureException {
        throw new UnsupportedOperationException("Not supported in V11");
    }

	@Override
	Set<Database> getDbs() throws CommunicationException,
			StateChangeException {
		try {
			// The result is copied into a new set, so the caller can change it without touching
			// the factory's list; equal databases collapse into one entry.
			return new HashSet<Database>(m_DatabaseFactory.getDatabases());
		} catch (DatabaseException de) {
            if (isCommunicationIssue(de)) {
                throw new CommunicationException(de);
            }
            throw new StateChangeException(de);
        } catch (NotExistsException nee) {
        	// Unlike getDatabase, a NotExistsException here is checked for a communication cause
        	// and may be retryable.
        	if (isCommunicationIssue(nee)) {
                throw new CommunicationException(nee);
            }
            throw new StateChangeException(nee);
        }
	}
}
