/*
 * Adapts cluster management calls for workload management: it reads server pools and databases
 * from one CRS snapshot, starts and stops database services on a node where an instance is running
 * and open, resizes and reprioritizes server pools, relocates servers, and registers and activates
 * configuration policy sets. The snapshot, and the pools and databases fetched through the
 * factories, are cached in fields on first use and reused for as long as the object lives. Every
 * public method maps the library's checked exceptions onto the adapter's own. Failures judged to
 * be communication problems become CommunicationException, and the rest become
 * StateChangeException or, for policy work, InfrastructureException or IllegalArgumentException.
 */
package oracle.wlm.dbwlm.srvm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.cluster.common.NodeRole;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.crs.CRSException;
import oracle.cluster.database.Database;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseInstance;
import oracle.cluster.database.Service;
import oracle.cluster.database.ServiceArgs;
import oracle.cluster.database.ServiceException;
import oracle.cluster.policy.ConfigPolicy;
import oracle.cluster.policy.ConfigPolicyException;
import oracle.cluster.policy.ConfigPolicyFactory;
import oracle.cluster.policy.ConfigPolicySet;
import oracle.cluster.policy.ConfigPolicySetException;
import oracle.cluster.policy.ConfigPolicySetFactory;
import oracle.cluster.server.Server;
import oracle.cluster.server.ServerException;
import oracle.cluster.server.ServerGroupException;
import oracle.cluster.server.ServerPool;
import oracle.cluster.server.ServerPoolArgs;
import oracle.cluster.snapshot.Snapshot;
import oracle.cluster.snapshot.SnapshotException;
import oracle.cluster.snapshot.SnapshotFactory;
import oracle.cluster.util.AlreadyRunningException;
import oracle.cluster.util.AlreadyStoppedException;
import oracle.cluster.util.CompositeOperationException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.nodeapps.NodeException;
import oracle.ops.mgmt.trace.Trace;

/*
 * SRVM adapter implementation backed by CRS snapshots and config policy sets.
 */
public class SRVMAdapterV12Impl extends SRVMAdapterBase {
	/* Set of private variables used for local cache */
	private final SnapshotFactory m_snapshotFactory;
	/**
	 * Lazily filled by getSnapShot and not cleared anywhere in this class, so all snapshot-based
	 * reads on one adapter share the same view of the cluster.
	 */
	private Snapshot m_curCRSSnapshot = null;

	/**
	 * Keyed by pool name and by database unique name, and filled on first lookup by
	 * getSPfromFactory and getDatabaseFromFactory. These hold objects taken straight from the
	 * factories, separate from the snapshot-backed m_serverPools, and they serve the modify,
	 * relocate and instance-check paths.
	 */
	private final Map<String, ServerPool> m_factorySPs = new HashMap<String, ServerPool>();
	private final Map<String, Database> m_factoryDatabases = new HashMap<String, Database>();

	/* Set of protected members */
	protected final ConfigPolicySetFactory m_cpsFactory;
	protected final ConfigPolicyFactory m_cpFactory;

	/**
	 * All three factories come from getInstance calls, and any of the four checked failures is
	 * wrapped in InfrastructureException, so no adapter is built without CRS access.
	 */
	SRVMAdapterV12Impl() throws InfrastructureException {
		super();
		try {
			this.m_snapshotFactory = SnapshotFactory.getInstance();
			m_cpsFactory = ConfigPolicySetFactory.getInstance();
			m_cpFactory = ConfigPolicyFactory.getInstance();
		} catch (CRSException crse) {
			throw new InfrastructureException(crse);
		} catch (ConfigPolicySetException cpse) {
			throw new InfrastructureException(cpse);
		} catch (ServerException se) {
			throw new InfrastructureException(se);
		} catch (SoftwareModuleException sme) {
			throw new InfrastructureException(sme);
		}
	}

	/*
	 * Helper function to fetch the snapshot object from CRS Infrastructure.
	 * Uses locally cached object if available, otherwise makes a call to the
	 * CRS Infrastructure to get one.
	 */
	private Snapshot getSnapShot() throws StateChangeException,
			CommunicationException {
		// Only the first successful call contacts CRS. On a SnapshotException the field stays
		// null, so the next call tries again.
		if (m_curCRSSnapshot == null) {
			try {
				m_curCRSSnapshot = m_snapshotFactory.getSimpletSnapshot();
			} catch (SnapshotException se) {
				if (isCommunicationIssue(se)) {
					throw new CommunicationException(se);
				} else {
					throw new StateChangeException(se);
				}
			}
		}
		return m_curCRSSnapshot;
	}

	/*
	 * Fetches a server pool from the server factory, caching it locally.
	 */
	private ServerPool getSPfromFactory(String spName)
			throws ServerGroupException, NotExistsException {
		// A miss also occurs when the cached value is null. If the factory throws
		// NotExistsException, nothing is stored, so the name is looked up again on the next call.
		ServerPool serverPool = m_factorySPs.get(spName);
		if (serverPool == null) {
			serverPool = m_ServerFactory.getServerPool(spName);
			m_factorySPs.put(spName, serverPool);
		}
		return serverPool;
	}

	/*
	 * Fetches a service from the database factory (not cached).
	 */
	private Service getServiceFromFactory(String dbUniqueName, String svcName)
			throws ServiceException, NotExistsException {
		return this.m_DatabaseFactory.getService(dbUniqueName, svcName);
	}

	/*
	 * Fetches a database from the database factory, caching it locally.
	 */
	private Database getDatabaseFromFactory(String dbUniqueName)
			throws DatabaseException, NotExistsException {
		Database d = m_factoryDatabases.get(dbUniqueName);
		if (d == null) {
			d = this.m_DatabaseFactory.getDatabase(dbUniqueName);
			m_factoryDatabases.put(dbUniqueName, d);
		}
		return d;
	}

	/*
	 * This is a helper function to abstract this implementation detail of
	 * Server Pools, Read into local cache of class.
	 */
	@Override
	protected ServerPool getServerPool(String spName)
			throws StateChangeException, CommunicationException {
		// On a miss, the snapshot's whole pool list is loaded into m_serverPools keyed by
		// user-assigned name, and then the lookup is retried. A name still absent afterwards is
		// reported as a StateChangeException with no cause. Because the snapshot is cached,
		// repeated misses reload the same list.
		ServerPool sp = m_serverPools.get(spName);
		if (sp == null) {
			List<ServerPool> sps = getSnapShot().serverPools();
			for (ServerPool serverPool : sps) {
				m_serverPools.put(serverPool.getUserAssignedName(), serverPool);
			}
			sp = m_serverPools.get(spName);
			if (sp == null)
				throw new StateChangeException();
		}
		return sp;
	}

	/*
	 * Helper function - not exposed to external user. It determines the
	 * database instance on the specified node that satisfies the following: 1.
	 * Is it running 2. Is it open
	 */
	private DatabaseInstance getRunningDatabaseInstance(String dbUniqueName,
			String serverName) throws DatabaseException, NotExistsException,
			CommunicationException, StateChangeException {

		// The Database object is taken from the factory cache, while its CRS resource state
		// details are read again on each call.
		Database db = getDatabaseFromFactory(dbUniqueName);

		try {
			// The map is keyed by server name and holds a comma-separated detail string. For
			// example, "Open,Readonly" splits into [Open, Readonly] and matches. A server with no
			// entry, or with no exact "Open" token, is skipped.
			Map<String, String> resStateDet = db.crsResource()
					.getStateDetails();

			/*
			 * Get the list of all instances and return the first instance
			 * that meets the above two criteria.
			 */

			for (DatabaseInstance dbi : db.instances()) {
				// getNode(serverName) is resolved for each instance in turn, and a NodeException
				// from it becomes a StateChangeException. The Open test uses the database-level
				// map keyed by server, so the first instance running on that server is returned.
				if (dbi.isRunning(getNode(serverName))) {
					/*
					 * Additionally determine if the resource state details for
					 * this server include "Open".
					 */
					if (resStateDet.containsKey(serverName)) {
						String stateDetail = resStateDet.get(serverName);
						List<String> stateList = Arrays.asList(stateDetail
								.split(","));
						if (stateList.contains("Open")) {
							return dbi;
						}
					}
				}
			}
		} catch (NodeException e) {
			throw new StateChangeException(e);
		} catch (CRSException e) {
			if (isCommunicationIssue(e)) {
				throw new CommunicationException(e);
			} else {
				throw new StateChangeException(e);
			}
		} catch (SoftwareModuleException e) {
			if (isCommunicationIssue(e)) {
				throw new CommunicationException(e);
			} else {
				throw new StateChangeException(e);
			}
		}
		// Null means no instance is both running on the node and open there. Both service methods
		// then do nothing.
		return null;
	}

	@Override
	public void startService(String dbUniqueName, Set<String> svcNames,
			String serverName) throws StateChangeException,
			CommunicationException {
		// Every service is resolved before the instance check, so an unknown service name fails
		// with StateChangeException even when no instance is open. An empty svcNames set still
		// reaches startServices as an empty list.
		try {
			List<Service> svcs = new ArrayList<Service>();
			// Get the services from the factory
			for (String svcName : svcNames) {
				Service service = getServiceFromFactory(dbUniqueName, svcName);
				svcs.add(service);
			}
			/* Find out db,instance and invoke start services */
			DatabaseInstance dbi = getRunningDatabaseInstance(dbUniqueName,
					serverName);
			if (dbi != null) {
				// There is a running instance here.
				Database db = dbi.database();
				// The chosen instance is passed along with m_serviceStartOpts, so the start
				// targets that instance.
				db.startServices(svcs, m_serviceStartOpts, dbi);
			}
			/*
			 * This function does not return anything. Right now, no method of
			 * identifying failures except exceptions. Silently return if the
			 * database instance was not running.
			 */
			return;
		} catch (DatabaseException de) {
			if (isCommunicationIssue(de)) {
				throw new CommunicationException(de);
			} else {
				throw new StateChangeException(de);
			}
		} catch (ServiceException se) {
			if (isCommunicationIssue(se)) {
				throw new CommunicationException(se);
			} else {
				throw new StateChangeException(se);
			}
		} catch (CompositeOperationException coe) {
			if (isCommunicationIssue(coe)) {
				throw new CommunicationException(coe);
			} else {
				throw new StateChangeException(coe);
			}
		} catch (NotExistsException nee) {
			// A missing database or service, or a service that is already running, is not treated
			// as a no-op; each surfaces as a StateChangeException.
			throw new StateChangeException(nee);
		} catch (AlreadyRunningException are) {
			throw new StateChangeException(are);
		}
	}

	@Override
	public void stopService(String dbUniqueName, Set<String> svcNames,
			String serverName) throws StateChangeException,
			CommunicationException {
		// Same flow as startService, except that the stop goes by server name, with the stop
		// options wrapped in ServiceArgs. The instance lookup only decides whether the stop is
		// attempted.
		try {
			List<Service> svcs = new ArrayList<Service>();
			/* Get the services specified from factory */
			for (String svcName : svcNames) {
				Service service = getServiceFromFactory(dbUniqueName, svcName);
				svcs.add(service);
			}
			/* Get a database instance only if it is running & open */
			DatabaseInstance dbi = getRunningDatabaseInstance(dbUniqueName,
					serverName);
			if (dbi != null) {
				// There is a running instance here.
				Database db = dbi.database();
				ServiceArgs args = new ServiceArgs();
				args.setStopOptions(m_serviceStopOpts);
				db.stopServices(svcs, serverName, args);
			}
			/*
			 * This function does not return anything. Right now, no method of
			 * identifying failures except exceptions. Silently return if the
			 * database instance was not running.
			 */
			return;
		} catch (DatabaseException de) {
			if (isCommunicationIssue(de)) {
				throw new CommunicationException(de);
			} else {
				throw new StateChangeException(de);
			}
		} catch (ServiceException se) {
			if (isCommunicationIssue(se)) {
				throw new CommunicationException(se);
			} else {
				throw new StateChangeException(se);
			}
		} catch (CompositeOperationException coe) {
			if (isCommunicationIssue(coe)) {
				throw new CommunicationException(coe);
			} else {
				throw new StateChangeException(coe);
			}
		} catch (NotExistsException nee) {
			throw new StateChangeException(nee);
		} catch (AlreadyStoppedException ase) {
			// Stopping services that are already stopped is reported as a StateChangeException
			// rather than ignored.
			throw new StateChangeException(ase);
		}
	}

	/* Implements the generalized (Private variable dependent) methods */
	@Override
	protected Database getDatabase(String dbUniqueName)
			throws StateChangeException, CommunicationException {
		try {
			// Reads from the cached snapshot rather than from m_factoryDatabases, which the
			// service methods use.
			return getSnapShot().database(dbUniqueName);
		} catch (NotExistsException nee) {
			throw new StateChangeException(nee);
		}
	}

	/* Methods requiring refreshing data from CRS Infrastructure */
	@Override
	public Set<String> getAllServerPools() throws StateChangeException,
			CommunicationException {
		// A pool whose server category reports an active CSS role other than HUB is left out,
		// while a pool with no category is kept. Kept pools go into m_serverPools only when
		// absent, so a cached entry is not replaced. Snapshot failures come from getSnapShot,
		// outside this try.
		Set<String> returnSet = new HashSet<String>();
		List<ServerPool> crsServerPoolList = getSnapShot().serverPools();
		try {
			for (ServerPool sp : crsServerPoolList) {
				// if sp is one not in hub,skip it
				if ((sp.serverCategory() != null)
						&& (sp.serverCategory().activeCSSRole() != NodeRole.HUB)) {
					continue;
				}
				String uan = sp.getUserAssignedName();
				Trace.out("getAllServerPools(): sp is %s", uan);
				if (m_serverPools.get(uan) == null)
					m_serverPools.put(uan, sp);
				returnSet.add(uan);
			}
			return returnSet;
		} catch (ServerGroupException sge) {
			Trace.out("ServerGroupException: " + sge.getMessage());
			if (isCommunicationIssue(sge)) {
				throw new CommunicationException(sge);
			} else {
				throw new StateChangeException(sge);
			}
		} catch (ServerException se) {
			Trace.out("ServerException: " + se.getMessage());
			if (isCommunicationIssue(se)) {
				throw new CommunicationException(se);
			} else {
				throw new StateChangeException(se);
			}
		}
	}

	@Override
	public void setServerPoolImportance(String targetSP, int importance)
			throws StateChangeException, CommunicationException {
		try {
			// Importance is set directly on the factory pool object, without the ServerPoolArgs
			// path that modifyServerPool uses.
			ServerPool sp = getSPfromFactory(targetSP);
			sp.setImportance(importance);
			return;
		} catch (NotExistsException nee) {
			throw new StateChangeException(nee);
		} catch (ServerGroupException sge) {
			if (isCommunicationIssue(sge)) {
				throw new CommunicationException(sge);
			} else {
				throw new StateChangeException(sge);
			}
		}

	}

	@Override
	public void modifyServerPool(String targetSP, int min, int max,
			int importance) throws StateChangeException,
			CommunicationException {
		try {
			ServerPool sp = getSPfromFactory(targetSP);
			ServerPoolArgs args = new ServerPoolArgs();
			args.setMinSize(min);
			args.setMaxSize(max);
			args.setImportance(importance);
			// Min, max and importance always go together in one modify call, so a caller changing
			// only one of them must still pass the other two.
			sp.modify(true, args);
			return;
		} catch (NotExistsException nee) {
			throw new StateChangeException(nee);
		} catch (ServerGroupException sge) {
			if (isCommunicationIssue(sge)) {
				throw new CommunicationException(sge);
			} else {
				throw new StateChangeException(sge);
			}
		}
	}

	@Override
	public String[] relocateServers(boolean force, String spName,
			List<String> nodeNames) throws StateChangeException,
			CommunicationException {
		try {
			// Every node name is turned into a Server before anything is relocated, so one unknown
			// node aborts the whole call. The array returned by the pool's relocateServers is
			// passed back unchanged.
			ServerPool sp = getSPfromFactory(spName);
			List<Server> servers = new ArrayList<Server>();
			for (String node : nodeNames) {
				servers.add(getNode(node).server());
			}
			return sp.relocateServers(force, servers);
		} catch (NotExistsException nee) {
			throw new StateChangeException(nee);
		} catch (NodeException ne) {
			if (isCommunicationIssue(null)) {
				throw new CommunicationException(ne);
			} else {
				throw new StateChangeException(ne);
			}
		} catch (ServerGroupException sge) {
			if (isCommunicationIssue(sge)) {
				throw new CommunicationException(sge);
			} else {
				throw new StateChangeException(sge);
			}
		} catch (CompositeOperationException coe) {
			if (isCommunicationIssue(coe)) {
				throw new CommunicationException(coe);
			} else {
				throw new StateChangeException(coe);
			}
		}
	}

	@Override
	public Set<String> getCandidateServersForSP(String targetSPName)
			throws StateChangeException, CommunicationException {
		try {
			Set<String> candidates = new HashSet<String>();
			// Uses the snapshot-backed pool rather than the factory cache. It collects the
			// user-assigned names of eligible ONLINE servers, and the set merges any duplicate
			// names.
			List<Server> candidateServers = getServerPool(targetSPName)
					.getEligibleServers(Server.ServerState.ONLINE);
			for (Server srv : candidateServers) {
				candidates.add(srv.getUserAssignedName());
			}
			return candidates;
		} catch (ServerGroupException coe) {
			if (isCommunicationIssue(coe)) {
				throw new CommunicationException(coe);
			} else {
				throw new StateChangeException(coe);
			}
		}
	}

	@Override
	public void registerConfigPolicySet(
			String policyToActivate,
			Map<String, List<Map<SRVMAdapter.ServerPoolAttribute, String>>> policysetConfiguration,
			Map<String, Map<String, Integer>> dbRankInfo)
			throws IllegalArgumentException, CommunicationException,
			InfrastructureException {
		// spsNames gathers pool names across all policies, so setServerPoolNames receives the
		// union of every pool any policy keeps.
		Set<String> spsNames = new HashSet<String>();
		List<ConfigPolicy> cpList = new ArrayList<ConfigPolicy>();
		try {
			// Only the hub pools returned here count as known. This call can throw
			// StateChangeException, which is rethrown below as an InfrastructureException holding
			// its cause.
			Set<String> crsSps = getAllServerPools();

			/*
			 * Start the ConfigPolicySet Building: one policy per entry, each
			 * holding the server pools configured for it.
			 */
			for (Map.Entry<String, List<Map<SRVMAdapter.ServerPoolAttribute, String>>> policyEntry : policysetConfiguration
					.entrySet()) {
				/* Build a policy object */
				ConfigPolicy tmpCp = m_cpFactory.createLocalConfigPolicy(policyEntry.getKey());

				/* Get the ServerPools for this policy */
				List<ServerPool> cpSpList = new ArrayList<ServerPool>();
				for (Map<SRVMAdapter.ServerPoolAttribute, String> spProperties : policyEntry
						.getValue()) {
					/* Skip server pools that are not known to CRS */
					String spName = spProperties.get(SRVMAdapter.ServerPoolAttribute.NAME);
					// For example, with CRS pools {A, B} and a policy listing A and C, the policy
					// keeps only A. C is dropped without any error.
					if(!crsSps.contains(spName)) {
						continue;
					}
					
					ServerPool tmpSp;
					tmpSp = m_ServerFactory.createLocalServerPool(spName);
					// Values are parsed with Integer.parseInt, so a missing or non-numeric
					// IMPORTANCE throws NumberFormatException. That is an
					// IllegalArgumentException, and it escapes every catch clause below.
					tmpSp.setImportance((Integer.parseInt(spProperties
								.get(SRVMAdapter.ServerPoolAttribute.IMPORTANCE))));
					// For the pool named by getFreeSPName, only importance is set; its MIN_SIZE
					// and MAX_SIZE are neither read nor parsed.
					if (!getFreeSPName().equals(spName)) {
						tmpSp.setMinSize(Integer.parseInt(spProperties
								.get(SRVMAdapter.ServerPoolAttribute.MIN_SIZE)));
						tmpSp.setMaxSize(Integer.parseInt(spProperties
								.get(SRVMAdapter.ServerPoolAttribute.MAX_SIZE)));
					}
					cpSpList.add(tmpSp);
					// The set records getName of the new local pool object rather than spName
					// itself.
					spsNames.add(tmpSp.getName());
				}
				/* Add detailed info to the list of ServerPools */
				tmpCp.setSPList(cpSpList);
				/* Add this structure to the Policy List of current object */
				cpList.add(tmpCp);
			}

			/* Register the new Policy Set */
			ConfigPolicySet cps = m_cpsFactory.createConfigPolicySet();
			// The whole set is built locally and sent in one register call at the end, so a
			// failure while building any policy registers nothing.
			cps.setServerPoolNames(spsNames);
			cps.setPolicyList(cpList);
			cps.setPolicyToActivate(policyToActivate);
			cps.register(true);
			return;
		} catch (ServerGroupException sge) {
			// The parameter check runs before the communication check, so when both would match,
			// the caller gets IllegalArgumentException.
			if (isParameterValidationIssue(sge))
				throw new IllegalArgumentException(sge);
			if (isCommunicationIssue(sge)) {
				throw new CommunicationException(sge);
			} else {
				throw new InfrastructureException(sge);
			}
		} catch (ServerException se) {
			if (isParameterValidationIssue(se))
				throw new IllegalArgumentException(se);
			if (isCommunicationIssue(se)) {
				throw new CommunicationException(se);
			} else {
				throw new InfrastructureException(se);
			}
		} catch (ConfigPolicyException cpe) {
			if (isParameterValidationIssue(cpe))
				throw new IllegalArgumentException(cpe);
			if (isCommunicationIssue(cpe)) {
				throw new CommunicationException(cpe);
			} else {
				throw new InfrastructureException(cpe);
			}
		} catch (ConfigPolicySetException cpse) {
			if (isParameterValidationIssue(cpse))
				throw new IllegalArgumentException(cpse);
			if (isCommunicationIssue(cpse)) {
				throw new CommunicationException(cpse);
			} else {
				throw new InfrastructureException(cpse);
			}
		} catch (SoftwareModuleException sme) {
			if (isParameterValidationIssue(sme))
				throw new IllegalArgumentException(sme);
			if (isCommunicationIssue(sme)) {
				throw new CommunicationException(sme);
			} else {
				throw new InfrastructureException(sme);
			}
		} catch (StateChangeException sce) {
			// Only the cause is kept, so the StateChangeException wrapper drops out of the
			// exception chain.
			throw new InfrastructureException((Exception) sce.getCause());
		}
	}

	@Override
	public void activateConfigPolicy(String configPolicyName)
			throws IllegalArgumentException, CommunicationException,
			InfrastructureException {
		try {
			// Activation goes through the policy set factory by name alone. A CRSException is
			// never classed as a parameter error here, unlike a ConfigPolicySetException.
			m_cpsFactory.activatePolicy(configPolicyName);
			return;
		} catch (CRSException crse) {
			if (isCommunicationIssue(crse)) {
				throw new CommunicationException(crse);
			} else {
				throw new InfrastructureException(crse);
			}
		} catch (ConfigPolicySetException cpse) {
			if (isParameterValidationIssue(cpse))
				throw new IllegalArgumentException(cpse);
			if (isCommunicationIssue(cpse)) {
				throw new CommunicationException(cpse);
			} else {
				throw new InfrastructureException(cpse);
			}
		}
	}

	@Override
	Set<Database> getDbs() throws CommunicationException, StateChangeException {
		// Copies the snapshot's database list into a new set, so changes to the returned set leave
		// the snapshot's list as it was.
		return new HashSet<Database>(getSnapShot().databases());
	}

}
