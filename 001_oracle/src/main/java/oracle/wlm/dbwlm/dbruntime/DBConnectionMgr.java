/*
 * Keeps one DBConnectionPool per database name plus a single management-database pool, and
 * reconciles them with each new topology. handleInstUpDown filters the previous and current
 * snapshots down to instances that have at least one non-default PC without zero AR, diffs the two
 * sets, and passes additions to handleInstanceUp and removals to handleInstanceDown. It then
 * creates the management pool from the first physical domain if none exists, and pushes the
 * per-slice resource manager target states through setRMConfig. The pool map and the management
 * pool are guarded by this object's monitor; handleInstUpDown is not synchronized itself, but each
 * call it makes into the map is. setCycleId supplies the cycle id that every log message carries.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.servicemgmt.DbInstConf;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.WLMClassifierConst;

public class DBConnectionMgr {
    /**
     * Keyed by the slice name from DbInstConf.getSliceName; a pool is created when its database's
     * first instance comes up and removed once it holds no connections.
     */
    private Map<String, DBConnectionPool> m_ConnectionPools = new HashMap<String, DBConnectionPool> ();
    /**
     * Null until the first handleInstUpDown; removeMGMTDBConnection sets it back to null, so the
     * next handleInstUpDown builds a new one.
     */
    private MGMTDBConnectionPool m_MGMTDBConnectionPool = null;
    private final DBRuntime m_DBRuntime;
    private final WLMLogger m_wlmLogger;
    /**
     * Used only to tag log messages through getDbrtMsg; null until setCycleId is called.
     */
    private String m_cycleId;

    DBConnectionMgr (final DBRuntime dbRuntime) {
        m_DBRuntime = dbRuntime;
        m_wlmLogger = m_DBRuntime.getContext().getLogger();
    }

    synchronized DBConnectionPool getDBConnectionPool (final String dbID) {
        return m_ConnectionPools.get(dbID);
    }

    synchronized MGMTDBConnectionPool getMGMTDBConnectionPool(){
        return m_MGMTDBConnectionPool;
    }

    // removes all the db connections
    synchronized void removeAllDBConnections () {
       // Each pool drops its own connections before the map is cleared, so no pool leaves the map
       // still holding connections.
       Iterator<DBConnectionPool> iter = m_ConnectionPools.values().iterator();
       while (iter.hasNext()) {
            DBConnectionPool dbConnectionPool = iter.next();
            dbConnectionPool.removeAllDBConnections();
        }
        m_ConnectionPools.clear();
    }

    synchronized void removeMGMTDBConnection(){
         if (m_MGMTDBConnectionPool != null) {
            m_MGMTDBConnectionPool.removeMGMTDBConnection();
            // Clearing the field lets handleInstUpDown create a fresh management pool on its next
            // run.
            m_MGMTDBConnectionPool = null;
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Remove management database connection pool"));
        }
    }

    
    synchronized List<DBConnection> getAllDBConnections() {
        // A new list is built under the lock, so callers can change it without touching the pool
        // map.
        List<DBConnection> dbConns = new ArrayList<DBConnection>();
        for (DBConnectionPool pool : m_ConnectionPools.values()) {
           dbConns.addAll(pool.getAllDBConnections());
        }
        return dbConns;
    }
    
    synchronized Set<DBConnectionPool> getAllDBConnectionPools() {
        // Returns a copy so callers such as reset and the error handler in handleInstUpDown can
        // iterate outside the lock.
        return new HashSet<DBConnectionPool> (m_ConnectionPools.values());
    }

    /*
     * This method is called on a new instance coming up
     * @param inst : DB instance configuration recently came up
     */
    synchronized void handleInstanceUp (final DbInstConf inst) {
        String databaseName = inst.getSliceName(); 
        // A null slice name cannot key a pool, so it is reported as an internal error instead.
        if (databaseName == null) {
            m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unknown database name"));
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        DBConnectionPool dbConnPool = m_ConnectionPools.get(databaseName);

        // Only the first instance of a database creates its pool; later instances of the same
        // database are added to the existing pool.
        if (dbConnPool == null) {
            dbConnPool = new DBConnectionPool(m_DBRuntime, databaseName);
            m_ConnectionPools.put(databaseName, dbConnPool);
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Created connection pool for database " + databaseName));
        }
        dbConnPool.handleInstanceUp(inst);
    }
    
    /*
     * This method is called on an instance going down
     * @param inst : DB instance configuration going down
     */
    synchronized void handleInstanceDown (final DbInstConf inst) {
        String databaseName = inst.getSliceName();
        DBConnectionPool dbConnPool = m_ConnectionPools.get(databaseName);
        // A down event for a database that has no pool breaks the up/down pairing and is treated
        // as an internal error.
        if (dbConnPool == null) {
            m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("DB pool does not exist for "+databaseName));
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        } else {
            dbConnPool.handleInstanceDown(inst);
            
            // After the pool handles the instance, an empty pool has its task scheduler destroyed
            // and is dropped, so a later up event starts with a new pool.
            if (dbConnPool.getAllDBConnections().size() == 0) {
                // last connection|instance going down
                dbConnPool.destroyDBPoolTaskScheduler();
                m_ConnectionPools.remove(databaseName);
                m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Removed connection pool for database " + databaseName + " since it has no db connection"));
            }
        }
    }
    
    /*
     * Compares the previous and current topology snapshots
     * and tries to determine instances for new DB connections
     * or instances to remove connections from 
     */
    public void handleInstUpDown (final PolicyInfo policyInfo, 
            final TopologySnapshot prevTopSnapshot, final TopologySnapshot curTopSnapshot) {

        try {
            // get pcName -> serviceName map
            Map<String, Set<String>> pcServsMap = policyInfo.getPcServiceMap(); 
            Set<String> spPolicyIds = policyInfo.getDbSpIds();
            // Get instances from the current TopologySnapshot
            Set<String> curSpIds = curTopSnapshot.getSpDisplayIdMap(spPolicyIds).keySet();
            Map<String, InstanceConfig> curDbInsts = curTopSnapshot.getInstConfMap(curSpIds);
            // Get instances from the previous TopologySnapshot
            Map<String, InstanceConfig> prevDbInsts;
            // With no previous snapshot, as on the first cycle, the previous set is empty, so
            // every qualifying current instance counts as up and none as down.
            if (prevTopSnapshot == null) {
                prevDbInsts = new HashMap<String, InstanceConfig>();
            } else {
                Set<String> prevSpIds = prevTopSnapshot.getSpDisplayIdMap(spPolicyIds).keySet();
                prevDbInsts = prevTopSnapshot.getInstConfMap(prevSpIds);
            }
            // filter instConfs with PCs configured
            Map<String, DbInstConf> prevUpInstsConf = getConnInstConfs(prevTopSnapshot, prevDbInsts, pcServsMap);
            Map<String, DbInstConf> curUpInstsConf = getConnInstConfs(curTopSnapshot, curDbInsts, pcServsMap);
            // get the added instances and connect
            Set<DbInstConf> upInstConfs = getDiffInstConfs(curUpInstsConf, prevUpInstsConf);
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("The newly coming up DB instances with PCs configured are: "+upInstConfs));
            // Additions are processed before removals. Example: previous {A,B} and current {B,C}
            // give up = {C}, then down = {A}; B is left alone.
            for (DbInstConf inst : upInstConfs) {
                handleInstanceUp(inst);
            }     
            
            // get the removed instances to disconnect.
            Set<DbInstConf> downInstConfs = getDiffInstConfs(prevUpInstsConf, curUpInstsConf);
            m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("The newly going down DB instances with PCs configured are: "+downInstConfs));
            for (DbInstConf inst : downInstConfs) {
                handleInstanceDown (inst);
            }
            
            // Initialize the management database connection

            List<PhysDomain> physds = new LinkedList<PhysDomain>(curTopSnapshot.getPhysDomainInfo());
            // The management pool is built from the first physical domain of the current snapshot;
            // get(0) throws if that list is empty.
            PhysDomain curClusterPhysd = physds.get(0);
          
            // The method itself is unsynchronized, so the check and creation share the monitor to
            // keep concurrent calls from creating two management pools.
            synchronized (this) {
                if (m_MGMTDBConnectionPool == null){
                    m_MGMTDBConnectionPool = new MGMTDBConnectionPool (m_DBRuntime, curClusterPhysd);
                    m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("Created management database connection pool"));
                }
            }
            // apply the RM target state to the connection pools
            setRMConfig(curTopSnapshot, policyInfo);      
        } catch (WLMUncheckedInternalErrorException wie) {
            // Only internal errors get this diagnostic: both snapshots and every current
            // connection are logged, then the same exception is rethrown; other exceptions pass
            // through unlogged here.
            StringBuilder excpMesg = new StringBuilder ();
            excpMesg.append ("The current TopologySnapshot is -- " +  curTopSnapshot + System.lineSeparator () +
                             "The previous TopologySnapshot is -- " + prevTopSnapshot + System.lineSeparator () +
                             "The current database connection(s) -- ");
            for (DBConnectionPool pool : getAllDBConnectionPools()) {
                for (DBConnection conn : pool.getAllDBConnections()) {
                    excpMesg.append ("Connection with Database ID = " + conn.getDBID() +
                                     " Instance ID = " + conn.getDBInstanceID () + " ;");
                }
            }
            m_wlmLogger.log (WLMLogLevel.SEVERE, getDbrtMsg(excpMesg.toString()));
            throw wie;
        }
    }

    /**
     * Get the DbInstConfs with PCs not zero AR
     * @param topSnapshot topology snapshot
     * @param insts instances for the top snapshot
     * @param pcServsMap pc name to services map
     */
    private Map<String, DbInstConf> getConnInstConfs
        (final TopologySnapshot topSnapshot, final Map<String, InstanceConfig> insts,
         final Map<String, Set<String>> pcServsMap) {
        Map<String, DbInstConf> instConfs = new HashMap<String, DbInstConf>();
        // The key set is copied so removing the default PC does not alter the policy's map.
        Set<String> allPcs = new HashSet<String>(pcServsMap.keySet());
        allPcs.remove(WLMClassifierConst.EPS_DEFAULT_PCNAME.value());

        for (String inst : insts.keySet()) {
            DbInstConf instConf = (DbInstConf)insts.get(inst);
            Set<String> zeroARPcs = instConf.getZeroARPcs(topSnapshot.getAllServiceNames(inst), pcServsMap);

            // Zero-AR PCs must be a subset of the non-default PCs; one outside that set is treated
            // as an internal error.
            if (!allPcs.containsAll(zeroARPcs)) {
                // this should not happen
                m_wlmLogger.log(WLMLogLevel.SEVERE, getDbrtMsg("Unexpected set of zero AR PCs"));
                throw new WLMUncheckedInternalErrorException("Wlmf-3016");
            } else if (allPcs.size() > zeroARPcs.size()) {
                //if a (top snapshot | policy) only has a 'dbwlm_default_service'
                //mapping to 'dbwlm_default_pc', and this mapping
                //is mapped to a non-zero AR, then this instance 
                //should not be connected to.
                instConfs.put (inst, instConf);
            }
        }
        return instConfs;
    }    
    
    private Set<DbInstConf> getDiffInstConfs
        (final Map<String, DbInstConf> instConfBase, final Map<String, DbInstConf> instConfNew) {
        // Result holds instances whose keys are in the base map but not the new one; values come
        // from the base, so down events carry the previous snapshot's configuration.
        Set<String> diffInsts = new HashSet<String>(instConfBase.keySet());
        diffInsts.removeAll(instConfNew.keySet());

        Set<DbInstConf> instConfs = new HashSet<DbInstConf>();
        for (String inst : diffInsts){
            instConfs.add(instConfBase.get(inst));
        }
        return instConfs;
    }   

    void setRMConfig (final TopologySnapshot tss, final PolicyInfo policyInfo) {
        PCLocator pcLocator = new PCLocator (tss, policyInfo);
        // Target states are keyed by slice id, but pools are keyed by name, so each id is mapped
        // through the first physical domain.
        Map<String, PCLocator.RMTargetState> rmConfigPerSlice = pcLocator.getRMTargetStatePerSlice ();
        m_wlmLogger.log(WLMLogLevel.FINEST, getDbrtMsg("RM Target state: " + rmConfigPerSlice));
        List<PhysDomain> physds = new LinkedList<PhysDomain>(tss.getPhysDomainInfo());
        PhysDomain physDomain = physds.get(0);
        for (String sliceId : rmConfigPerSlice.keySet()) {
            String sliceName = physDomain.getSliceName(sliceId);
            DBConnectionPool pool = getDBConnectionPool (sliceName);
            // Slices with no pool, meaning no connected instance, are skipped.
            if (pool != null) {
                pool.setRMTargetState(rmConfigPerSlice.get(sliceId));
            }
        }
    }

    // Resets the DB connection pools to be refreshed with the
    // latest TopologySnapshot and PolicyInfo data
    void reset (final TopologySnapshot tss, final PolicyInfo policyInfo) {
        // Pools are reset before the RM target state is reapplied, so the reset pools end up with
        // the current state.
        for (DBConnectionPool pool : getAllDBConnectionPools()) {
            pool.reset ();
        }
        setRMConfig (tss, policyInfo);
    }

    void setCycleId (final String cycleId) {
        m_cycleId = cycleId;
    }

    private String getDbrtMsg (final String msg) {
        // Prefixes the message with this component's id and the current cycle id.
        return DBRuntime.formatDbrtMsg(DBRuntime.DBRuntimeComponentId.DBCONN_MGR.getId(), m_cycleId, msg);
    }
}
