/*
 * Turns a resource-allocation XML document into knob-change objects by comparing each requested
 * setting with the live state. The constructor parses the XML into a RescAllocSet and captures the
 * runtime data, topology snapshot and persisted plan, all held in final fields.
 * getResourceAllocationKnobChanges first builds lookups of the current state (managed server
 * pools, PDB shares, slice names, per-slice CPU counts). It then passes them to four generators,
 * one each for PDB shares, consumer-group mapping, slice CPUs and server-pool sizes, and merges
 * their results. verifySystemName is a separate check that the knob path does not call.
 */
package oracle.wlm.schemahelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.dbwlm.DBWLMBuildXMLHelper;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.dbruntime.DBRuntime;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.GenericSpFound;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.DbSliceKnobImpl;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.KnobChgCommon;
import oracle.wlm.rulefacts.PCKnobImpl;
import oracle.wlm.rulefacts.PDBShares;
import oracle.wlm.rulefacts.PDBSharesKnobImpl;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.SPKnobImpl;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemas.resallocationset.RescAllocSet;
import oracle.wlm.schemas.wlmcommon.AllocationType;
import oracle.wlm.schemas.wlmcommon.CGMappingType;
import oracle.wlm.schemas.wlmcommon.PDBSharesType;
import oracle.wlm.schemas.wlmcommon.SliceCPUCountType;
import oracle.wlm.schemas.wlmcommon.SvrPoolSizeType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.util.WLMSchemaHelper;

public final class RescAllocSetHelper {

  /**
   * Parsed request document; every generator reads its own section of it.
   */
  private final RescAllocSet m_rescAllocSet;
  private final WLMLogger    m_logger;
  private final WLMBaseContext m_ctx;
  private final TopologySnapshot m_topoSnap;
  /**
   * Persisted plan whose properties hold consumer-group settings as numeric strings, read by
   * getPCKnobChanges.
   */
  private final ResourceSettings m_srcPlan;
  private final DbRuntimeData m_dbRuntimeData;
  private final DBRuntime m_dbRuntime;
  private final PolicyInfo m_policyInfo;
  /**
   * Built from the system ID and used for the cluster name and ID checks and for resolving
   * server-pool names to IDs.
   */
  private final CRSCluster m_cluster;
      
  /**
   * Pairs a slice's physical and configured CPU counts: the configured count detects a change, and
   * the physical count caps the request.
   */
  private class SliceCpuInfo {
    private final int m_physCpu;
    private final int m_configCpu;
    
    SliceCpuInfo(int physCpu, int configCpu) {
      m_physCpu = physCpu;
      m_configCpu = configCpu;
    }
    
    int getPhysCpu() {
      return m_physCpu;
    }
    
    int getConfigCpu() {
      return m_configCpu;
    }
  }
  
  
  
  /**
   * All fields are assigned before the XML is parsed, so a parse failure leaves no half-built
   * helper; a JAXBException becomes an unchecked client error "Wlmf-3016".
   */
  public RescAllocSetHelper(final WLMInstanceContext ctx, final TopologySnapshot topoSnap, final ResourceSettings srcPlan,
                            final DBRuntime dbRuntime, final String resourceAllocationSettings,
                            final PolicyInfo policyInfo) {
    m_ctx           = ctx;
    m_logger        = m_ctx.getLogger();
    m_topoSnap      = topoSnap;
    m_srcPlan       = srcPlan;
    m_dbRuntime     = dbRuntime;
    m_dbRuntimeData = dbRuntime.getDbRuntimeData();
    m_policyInfo    = policyInfo;
    m_cluster       = new CRSCluster(ctx.getSystemID(), "");
    try {
      m_rescAllocSet  =(RescAllocSet) WLMSchemaHelper.toObj(WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET, resourceAllocationSettings);
    } catch (JAXBException je) {
      throw new WLMUncheckedClientErrorException("Wlmf-3016", je);
    }
  }
  
  /**
   * Returns true or throws "Wlmf-3008"; it never returns false, and a document with no name also
   * throws.
   */
  public boolean verifySystemName() {
    String systemRef = m_rescAllocSet.getName();
    m_logger.log(WLMLogLevel.FINEST, "Checking whether XML is for current cluster ");
    if (systemRef == null || !systemRef.equals(m_cluster.getName())) {
      throw new WLMUncheckedClientErrorException("Wlmf-3008");
    }
    return true;
  }
  
  /**
   * Each lookup is built once from the current snapshot and shared by the generators; an empty set
   * means nothing requested differs from the current state.
   */
  public Set<KnobChgCommon> getResourceAllocationKnobChanges() {
    m_logger.log(WLMLogLevel.FINEST, "Extracting knob changes required");
    Map<String, ServerPoolFound> serverPoolFoundMap = getServerPoolMap();
    Map<String, PDBShares> pdbSharesInfo = DBWLMBuildXMLHelper.getAllPDBShares(m_dbRuntimeData);
    Set<String> sliceInfo = getSliceInfo();
    Map<String, Map<String, SliceCpuInfo>> sliceCpuInfo = getDBCPUInfo();
    
    Set<KnobChgCommon> knobChgSet = new HashSet<KnobChgCommon>();
    knobChgSet.addAll(getPDBKnobChanges(sliceInfo, pdbSharesInfo));
    knobChgSet.addAll(getPCKnobChanges());
    knobChgSet.addAll(getSliceCpuKnobChanges(sliceCpuInfo));
    knobChgSet.addAll(getSPKnobChanges(serverPoolFoundMap));
    m_logger.log(WLMLogLevel.FINEST, "Generated knobs are " + knobChgSet);
    return knobChgSet;
  }
  
  /**
   * Example: current shares {pdb1=2, pdb2=4} and requested pdb1=2, pdb2=6, pdb3=1 give one knob
   * with {pdb2=6}; pdb1 is unchanged and pdb3 is unknown, so both are dropped.
   */
  private Set<KnobChgCommon> getPDBKnobChanges(Set<String> sliceSet, Map<String, PDBShares> pdbSharesMap) {
    //Each PDBSharesType represents a particular cdb
    List<PDBSharesType> pdbAlloc = m_rescAllocSet.getPDBSharesAllocSet();
    Set<KnobChgCommon> knobChgSet = new HashSet<KnobChgCommon>();
    for (PDBSharesType pdbSharesType : pdbAlloc) {
      String cdbName = pdbSharesType.getCdbName(); //use this to find slice the knob impl should be on
      m_logger.log(WLMLogLevel.FINEST, "CDB Name is " + cdbName);
      // A CDB is handled only if it is a slice on a managed pool of this cluster and has current
      // share data; otherwise its whole entry is ignored.
      if (sliceSet.contains(cdbName) && pdbSharesMap.containsKey(cdbName)) {
        PDBShares pdbShare = pdbSharesMap.get(cdbName);
        List<AllocationType> pdballocList = pdbSharesType.getAllocation();
        Map<String, Integer> shareChangedMap = new HashMap<String, Integer>();
        for (AllocationType alloc : pdballocList) {
          String allocName = alloc.getName();
          // The requested setting is a double truncated toward zero, so 5.9 is compared as 5.
          int changedAllocSettings = (int)alloc.getSetting();
          Map<String, Integer> pdbSharesElementaryMap = pdbShare.getSharesMap();
          // The stored Integer is unboxed for the comparison, so values are compared by number,
          // and only names already known for this CDB can change.
          if (pdbSharesElementaryMap.containsKey(allocName) && 
              pdbSharesElementaryMap.get(allocName) != changedAllocSettings) {
            shareChangedMap.put(allocName, changedAllocSettings);
          }
        }
        
        if (!shareChangedMap.isEmpty()) {
          PDBShares pdbShares = PDBShares.of(cdbName, shareChangedMap);
          m_logger.log(WLMLogLevel.FINEST, "Generated pdb shares knob is " + pdbShares);
          PDBSharesKnobImpl pdbSharesKnobImpl = new PDBSharesKnobImpl(m_dbRuntime, pdbShares);
          knobChgSet.add(pdbSharesKnobImpl);
        }
        
      }
    }
    return knobChgSet;
  }
  
  /**
   * Allows exactly one move of a single server, one pool down by one and another up by one.
   * Example: current A=3, B=2 and requested A=2, B=3 give donor A and target B; requested A=1
   * throws.
   */
  private Set<KnobChgCommon> getSPKnobChanges(Map<String, ServerPoolFound> spfMap) throws WLMUncheckedClientErrorException {
    List<SvrPoolSizeType> svrPoolSizeList = m_rescAllocSet.getSvrPoolAllocSet();
    Set<KnobChgCommon> knobChgSet = new HashSet<KnobChgCommon>();
    List<String> donorSPIds = new ArrayList<String>();
    List<String> tgtSPIds = new ArrayList<String>();
    for (SvrPoolSizeType serverPoolSizeType : svrPoolSizeList) {
      List<AllocationType> spAllocList = serverPoolSizeType.getAllocation();
      for (AllocationType alloc : spAllocList) {
        String spName = alloc.getName();
        String spId = m_cluster.getSpId(spName);
        m_logger.log(WLMLogLevel.FINEST, "SP Id is " + spId);
        // Names that resolve to no managed, non-generic pool of this cluster are skipped silently.
        if (spfMap.containsKey(spId)) {
          ServerPoolFound spf = spfMap.get(spId);
          Integer changedAllocSettings = (int)alloc.getSetting();
          if (spf.getCurrSize() == changedAllocSettings) {
            continue;
          } else if (spf.getCurrSize() > changedAllocSettings) {
            // A shrink of more than one server is rejected outright, not clamped.
            if ((spf.getCurrSize() - changedAllocSettings) == 1) {
              donorSPIds.add(spId);              
            } else {
              throw new WLMUncheckedClientErrorException("Wlmf-3008");
            }
          } else {
            // Growth likewise must be exactly one server.
            if ((changedAllocSettings - spf.getCurrSize()) == 1) {
              tgtSPIds.add(spId);              
            } else {
              throw new WLMUncheckedClientErrorException("Wlmf-3008");
            }
          }
        }
      }
    }
    
    // At most one donor and one target server pool may change.
    if (donorSPIds.size() > 1 || tgtSPIds.size() > 1) {
      throw new WLMUncheckedClientErrorException("Wlmf-3008");
    }

    // If only a donor or only a target is found, no knob is made and no error is raised.
    if (donorSPIds.size() == 1 && tgtSPIds.size() == 1) {
      String donorSPId = donorSPIds.get(0);
      String tgtSPId = tgtSPIds.get(0);
      m_logger.log(WLMLogLevel.FINEST, " created sp knob impl for donor SP " 
                                        + donorSPId + " target sp " + tgtSPId);
      SPKnobImpl spKnobImpl =  new SPKnobImpl(donorSPId, tgtSPId);
      knobChgSet.add(spKnobImpl);
    }
    
    return knobChgSet;
  }
  
  /**
   * Gathers every changed consumer-group setting into one PCKnobImpl. Example: a plan property
   * "grp1"="30" with a requested 40 gives {grp1=40}.
   */
  private Set<KnobChgCommon> getPCKnobChanges() {

    Set<KnobChgCommon> knobChgSet = new HashSet<KnobChgCommon>();
    
    // get cgMappingType element
    CGMappingType cgMappingType = m_rescAllocSet.getCGMapping();
    List<AllocationType> allocList = cgMappingType.getAllocation();
    Map<String, Integer> cgMap = new HashMap<String, Integer>();
    for (AllocationType alloc : allocList) {
      String allocName = alloc.getName();
      int changedAllocSettings = (int)alloc.getSetting();
      // please note get property return String
      if (m_srcPlan.getProperty(allocName) == null) {
        //skip groups not present in the persisted plan
        continue;
      }
      // A non-numeric plan property makes Integer.parseInt throw NumberFormatException.
      int refAllocSettings = Integer.parseInt(m_srcPlan.getProperty(allocName));
      if (refAllocSettings == changedAllocSettings) {
        continue;
      } else {
        cgMap.put(allocName, changedAllocSettings);
      }
    }
    if (!cgMap.isEmpty()) {
      m_logger.log(WLMLogLevel.FINEST, "created pc knob impl " + cgMap);
      PCKnobImpl pcKnobImpl = new PCKnobImpl(cgMap);
      knobChgSet.add(pcKnobImpl);
    }
    return knobChgSet;
    
  }
  
  /**
   * Builds one DbSliceKnobImpl per server pool that has at least one changed slice.
   */
  private Set<KnobChgCommon> getSliceCpuKnobChanges(Map<String, Map<String, SliceCpuInfo>> spSliceCPUInfo) {
    List<SliceCPUCountType> sliceCPUList = m_rescAllocSet.getSliceCPUAllocSet(); 
    Set<KnobChgCommon> knobChgSet = new HashSet<KnobChgCommon>();
    for (SliceCPUCountType sliceCPUCountType : sliceCPUList) {
      String spName = sliceCPUCountType.getSvrPoolRef();
      String spId = m_cluster.getSpId(spName);
      m_logger.log(WLMLogLevel.FINEST, "SP Id is " + spId);
      List<AllocationType> sliceAllocList = sliceCPUCountType.getAllocation();
      Map<String, Integer> dbSliceCpus = new HashMap<String, Integer>();
      // Pools with no instance reporting known CPUs have no entry, so requests for them are
      // ignored.
      if (spSliceCPUInfo.containsKey(spId)) {
        Map<String, SliceCpuInfo> cpuSlice = spSliceCPUInfo.get(spId);
        for (AllocationType alloc : sliceAllocList) {
          String allocName = alloc.getName();
          Double changedAllocSet = alloc.getSetting();
          //If cpuCount for the slice is null, ignore the knob change
          if (cpuSlice.get(allocName) != null && cpuSlice.get(allocName).getConfigCpu() != (double)changedAllocSet
              && changedAllocSet <= cpuSlice.get(allocName).getPhysCpu()) {
            // The stored count is truncated to an int.
            dbSliceCpus.put(allocName, changedAllocSet.intValue());
          }
        }
        if (!dbSliceCpus.isEmpty()) {
          m_logger.log(WLMLogLevel.FINEST, "Generated slice thickness knob is " + dbSliceCpus + 
                                           " for pool " + spId);
          DbSliceKnobImpl dbSliceKnobImpl = new DbSliceKnobImpl(m_dbRuntime, spId, dbSliceCpus);
          knobChgSet.add(dbSliceKnobImpl);
        }
          
      }
    }
    
    return knobChgSet;
    
  }
  
  /**
   * Keyed by pool ID, in the same form that m_cluster.getSpId returns, so getSPKnobChanges can
   * look up requested names.
   */
  private Map<String, ServerPoolFound> getServerPoolMap() {
    Set<PhysDomain> physDomainSet = m_topoSnap.getPhysDomainInfo();
    Map<String, ServerPoolFound> spfMap = new HashMap<String, ServerPoolFound>();
    for (PhysDomain physDomain : physDomainSet) {
      //only for current system
      if (!physDomain.getId().equals(m_cluster.getId())) {
        continue;
      }
      Set<ServerPoolFound> domainsps = physDomain.getDisplayPools(m_topoSnap.getServerPoolInfo(), false);
      Set<ServerPoolFound> managedSPs = DBWLMBuildXMLHelper.getManagedServerPools(domainsps, m_policyInfo);
      for (ServerPoolFound spf : managedSPs) {
        // Generic pools are left out, so requests naming them never produce a server-pool knob.
        if (!(spf instanceof GenericSpFound)) {
          spfMap.put(spf.getId(), spf);
        }
      }
    }
    m_logger.log(WLMLogLevel.FINEST, "ServerPoolFound map is " + spfMap);
    return spfMap;
  }
  
  /**
   * Scans every pool in the snapshot, not just managed ones, and matches on the physical domain
   * ID.
   */
  private Set<String> getGenericSpSet(PhysDomain physDomain) {
    Set<String> spIdSet = new HashSet<String>();
    for (ServerPoolFound spf : m_topoSnap.getServerPoolInfo()) {
      if (spf instanceof GenericSpFound && physDomain.getId().equals(spf.getPhysDomain().getId())) {
        spIdSet.add(spf.getId());
      }
    }
    m_logger.log(WLMLogLevel.FINEST, "Set of fake Generic ServerPool Id is " + spIdSet);
    return spIdSet;
  }
  
  /**
   * The result is a set of database names used to decide which CDBs may get PDB share knobs.
   */
  private Set<String> getSliceInfo() {
    Set<PhysDomain> physDomainSet = m_topoSnap.getPhysDomainInfo();
    Set<String> dbSet = new HashSet<String>();
    for (PhysDomain physDomain : physDomainSet) {
      //only for current system
      if (!physDomain.getId().equals(m_cluster.getId())) {
        continue;
      }
      Set<ServerPoolFound> domainsps = physDomain.getDisplayPools(m_topoSnap.getServerPoolInfo(), false);
      Set<ServerPoolFound> managedSPs = DBWLMBuildXMLHelper.getManagedServerPools(domainsps, m_policyInfo);
      for (ServerPoolFound spf : managedSPs) {
        // A managed generic pool is expanded into the slices of every generic pool in the domain;
        // repeated expansions only re-add names already in the set.
        if (spf instanceof GenericSpFound) {
          Set<String> spSet = getGenericSpSet(physDomain);
          for (String genSpId : spSet) {
            dbSet.addAll(m_topoSnap.getSliceNamesForSP(genSpId));
          }
        } else {
          dbSet.addAll(m_topoSnap.getSliceNamesForSP(spf.getId()));
        }
      }
    }
    m_logger.log(WLMLogLevel.FINEST, "Set of the DB names is " + dbSet);
    return dbSet;
  }
  
  /**
   * Maps pool ID to slice name to CPU counts, using only instances whose CPU counts are known.
   * Example: instances of db1 in pool P with configured 4, 4, 6 give {P={db1=null}}.
   */
  private Map<String, Map<String, SliceCpuInfo>> getDBCPUInfo() {
    Map<String, Map<String, SliceCpuInfo>> sliceInfoMap = new HashMap<String, Map<String, SliceCpuInfo>>();
    Map<String, SliceCpuInfo> sliceCPUMap = new HashMap<String, SliceCpuInfo>();
    for (DbrDBInfo dbrDBInfo : m_dbRuntimeData.getDbData()) {
      for (DbInstData instData : dbrDBInfo.getDbInstances()) {
        if (instData.getCpusKnown()) {
          String spID = instData.getSpId();
          String sliceName = instData.getDbName();
          Double cpuCount = Double.NaN;
          // cpuCount is only used for the comparison below.
          cpuCount = (double)instData.getConfigCpus();
          SliceCpuInfo cpuTuple = new SliceCpuInfo(instData.getPhysCpus(),instData.getConfigCpus() );
          if (sliceInfoMap.containsKey(spID)) {
            sliceCPUMap = sliceInfoMap.get(spID);
            if (sliceCPUMap.containsKey(sliceName)) {
              // a null entry marks a slice whose instances disagree on configured CPUs
              if (sliceCPUMap.get(sliceName) != null && 
                  sliceCPUMap.get(sliceName).getConfigCpu() != (double)cpuCount) {
                sliceCPUMap.put(sliceName, null);
              }
            } else {
              sliceCPUMap.put(sliceName, cpuTuple);
            }
          } else {
            // The first instance seen for a pool creates that pool's inner map.
            sliceCPUMap = new HashMap<String, SliceCpuInfo>();
            sliceCPUMap.put(sliceName, cpuTuple);
            sliceInfoMap.put(spID, sliceCPUMap);
          }
          
        }
      }
    }
    m_logger.log(WLMLogLevel.FINEST, "Slice info map is " + sliceInfoMap);
    return sliceInfoMap;
  }
}
