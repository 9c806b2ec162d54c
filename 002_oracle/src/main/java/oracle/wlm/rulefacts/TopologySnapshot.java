package oracle.wlm.rulefacts;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.GenericSpFound;
import oracle.wlm.dbwlm.servicemgmt.PolicyManagedSpFound;
import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.topology.PhysDomain;

/**
 * Snapshot of current resource topology.
 * 
 * <p>These objects are immutable
 */
public class TopologySnapshot extends JtsImpl implements LoggableFact, HistFact {
    /**
     * The constructors keep the given sets as they are, without copying them. The id maps are
     * built from those sets once, so the sets must not be changed after construction.
     */
    private static final long serialVersionUID = 2L;
    private final long   m_versionNumber;
    private final String m_clusterName;

	private Set<PhysDomain> m_physDomainInfo;
    private final Set<ServerPoolFound> m_serverPoolInfo;
    private final Set<InstanceConfig>     m_dbConfigInfo;
    private Set<Machine>    m_machines;
    
    //caches
    private transient Map<String, InstanceConfig>     m_instConfMap;   //key:instance name
    private transient Map<String, InstanceConfig>     m_IdToInstMap;   //key:instance id
    private transient Map<String, ServerPoolFound> m_IdToSpfMap;    //key:sp id
    private transient Map<String, PhysDomain>      m_IdToPhysDMap;  //key:pd id
    private transient Map<String, Machine>         m_IdToMachMap;   //key:machine id
    
    /**
     * Constructor.
     * 
     * @param version version number
     * @param clusterName Name of CRS cluster
     * @param physDomainSet Info about physical domains
     * @param spInfo Info about server pools
     * @param instConfSet Info about database instances
     * @param machines Info about machines
     */
    public TopologySnapshot(long version,
                            String clusterName,
                            Set<PhysDomain> physDomainSet,
                            Set<ServerPoolFound> spInfo,
                            Set<InstanceConfig> instConfSet,
	                        Set<Machine> machines) {
        // All five reference arguments are required, and each null throws a NullPointerException
        // with no message. The version is not checked.
        if (clusterName==null) {
            throw new NullPointerException();
        }
        if (physDomainSet == null) {
            throw new NullPointerException();
        } else if (spInfo == null) {
            throw new NullPointerException();
        } else if (instConfSet == null) {
            throw new NullPointerException();
        } else if (machines == null) {
            throw new NullPointerException();
        }
        this.m_versionNumber = version;
        this.m_clusterName   = clusterName;
        this.m_physDomainInfo= physDomainSet;
        this.m_serverPoolInfo = spInfo;
        this.m_dbConfigInfo= instConfSet;
        this.m_machines    = machines;
        // Each build step except the name map throws IllegalArgumentException on a duplicate id,
        // so construction fails when instances, pools, domains or machines repeat an id.
        m_instConfMap = buildInstConfMap(instConfSet);
        m_IdToInstMap = buildIdToInstMap(instConfSet);
        m_IdToSpfMap = buildIdToSpfMap(spInfo);
        m_IdToPhysDMap = buildIdToPhysDMap(physDomainSet);
        m_IdToMachMap  = buildIdToMachineMap(machines);
    }
    
    @Deprecated
    public TopologySnapshot(long version,
            String clusterName,
            Set<ServerPoolFound> spInfo,
            Set<InstanceConfig> instConfSet,
            Set<Machine> machines) {
    	// Stands in a set holding one CRSCluster named after the cluster, so physical domains are
    	// never null.
    	this(version, clusterName,
    			fakePhysDomainSet(clusterName),
    			spInfo, instConfSet, machines);
    }
    

    /**
     * Copy Constructor for cloning a TopologySnapshot
     * @param time The time this snapshot refers to
     * @param other The other TopologySnapshot to be put into this TopologySnapshot
     */
    public TopologySnapshot(int time, TopologySnapshot other) {
        // Only the time differs from other. All sets and cache maps are shared with other, not
        // copied. Because super(time) runs first, a null other still throws NullPointerException.
        super(time);
        if (other == null) {
            throw new NullPointerException();
        }
        m_versionNumber = other.m_versionNumber;
        m_clusterName   = other.m_clusterName;
        m_physDomainInfo = other.m_physDomainInfo;
        m_serverPoolInfo   = other.m_serverPoolInfo;
        m_dbConfigInfo     = other.m_dbConfigInfo;
        m_machines      = other.m_machines;

        m_instConfMap = other.m_instConfMap;
        m_IdToInstMap = other.m_IdToInstMap;
        m_IdToSpfMap = other.m_IdToSpfMap;
        m_IdToPhysDMap = other.m_IdToPhysDMap;
        m_IdToMachMap  = other.m_IdToMachMap;
    }


    /**
     * Retrieves the version number
     * @return version number
     */
    public long getVersionNumber() {
        return m_versionNumber;
    }
    
    /**
     * Retrieves the name of the cluster
     * @return name of the cluster
     */
    public String getClusterName() {
        return m_clusterName;
    }

    /**
     * Retrieve info about the server pools
     * @return info about the server pools
     */
    public Set<ServerPoolFound> getServerPoolInfo() {
        return m_serverPoolInfo;
    }

    /**
     * Retrieve info about the database instances
     * @return info about the database instances
     */
    public Set<InstanceConfig> getDbConfigInfo() {
        return m_dbConfigInfo;
    }

    /**
     *  Get physical domains
     * @return set of PhysDomain objects
     */
    public Set<PhysDomain> getPhysDomainInfo() {
        return m_physDomainInfo;
    }

    /**
     * Retrieve info about machines.
     * 
     * @return info about machines that are part of the cluster
     */
    public Set<Machine> getMachineInfo() {
        return m_machines;
    }
    
    /**
     * Get a map of server pool id to server pool display names for
     * all the server pools in the topology
     * @return map of server pool id to server pool displaynames.
     */
    public Map<String, String> getSpDisplayIdMap() {
        // Pool ids are unique by construction, so no entry is overwritten here. The result cannot
        // be modified.
        Map<String, String> spDisplayIdMap = new HashMap<String, String>();
        for(ServerPoolFound info : m_serverPoolInfo) {
            spDisplayIdMap.put(info.getId(), info.getSpPolicyId());
        }
        return Collections.unmodifiableMap(spDisplayIdMap);
    }

    public Map<String, String> getSpDisplayIdMap(Set<String> spPolicyIds) {
        // A null spPolicyIds throws NullPointerException as soon as any pool exists.
        Map<String, String> spDisplayIdMap = new HashMap<String, String>();
        for(ServerPoolFound info : m_serverPoolInfo) {
            if (spPolicyIds.contains(info.getSpPolicyId())) {
                spDisplayIdMap.put(info.getId(), info.getSpPolicyId());
            }
        }
        return Collections.unmodifiableMap(spDisplayIdMap);
    }

    /**
     * Retrieve a set of database instance names for the given server pools in the topology
     * @param spIds Ids for the server pools
     * @return a set of database instances for the given server pools in Ids
     */
    public Set<String> getDbInstSetForSPs (Set<String> spIds) {
        Set<String> retSet = new HashSet<String>();
        for(InstanceConfig instConf : m_dbConfigInfo) {
            if (spIds.contains(instConf.getSpId())) {
                retSet.add(instConf.getName());
            }
        }
        return Collections.unmodifiableSet(retSet);
    }

    /**
     * Retrieve the slice names for the given server pool id
     * @param spId Id for the Server Pool
     * @return set of Slice names
     */
    public Set<String> getSliceNamesForSP(String spId) {
        Set<String> spSliceNames = new HashSet<String>();
        for (InstanceConfig ic : m_dbConfigInfo) {
            if (ic.getSpId().equals(spId)) {
                spSliceNames.add(ic.getSliceName());
            }
        }
        return Collections.unmodifiableSet(spSliceNames);
    }

    /**
     * Retrieve the slice id for the given server pool id
     * @param spId Id for the Server Pool
     * @return set of Slice ids
     */
    public Set<String> getSliceIdsForSP(String spId) {
        Set<String> spSliceIds = new HashSet<String>();
        for (InstanceConfig ic : m_dbConfigInfo) {
            if (ic.getSpId().equals(spId)) {
                spSliceIds.add(ic.getSliceId());
            }
        }
        return Collections.unmodifiableSet(spSliceIds);
    }

    /**
     * Get instances per slice
     *
     * @param sliceId the slice id
     * @return a set of instance config objects
     */
    public Set<InstanceConfig> getInstancesPerSlice(String sliceId) {
        Set<InstanceConfig> instPerSlice = new HashSet<InstanceConfig>();
        for (InstanceConfig ic : m_dbConfigInfo) {
            if (ic.getSliceId().equals(sliceId)) {
                instPerSlice.add(ic);
            }
        }
        return Collections.unmodifiableSet(instPerSlice);
    }

    /**
     * Retrieve the ServerPoolFound object for the given server pool id
     * @param spId, the server pool id
     * @return ServerPoolFound object
     */
    public ServerPoolFound getSPFoundForSPId(String spId) {
        // Returns null for an unknown pool id.
        return m_IdToSpfMap.get(spId);
    }

    /**
     * Retrieve the names of available services in all server pools
     * @return set of service names supported on the server pools
     */
    public Set<String> getAllServiceNames() {
        // Unlike the other getters, this returns a new set that can be modified.
        Set<String> serviceNames = new HashSet<String>();
        for(ServerPoolFound info : m_serverPoolInfo) {
            Map<String, Boolean> sMap = info.getServices();
            for(String serviceName : sMap.keySet()) {
                serviceNames.add(serviceName);
            }
        }
        return serviceNames; 
    }
    
    /**
     * Retrieve the names of available services on the servers in the given resource and dbName
     * @param dbInstName. The database instance name 
     * @return set of service names supported on the server pool
     */
    public Set<String> getAllServiceNames(String dbInstName) {
    	// The instance name must be known. For an unknown name, this
    	// line throws NullPointerException.
    	String spId = m_instConfMap.get(dbInstName).getSpId();
        String dbName = m_instConfMap.get(dbInstName).getSliceName();
    	
        for(ServerPoolFound spFound : m_serverPoolInfo) {
            if (spFound.getId().equals(spId)) {
	            return Collections.unmodifiableSet(new HashSet<String>(spFound.getServices(dbName).keySet()));
            }
    	}
    	// Reached when no pool has the instance's pool id.
    	return Collections.unmodifiableSet(new HashSet<String>()); 
    }
    
    /**
     * Retrieve the map between instance name and InstanceConfig
     * @return Map of instance name to InstanceConfig
     */
    public Map<String, InstanceConfig> getInstConfMap() {
        // If m_instConfMap is null, a fresh empty map is returned.
        if (m_instConfMap != null) {
            return Collections.unmodifiableMap(m_instConfMap);
        } else {
            return new HashMap<String, InstanceConfig>();
        }
    }    
    
    /**
     * Retrieve a map of instance name to InstanceConfig objects
     * for all the instances associated with the given server pool ids.
     * 
     * @param spIds server pool ids
     * @return a map of instance name to InstanceConfig
     */
    public Map<String, InstanceConfig> getInstConfMap(Set<String> spIds) {
        Map<String, InstanceConfig> instConfMap = new HashMap<String, InstanceConfig>();
        if (m_instConfMap != null) {
            for (Map.Entry<String, InstanceConfig> entry : m_instConfMap.entrySet()) {
                if (spIds.contains(entry.getValue().getSpId())) {
                    instConfMap.put(entry.getKey(), entry.getValue());
                }
            }
        }

        return Collections.unmodifiableMap(instConfMap);
    }
    
    /**
     * Retrieve the names of Server Pools in this core
     * @return set of SP names in this core
     */
    public Set<String> getAllServerPoolNames() {
        Set<String> spNames = new HashSet<String>();
        for(ServerPoolFound info : m_serverPoolInfo) {
            spNames.add(info.getSpName());
        }
        return Collections.unmodifiableSet(spNames); 
    }

    /**
     * Retrieve the ids of Server Pools in this core
     * @return set of SP ids in this core
     */
    public Set<String> getAllServerPoolIds() {
        Set<String> spIds = new HashSet<String>();
        for(ServerPoolFound info : m_serverPoolInfo) {
            spIds.add(info.getId());
        }
        return Collections.unmodifiableSet(spIds);
    }

    /**
     * Get the Server Pool Id for a given node
     *
     * @param machineId the machine id
     * @return the server pool id that the machine belongs to
     */
    public String getSpIdForNode(String machineId) {
        // Linear scan; returns null when no machine has this id.
        for(Machine m : m_machines) {
            if (m.getId().equals(machineId)) {
                return m.getSpId();
            }
        }
        return null;
    }

    /**
     * Get Database instance name for a given slice name on a machine
     *
     * @param sliceName the slice name
     * @param machine the machine id
     * @return Database instance name
     */
    public String getInstanceOnServer(String sliceName, String machine) {
        // Returns the first match in set iteration order, or null when there is none.
        for(InstanceConfig dbic : m_dbConfigInfo) {
            if (dbic.getSliceName().equals(sliceName)
                    && dbic.getMachineId().equals(machine)) {
                return dbic.getName();
            }
        }
        return null;
    }

    /**
     *  @return true if other is "different from" this object
     */
    public boolean hasChanged(TopologySnapshot other) {
        if (this == other) {
            return false;
        }
        if (!m_clusterName.equals(other.m_clusterName)) {
            throw new IllegalArgumentException("hasChanged called on different entities");
        }
        
        // The key sets are compared first so that every lookup in other below finds an entry. For
        // example, machines {a, b} against {a, c} return true before any Machine.hasChanged call.
        if (!((m_IdToMachMap.keySet().equals(other.m_IdToMachMap.keySet()))&&
              (m_IdToInstMap.keySet().equals(other.m_IdToInstMap.keySet()))&&
              (m_IdToSpfMap.keySet().equals(other.m_IdToSpfMap.keySet())) &&
              (m_IdToPhysDMap.keySet().equals(other.m_IdToPhysDMap.keySet())))) {
            return true;
        }
         
        for (String machineId : m_IdToMachMap.keySet() ) {
            Machine myMachine = m_IdToMachMap.get(machineId);
            Machine otherMachine = other.m_IdToMachMap.get(machineId);
            if (myMachine.hasChanged(otherMachine)) {
                return true;
            }
        }  
        //check if instances have changed
        for (String dbicId : m_IdToInstMap.keySet()) {
            InstanceConfig mydbic = m_IdToInstMap.get(dbicId);
            InstanceConfig otherdbic = other.m_IdToInstMap.get(dbicId);
            if (mydbic.hasChanged(otherdbic)) {
                return true;
            }
        } 
        //check if serverPoolFound has changed
        for (String spfId : m_IdToSpfMap.keySet()) {
            ServerPoolFound myspf = m_IdToSpfMap.get(spfId);
            ServerPoolFound otherspf = other.m_IdToSpfMap.get(spfId);
            if (myspf.hasChanged(otherspf)) {
                return true;
            }
        }
        //check if phys domain  has changed
        for (String pdId : m_IdToPhysDMap.keySet()) {
            PhysDomain myPd = m_IdToPhysDMap.get(pdId);
            PhysDomain otherPd = other.m_IdToPhysDMap.get(pdId);
            if (myPd.hasChanged(otherPd)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Retrieve the names of the server nodes in the given server pool 
     * @param spId Id for the server pool
     */
    public Set<String> getServerNodeNamesForSP (String spId) {
        Set<String> machineNames = new HashSet<String>();
        for (Machine m: m_machines) {
            if (m.getSpId().equals(spId)) {
                machineNames.add(m.getId());
            }
        }
        return Collections.unmodifiableSet(machineNames);
    }

    /**
     * Retrieve the instance config object of a given database instance
     * @param instName - Name of the database instance
     * @return filled instance config object
     */
    public InstanceConfig getDbInstConfFromInst(String instName) {
        return m_instConfMap.get(instName);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // m_time is the time field inherited from JtsImpl.
        buf.append("TopologySnapshot(time: "); buf.append(m_time); buf.append("\n");
        buf.append("\tversionNumber: "); buf.append(m_versionNumber); buf.append("\n");
        buf.append("\tcluster name: ");buf.append(m_clusterName);buf.append("\n");
        buf.append("\tphysDomainInfo: "); buf.append(getPhysDomainInfoStr()); buf.append("\n");
        buf.append("\tserverPoolInfo: "); buf.append(getServerPoolInfoStr()); buf.append("\n");
        buf.append("\tserverPoolInfo size "); buf.append(m_serverPoolInfo.size());
        buf.append("\tdbConfigInfo: "); buf.append(getDbConfigInfoStr()); buf.append("\n");
        buf.append("\tmachines: "); buf.append(m_machines); buf.append(")");
        return buf.toString();
    }

    /**
     * s goes through MessageFormat as a pattern, so single quotes and braces in it are special.
     * Values are passed as params and are not parsed. A plain {n} formats numbers with locale
     * grouping (1234 becomes "1,234" in an English locale), so ids use {n,number,#}.
     */
    private void add(StringBuilder sb, String indent, String s, Object...
                     params) {
        sb.append(MessageFormat.format(indent + s, params));
    }
    
    private String q(String s) {
        return "\"" + s + "\"";
    }
    
    /**
     * Emits source text that rebuilds this snapshot through TopoSnapBuilder. The first pass
     * declares service maps m0, m1, and so on. The second pass refers to them by the same counter,
     * so both passes must walk domains and pools in the same nested order with the same id test.
     */
    public String toDSL() {
        final StringBuilder sb = new StringBuilder();
        final String indent = "    ";
        final String L0 = "\n    ";
        final String L1 = L0 + indent;
        final String L2 = L1 + indent;
        final String L3 = L2 + indent;
        final String L4 = L3 + indent;
        
        add(sb, L0, "TopoSnapBuilder tsb = new TopoSnapBuilder({0,number,#}, {1});",
            m_versionNumber, q(m_clusterName));

        int serviceMapId = 0;
        for (PhysDomain pd : m_physDomainInfo) {
        	for (ServerPoolFound spf : m_serverPoolInfo) {
        		if (pd.getId().equals(spf.getPhysDomain().getId())) {
        			add(sb, L1, "Map m{0,number,#} = new HashMap();", serviceMapId);
        			for (Map.Entry<String,Boolean> e : spf.getServices().entrySet()) {
        				add(sb, L1, "m{0,number,#}.put({1}, {2});", serviceMapId,
        						q(e.getKey()),
        						e.getValue() ? "Boolean.TRUE" : "Boolean.FALSE");
        			}
        			serviceMapId++;
        		}
        	}
        }
        // Adds the blank separator line only when at least one map was written.
        if (serviceMapId > 0) {
            add(sb, L1, "");
        }
        // Restarts the counter so that each pool here matches the map declared for it above.
        serviceMapId = 0;
        for (PhysDomain pd : m_physDomainInfo) {
        	if (pd instanceof CRSCluster) {
        		add(sb, L1,"tsb.crsCluster({0});", q(pd.getName()));
        	} else {
        		add(sb, L1,"tsb.notCRSCluster({0});", q(pd.getName()));
        	}
        	for (ServerPoolFound spf : m_serverPoolInfo) {
        		if (pd.getId().equals(spf.getPhysDomain().getId())) {
        			if (spf instanceof GenericSpFound) {
        				add(sb, L2, "tsb.crsAdminPool({0}, m{1,number,#});",
        						q(spf.getSpName()),
        						serviceMapId);
        			} else if (spf instanceof PolicyManagedSpFound) {
        				add(sb, L2, "tsb.crsServerPool({0}, {1,number,#}, {2,number,#}, {3,number,#}, {4,number,#}, m{5,number,#});",
        						q(spf.getSpName()),
        						spf.getMinSize(),
        						spf.getMaxSize(),
        						spf.getImportance(),
        						spf.getCurrSize(),
        						serviceMapId);
        			} else {
        				// Only the two known pool kinds can be written. Any other kind stops the
        				// whole dump.
        				throw new IllegalArgumentException
        				("Invalid ServerPoolFound instance of: " + spf.getClass().getName());
        			}
        			serviceMapId++;

        			for (Machine m : m_machines) {
        				if (spf.getId().equals(m.getSpId())) {
        					add(sb, L3, "tsb.machine({0});", q(m.getId()));
        					// Instances come from the name map, which keeps one instance per name
        					// and is rebuilt after deserialization.
        					for(InstanceConfig i : m_instConfMap.values()) {
        						if (i.getMachineId().equals(m.getId())) {
        							add(sb, L4, "tsb.dbInst({0}, {1}, {2});", 
        									q(i.getName()), q(i.getSliceName()), q(i.getConnectionInfo()));
        						}
        					}
        				}
        			}
        		}
        	}                 
        }
        // The last emitted line is itself a comment that records this snapshot's time.
        add(sb, L0, "//new TopologySnapshot(" 
        		+ m_time  + ", tsb.emit())");
        return sb.toString();
    }
    
    private String getServerPoolInfoStr() {
        StringBuilder retString = new StringBuilder();
        for(ServerPoolFound info : m_serverPoolInfo) {
            retString.append("\n\t" + info.toString()); 
        }
        return retString.toString();
    }

    private String getDbConfigInfoStr() {
        StringBuilder retString = new StringBuilder();
        for(InstanceConfig info : m_dbConfigInfo) {
            retString.append("\n\t" + info.toString()); 
        }
        return retString.toString();
    }

    private String getPhysDomainInfoStr() {
        StringBuilder retString = new StringBuilder();
        for(PhysDomain info : m_physDomainInfo) {
            retString.append("\n\t" + info.toString()); 
        }
        return retString.toString();
    }

    /**
     * Builds the instance-by-id map; a repeated id throws IllegalArgumentException.
     */
    private Map<String,InstanceConfig>  buildIdToInstMap(Set<InstanceConfig> instConfSet) {
        Map<String, InstanceConfig> rv = new HashMap<String, InstanceConfig>();
        for (InstanceConfig dbic : instConfSet) {
            if (rv.containsKey(dbic.getId())) {
                throw new IllegalArgumentException();
            }
            rv.put(dbic.getId(), dbic);
        }
        return rv;
    }

    /**
     * This map does not check duplicates. When two instances share a name, whichever the set
     * yields last is kept.
     */
    private Map<String, InstanceConfig> buildInstConfMap(Set<InstanceConfig> instConfSet) {
        Map<String, InstanceConfig> retMap = new HashMap<String, InstanceConfig>();
        for (InstanceConfig instConf : instConfSet) {
            retMap.put(instConf.getName(), instConf);
        }
        return Collections.unmodifiableMap(retMap);
    }

    private Map<String, ServerPoolFound> buildIdToSpfMap(Set<ServerPoolFound> spInfo) {
        Map<String, ServerPoolFound> rv = new HashMap<String, ServerPoolFound>();
        for (ServerPoolFound spf : spInfo) {
            if (rv.containsKey(spf.getId())) {
                // The message includes the map built so far and the whole input set, to show which
                // pools share the id.
                throw new IllegalArgumentException("dup Id=" + spf.getId()
                   + " Map=" + rv + " spInfo=" + spInfo);
            }
            rv.put(spf.getId(), spf);
        }
        return rv;
    }

    private Map<String, PhysDomain> buildIdToPhysDMap(Set<PhysDomain> pdSet) {
        Map<String, PhysDomain> rv = new HashMap<String, PhysDomain>();
        for (PhysDomain pd : pdSet) {
            if (rv.containsKey(pd.getId())) {
                throw new IllegalArgumentException();
            }
            rv.put(pd.getId(), pd);
        }
        return rv;
    }

    
    private Map<String, Machine> buildIdToMachineMap(Set<Machine> machines) {
        Map<String, Machine> rv = new HashMap<String, Machine>();
        for (Machine m : machines) {
            if (rv.containsKey(m.getId())) {
                throw new IllegalArgumentException();
            }
            rv.put(m.getId(), m);
        }
        return rv;
    }
    
    
    /**
     * Builds a PhysDomain set holding a single CRSCluster for the given cluster name
     * @param clusterName name of the cluster
     * @return set with one CRSCluster
     */
    private static Set<PhysDomain> fakePhysDomainSet(String clusterName) {
    	// Used only by the deprecated constructor.
    	Set<PhysDomain> rv = new HashSet<PhysDomain>();
    	rv.add(new CRSCluster(clusterName, ""));
    	return rv;
    }

    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        // Restores the non-transient sets first, because the id maps are built from them.
        ois.defaultReadObject();   //gets the data read from disk

        m_instConfMap = buildInstConfMap(m_dbConfigInfo);

        m_IdToInstMap = buildIdToInstMap(m_dbConfigInfo);
        m_IdToSpfMap  = buildIdToSpfMap(m_serverPoolInfo);
        m_IdToPhysDMap= buildIdToPhysDMap(m_physDomainInfo);
        m_IdToMachMap = buildIdToMachineMap(m_machines);
    }
    
    /**
     * Logs this fact in DSL form
     */
	public String logFact() {
        // Logs the DSL form between the DSL delimiter and the end-fact tag, unlike Time, which
        // uses the begin-fact tag.
        StringBuilder logMsg = new StringBuilder() ; 
        String dd = LogTags.getTag("LogTags.DslDelim"); 
        String ef = LogTags.getTag("LogTags.EndFact") ; 
        logMsg
        .append(dd).append(this.toDSL()).append(ef)
        .append("\n")
        ;
        return logMsg.toString() ; 
	}
}
