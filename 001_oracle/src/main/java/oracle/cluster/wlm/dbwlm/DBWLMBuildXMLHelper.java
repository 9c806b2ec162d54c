/*
 * Builds and checks the XML documents the workload manager exchanges: a resource-allocation
 * snapshot, recommendations, a default policy set, per-interval metrics, and the parsed what-if
 * input. Each public builder fills JAXB schema objects from topology, runtime and policy data,
 * validates the tree against its schema, and returns its string form, turning JAXB and validation
 * failures into unchecked exceptions. One in-progress action record is shared by
 * prepareRecommendations, setInProgressAction and checkIfActionInProgressOrClearAction, and
 * callers must hold the make-it-so lock they pass in, which the latter two check. Default policy
 * generation derives class names and classifier order values through a chain of private helpers.
 */
package oracle.cluster.wlm.dbwlm;

import java.io.Serializable;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.bind.JAXBException;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.PCMetrics;
import oracle.wlm.dbwlm.dbruntime.ResourceSettings;
import oracle.wlm.dbwlm.dbruntime.RsrcMetrics;
import oracle.wlm.dbwlm.dbruntime.WLMInternalMetrics;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.dbwlm.servicemgmt.GenericSpFound;
import oracle.wlm.helpers.RoundingHelper;
import oracle.wlm.rulefacts.Analysis;
import oracle.wlm.rulefacts.CachedAction;
import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbRuntimeData;
import oracle.wlm.rulefacts.DbrDBInfo;
import oracle.wlm.rulefacts.PDBShares;
import oracle.wlm.rulefacts.PerfObj;
import oracle.wlm.rulefacts.PolicyInfo;
import oracle.wlm.rulefacts.ServerPoolFound;
import oracle.wlm.rulefacts.TopologySnapshot;
import oracle.wlm.schemahelpers.PolicySetHelper;
import oracle.wlm.schemas.metrics.PCMetricsType;
import oracle.wlm.schemas.metrics.PSMTrendType;
import oracle.wlm.schemas.metrics.PerfDetailType;
import oracle.wlm.schemas.metrics.SPMetricType;
import oracle.wlm.schemas.metrics.WLMMetrics;
import oracle.wlm.schemas.policyset.CRSClusterType;
import oracle.wlm.schemas.policyset.DBClassifierType;
import oracle.wlm.schemas.policyset.EntryPtSetType;
import oracle.wlm.schemas.policyset.GeneratedType;
import oracle.wlm.schemas.policyset.PerfClassType;
import oracle.wlm.schemas.policyset.PerfPolicyType;
import oracle.wlm.schemas.policyset.SPDirectiveType;
import oracle.wlm.schemas.policyset.SvrPoolType;
import oracle.wlm.schemas.policyset.SysStructureType;
import oracle.wlm.schemas.policyset.TierType;
import oracle.wlm.schemas.policyset.UpdatedType;
import oracle.wlm.schemas.policyset.WLMPolicySet;
import oracle.wlm.schemas.policyset.WorkReqClassType;
import oracle.wlm.schemas.recommendations.WLMRecommendationsType;
import oracle.wlm.schemas.resallocationset.RescAllocSet;
import oracle.wlm.schemas.whatifinput.WhatIfInput;
import oracle.wlm.schemas.wlmcommon.ActionType;
import oracle.wlm.schemas.wlmcommon.AllocationType;
import oracle.wlm.schemas.wlmcommon.CGMappingType;
import oracle.wlm.schemas.wlmcommon.DomainType;
import oracle.wlm.schemas.wlmcommon.MsgPartType;
import oracle.wlm.schemas.wlmcommon.MsgType;
import oracle.wlm.schemas.wlmcommon.ObjectFactory;
import oracle.wlm.schemas.wlmcommon.PDBSharesType;
import oracle.wlm.schemas.wlmcommon.PerfObjectiveType;
import oracle.wlm.schemas.wlmcommon.RsrcMetricType;
import oracle.wlm.schemas.wlmcommon.ServerPoolType;
import oracle.wlm.schemas.wlmcommon.SliceCPUCountType;
import oracle.wlm.schemas.wlmcommon.SliceType;
import oracle.wlm.schemas.wlmcommon.SvrPoolSizeType;
import oracle.wlm.schemas.wlmcommon.SysMetricsType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedClientErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.InstanceConfig;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.SPMetrics;
import oracle.wlm.servercommon.util.SliceToSpMetricsAggregator;
import oracle.wlm.util.WLMClassifierConst;
import oracle.wlm.util.WLMSchemaHelper;
import oracle.wlm.util.WLMValidationException;
import oracle.wlm.util.WLMValidator;

/**
 * prepareRecommendations, prepareDefaultPolicySet and prepareMetricsXML lock the instance, while
 * the in-progress setter and checker are not synchronized and rely only on the caller's make-it-so
 * lock, so the in-progress record is guarded by that lock rather than by this object.
 */
public class DBWLMBuildXMLHelper
{
    /**
     * Compared against a 1-based service counter in genPcToServiceMap, so services 1 to 46 get
     * their own class and the 47th onward share one.
     */
    private static final int POLICYSET_MAX_NUM_PCS = 48; // 47 generated PCNames, plus 1 default PC


    /**
     * Applied to tsf just before the in-progress end time and the current time are formatted for
     * the incorrect-state error.
     */
    private static final String DATE_FORMAT_PATTERN = "EEE MMM dd HH:mm:ss.SSS z yyyy";
    /**
     * Set as the resource of the missingCPUCnt and inconsistentCPUCnt messages built in
     * getSliceAlloc.
     */
    private static final String MSG_BUNDLE_NAME = "jsrcbundle";

    private WLMLogger m_logger                 = null;
    /**
     * UTC zone applied to the timestamps of the allocation, recommendation and metrics documents
     * and to the in-progress completion time.
     */
    private TimeZone m_utc                     = null;
    /**
     * Used only to turn pool IDs into display names in prepareMetricsXML.
     */
    private CRSCluster m_cluster               = null;
    private WLMInstanceContext m_ctx           = null;
    private String m_SystemID                  = null;
    /**
     * Created with the locale's default date-time format; its pattern is replaced with
     * DATE_FORMAT_PATTERN each time an unfinished action is reported.
     */
    private SimpleDateFormat tsf               = (SimpleDateFormat) DateFormat.getDateTimeInstance();
    /**
     * Guarded by the caller's make-it-so lock; written by setInProgressAction, read and cleared by
     * prepareRecommendations and checkIfActionInProgressOrClearAction.
     */
    private InprogressAct m_inProgAct;

    /**
     * Record of the single action being carried out; an end time of -1 means no action is
     * recorded, and isClear requires all three fields to be reset.
     */
    private static class InprogressAct
    {
        private String m_actID         = null;
        private long m_actEndTime      = -1;
        private ActionType m_progAct   = null;

        InprogressAct()
        {}

        void setActID(String id)        { m_actID = id; }
        void setEndTime(long t)         { m_actEndTime = t; }
        void setProgAct(ActionType act) { m_progAct =act; }

        String getActID()               {return m_actID;}
        long getEndTime()               {return m_actEndTime;}
        ActionType getProgAct()         {return m_progAct;}

        /**
         * Restores exactly the state isClear tests for, so setInProgressAction accepts a new
         * action afterwards.
         */
        void clearInprogAct()
        {
            m_actID = null;
            m_actEndTime = -1;
            m_progAct = null;
        }

        boolean isClear()
        {
            return ((m_actID == null) && (m_actEndTime == -1) && (m_progAct == null));
        }
    }
    
    /**
     * Pairs a built work request class with the highest classifier order it used, so the next
     * class continues numbering from there.
     */
    private class WRCReturn
    {
        final WorkReqClassType m_type;
        final int m_lastOrderVal;
        
        WRCReturn(WorkReqClassType type, int val)
        {
            m_type = type;
            m_lastOrderVal = val;
        }
    }

    /**
     * Binds the logger, system ID and time source of the instance context; the CRSCluster built
     * from the system ID is used only for pool display names.
     */
    public DBWLMBuildXMLHelper(WLMInstanceContext ctx)
    {
        m_ctx          = ctx;
        m_logger       = ctx.getLogger();
        m_utc          = TimeZone.getTimeZone("UTC");
        m_SystemID     = ctx.getSystemID();
        m_cluster      = new CRSCluster(m_SystemID, "");
        m_inProgAct    = new InprogressAct();
    }

    /**
     * Produces one CPU-count allocation per slice name in sliceset from the per-instance counts
     * that getCPUMap recorded. A slice with no entry, or with any instance whose count is unknown
     * (NaN), gets setting -1 and a missingCPUCnt message; a slice whose instances disagree gets -2
     * and an inconsistentCPUCnt message; otherwise the single shared count is the setting.
     * Example: {db1_1: 4.0, db1_2: 4.0} gives 4.0, while {db1_1: 4.0, db1_2: NaN} gives -1.
     */
    private List<AllocationType> getSliceAlloc(Map<String, TreeMap<String, Double>> dbSliceMap, 
                                               Set<String> sliceset,
                                               ObjectFactory commonFactory)
    {
        List<AllocationType> cpuAllocList = new ArrayList<AllocationType>();
        for (String sliceName : sliceset)
        {
            AllocationType allocCpu = commonFactory.createAllocationType();
            TreeMap<String, Double> cpuCountDataMap = null;
            Set<Double> cpuCountDataSet = null;
            
            if (dbSliceMap.containsKey(sliceName))
            {
                cpuCountDataMap = dbSliceMap.get(sliceName);
                // Distinct counts across the slice's instances; Double.equals treats NaN as equal
                // to NaN, so the contains(Double.NaN) test below does find an unknown count.
                cpuCountDataSet = new HashSet<Double>(cpuCountDataMap.values());
            }

            allocCpu.setName(sliceName);
            // The short-circuit keeps cpuCountDataSet, which stays null for an absent slice, from
            // being dereferenced.
            if (!dbSliceMap.containsKey(sliceName) 
                || cpuCountDataSet.contains(Double.NaN))
            {
                // Couldn't get CPU info about this db/slice
                allocCpu.setSetting(-1d);

                MsgType msgType = commonFactory.createMsgType();

                MsgPartType msgPartType = commonFactory.createMsgPartType();
                msgPartType.setMsgID("missingCPUCnt");

                List<MsgPartType.StrParm> strParamList = new ArrayList<MsgPartType.StrParm>();
                MsgPartType.StrParm param = commonFactory.createMsgPartTypeStrParm(sliceName);
                strParamList.add(param);

                msgPartType.getStrParmOrNumParmOrDTParm().addAll(strParamList);

                msgType.setResource(MSG_BUNDLE_NAME);
                msgType.getMsgPart().add(msgPartType);

                allocCpu.setDetails(msgType);
            }
            else
            {
                if (cpuCountDataSet.size() != 1)
                {
                    // The set of known cpu values for this slicename contained more than 1 entry. This isn't
                    // supposed to happen (i.e., the number of cpus for a particular slicename should not change), 
                    // so track this as an error.
                    allocCpu.setSetting(-2d);

                    MsgType msgType = commonFactory.createMsgType();

                    MsgPartType msgPartType = commonFactory.createMsgPartType();
                    MsgPartType.StrParm param = commonFactory.createMsgPartTypeStrParm(sliceName);
                    msgPartType.setMsgID("inconsistentCPUCnt");

                    // Holds string and numeric parameters alike, hence Serializable as element
                    // type; the slice name goes first, then instance name and count pairs.
                    List<Serializable> strParamList = new ArrayList<Serializable>();
                    strParamList.add(param);
                    MsgPartType.NumParm numParam = null;
                    MsgPartType.StrParm strparam = null;
                    int counterMsg = 0;

                    // Walks instances in name order and reports the first instance seen for each
                    // of the first two distinct counts. Example: {a: 4.0, b: 4.0, c: 8.0} adds a,
                    // 4.0, c, 8.0 after the slice name; b is skipped because 4.0 was already
                    // removed from the set.
                    for (Map.Entry<String, Double> cpuCountEntry : cpuCountDataMap.entrySet())
                    {
                        Double cpuCount = cpuCountEntry.getValue();
                        if (!cpuCountDataSet.contains(cpuCount))
                        {
                            // skip values that were already reported
                            continue;
                        }

                        strparam       = commonFactory.createMsgPartTypeStrParm(cpuCountEntry.getKey());
                        strParamList.add(strparam);

                        numParam       = commonFactory.createMsgPartTypeNumParm(cpuCount);
                        strParamList.add(numParam);

                        cpuCountDataSet.remove(cpuCount);

                        ++counterMsg;
                        
                        // Add 2 entries and break
                        if (counterMsg == 2)
                        {
                            break;
                        }
                    }

                    msgPartType.getStrParmOrNumParmOrDTParm().addAll(strParamList);

                    msgType.setResource(MSG_BUNDLE_NAME);
                    msgType.getMsgPart().add(msgPartType);

                    allocCpu.setDetails(msgType);
                }
                else
                {
                    // Exactly one distinct known count is left, so it is the slice's CPU count.
                    allocCpu.setSetting(cpuCountDataSet.iterator().next().doubleValue());
                }
            }
            cpuAllocList.add(allocCpu);
        }
        return cpuAllocList;
    }
    
    /**
     * Nests runtime instance data as pool ID, then slice (the instance's database name), then
     * instance name, then configured CPU count, with NaN where the count is not known. Example:
     * instances db1_1 with 4 CPUs and db1_2 with an unknown count in pool sp1 give {sp1: {db1:
     * {db1_1: 4.0, db1_2: NaN}}}. A repeated instance name within one slice overwrites the earlier
     * count.
     */
    private Map<String, Map< String, TreeMap<String, Double> > > getCPUMap(DbRuntimeData dbRuntimeData)
    {
        Map<String, Map< String, TreeMap<String, Double> > > sliceCpuSPMap = new HashMap<String, Map< String, TreeMap<String, Double> > > ();
        Map<String, TreeMap<String, Double>> dbSliceCountMap;
        TreeMap<String, Double> cpuCountMap = new TreeMap<String, Double>();

        for (DbrDBInfo dbrDBInfo : dbRuntimeData.getDbData())
        {
            for (DbInstData instData : dbrDBInfo.getDbInstances())
            {
                String spID = instData.getSpId();
                String sliceName = instData.getDbName();
                Double cpuCount = Double.NaN;

                if (instData.getCpusKnown())
                {
                    cpuCount = (double) instData.getConfigCpus();
                }

                // When the pool was seen before, its slice map and, if present, the slice's
                // instance map are reused, so all instances of one database accumulate in one map.
                if (sliceCpuSPMap.containsKey(spID))
                {
                    // This SPID is already in the sliceCpuSPMap; this means we've already seen an instance of this
                    // pool and MUST therefore have populated the corresponding slice map. Therefore, try
                    // to retrieve and update the existing SliceMap.
                    
                    dbSliceCountMap = sliceCpuSPMap.get(spID);
                    if (dbSliceCountMap.containsKey(sliceName))
                    {
                        cpuCountMap = dbSliceCountMap.get(sliceName);
                    }
                    else
                    {
                        // first slice for this SPid
                        cpuCountMap = new TreeMap<String, Double>();
                    }
                }
                else
                {
                    // first time through; reset data
                    cpuCountMap = new TreeMap<String, Double>();
                    dbSliceCountMap = new HashMap<String, TreeMap<String, Double>>();
                    dbSliceCountMap.put(sliceName, cpuCountMap);
                    sliceCpuSPMap.put(spID, dbSliceCountMap);
                }

                // Record this instance's CPU count under its slice
                cpuCountMap.put(instData.getInstName(), cpuCount);

                // Needed for the branch that made a fresh instance map for a new slice of a known
                // pool; in the other branches the same map is already stored and is simply put
                // again.
                dbSliceCountMap.put(sliceName, cpuCountMap);
            }
        }

        return sliceCpuSPMap;
    }
    
    /**
     * Maps each node hosting a generic pool of the given physical domain, matched by domain ID, to
     * the slice names configured in that pool. A generic pool with zero or several nodes raises an
     * internal error, since the single node is the map key.
     */
    private Map<String, Set<String>> getGenericSliceNodeMap(TopologySnapshot topoSnap, PhysDomain physDomain)
    {
        Map<String, Set<String>> genSliceNodeMap = new HashMap<String, Set<String>>();
        for (ServerPoolFound spf : topoSnap.getServerPoolInfo())
        {
            String spId = spf.getId();
            if ((spf instanceof GenericSpFound) && physDomain.getId().equals(spf.getPhysDomain().getId()))
            {
                Set<String> nodeNames = topoSnap.getServerNodeNamesForSP(spId);
                if (nodeNames.isEmpty() || nodeNames.size() != 1)
                {
                    // there should always be just one node per generic server pool
                    throw new WLMUncheckedInternalErrorException("Wlmf-3016");
                }
                String node = nodeNames.iterator().next(); // there should only be one
                
                // the sliceset should contain just one entry, but callbackhelper contain methods which return sets
                // so this can be used.
                Set<String> sliceset = getSliceSet(spId, topoSnap);
                genSliceNodeMap.put(node, sliceset);
            }
        }
        return genSliceNodeMap;
    }
    
    /**
     * Collects the distinct slice names of the instances configured in one pool; duplicates
     * collapse in the set, and a pool without instances yields an empty set, which callers use to
     * skip emitting slices.
     */
    private Set<String> getSliceSet(String spId, TopologySnapshot topoSnap)
    {
        Set<String> spsets = new HashSet<String>();
        spsets.add(spId);

        Map<String, InstanceConfig> instConf = topoSnap.getInstConfMap(spsets);
        Set<String> sliceSet = new HashSet<String>();

        for (Map.Entry<String,InstanceConfig> instanceEntry : instConf.entrySet())
        {
            InstanceConfig instConfig = instanceEntry.getValue();
            sliceSet.add(instConfig.getSliceName());
        }
        return sliceSet;
    }
    
    /**
     * Copies each key and value of the resource plan into a CG mapping allocation; both are cast
     * to String and the value parsed as a number, so "2" becomes 2.0, and a non-numeric value
     * throws NumberFormatException out of the calling builder.
     */
    private CGMappingType getCGMap(ResourceSettings srcPlan, ObjectFactory commonFactory)
    {
        CGMappingType cgMappingType = commonFactory.createCGMappingType();
        List<AllocationType> allocList = cgMappingType.getAllocation();
        for (Map.Entry<Object, Object> pcCG : srcPlan.entrySet())
        {
            AllocationType allocCG = commonFactory.createAllocationType();
            allocCG.setSetting(new Double( (String) pcCG.getValue()));
            allocCG.setName((String)pcCG.getKey());
            allocList.add(allocCG);
        }
        
        return cgMappingType;
    }

    /**
     * Keys the PDB shares of each container database that reports pluggable databases as
     * manageable by its database name; null entries and databases without capability data are
     * skipped, and a repeated database name keeps the last shares seen.
     */
    public static Map<String, PDBShares> getAllPDBShares(DbRuntimeData dbRuntimeData)
    {
        Map<String, PDBShares> mapPDBShares = new HashMap<String, PDBShares>();
        for (DbrDBInfo dbrDBInfo : dbRuntimeData.getDbData())
        {
            if (dbrDBInfo == null ||
                    dbrDBInfo.getDbCap() == null ||
                    !dbrDBInfo.getDbCap().isPdbManageable())
            {
                continue; //container is not pdb manageable
            }
            mapPDBShares.put(dbrDBInfo.getDbName(), dbrDBInfo.getPdbShares());
        }
        return mapPDBShares;
    }

    /**
     * Returns null when the shares are not known, which the caller treats as nothing to emit;
     * otherwise one allocation per PDB name with its share as setting, tied to the domain and CDB
     * names.
     */
    private PDBSharesType getPDBSharesType(String domainName, String dbName, PDBShares pdbShares, ObjectFactory commonFactory)
    {
        PDBSharesType pdbSharesType = null;
        if (pdbShares.getKnownShares())
        {
            pdbSharesType = commonFactory.createPDBSharesType();
            pdbSharesType.setDomainRef(domainName);
            pdbSharesType.setCdbName(dbName);
            List<AllocationType> pdbAllocList = pdbSharesType.getAllocation();
            for (String pdbName : pdbShares.getSharesMap().keySet())
            {
                AllocationType allocPDB = commonFactory.createAllocationType();
                allocPDB.setName(pdbName);
                allocPDB.setSetting(pdbShares.getSharesMap().get(pdbName));
                pdbAllocList.add(allocPDB);
            }
        }
        
        return pdbSharesType;
    }

    /**
     * Wraps getSliceAlloc's per-slice counts with domain and pool references; a node reference is
     * only set when a node name is given, which the generic-pool path does and the ordinary path
     * does not.
     */
    private SliceCPUCountType getSliceCPUAllocSet(String domainName, String spName, String nodeName, Map<String, TreeMap<String, Double>> dbCpuMap,
                                               Set<String> sliceSet, ObjectFactory commonFactory)
    {
        SliceCPUCountType sliceCPUCountType = commonFactory.createSliceCPUCountType();
        sliceCPUCountType.setDomainRef(domainName);
        sliceCPUCountType.setSvrPoolRef(spName);

        if (nodeName != null)
        {
            sliceCPUCountType.setNodeRef(nodeName);
        }
            
        List<AllocationType> cpuAllocList = sliceCPUCountType.getAllocation();
        cpuAllocList.addAll(getSliceAlloc(dbCpuMap, sliceSet, commonFactory));
        
        return sliceCPUCountType;
    }
    
    /**
     * Describes the current allocation: for each physical domain, the current size, bounds and
     * importance of pools listed in the policy, the slices of those pools, their CPU counts and
     * PDB shares, plus the consumer group mapping from the resource plan. The document is
     * timestamped in UTC, named after the last domain iterated, schema-validated and returned as a
     * string. A null policyInfo is rejected up front because pool filtering depends on it.
     */
    public String prepareSystemResourceAllocationXML(TopologySnapshot topoSnap, ResourceSettings srcPlan, DbRuntimeData dbRuntimeData, PolicyInfo policyInfo)
    {
        if (policyInfo == null)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        String rsrcAllocStr = null;
        RescAllocSet wlmSrc = null;
        try
        {
            oracle.wlm.schemas.resallocationset.ObjectFactory objFactory = new oracle.wlm.schemas.resallocationset.ObjectFactory();
            ObjectFactory commonFactory = new ObjectFactory();
            wlmSrc = objFactory.createRescAllocSet();
    
            Calendar time = Calendar.getInstance();
            time.setTimeZone(m_utc);
            wlmSrc.setTimeStamp(time);

            // Computed once for all domains and looked up by pool ID below.
            Map<String, Map< String, TreeMap<String, Double> > > dbcpuData = getCPUMap(dbRuntimeData);
            Map<String, PDBShares> allPdbSharesMap = getAllPDBShares(dbRuntimeData);

            List<DomainType> domainList = wlmSrc.getDomain();
            List<PDBSharesType> pdbAlloc = wlmSrc.getPDBSharesAllocSet();
            List<SvrPoolSizeType> svrPoolSizeList = wlmSrc.getSvrPoolAllocSet();
            List<SliceCPUCountType> sliceCPUList = wlmSrc.getSliceCPUAllocSet();
    
            PhysDomain domainRef = null;
            for (PhysDomain physDomain : topoSnap.getPhysDomainInfo())
            {
                DomainType domain = commonFactory.createDomainType();
                domainRef = physDomain;
                domain.setName(physDomain.getName());

                SvrPoolSizeType svrPoolType = commonFactory.createSvrPoolSizeType();
                svrPoolType.setDomainRef(physDomain.getName());

                List<AllocationType> svrPoolList = svrPoolType.getAllocation();

                // Match the domain's pools up against pools in the policy set.
                Set<ServerPoolFound> domainsps = physDomain.getDisplayPools(topoSnap.getServerPoolInfo(), false);
                // Only pools whose IDs appear in the policy set are reported; other pools of the
                // domain are left out of every list.
                Set<ServerPoolFound> commonSPs = getManagedServerPools(domainsps, policyInfo);

                List<ServerPoolType> spList = domain.getServerPool(); 
                // Container databases seen among this domain's slices, collected while walking
                // pools so each CDB gets one PDB shares entry per domain even when several pools
                // host it.
                Set<String> cdbSet = new HashSet<String>();

                for (ServerPoolFound spf : commonSPs)
                {
                    String spId = spf.getId();
                    String spName = physDomain.getSpName(spId);

                    AllocationType alloc = commonFactory.createAllocationType();
                    alloc.setName(spName);
                    alloc.setSetting(spf.getCurrSize());
                    alloc.setMinSetting(spf.getMinSize());
                    alloc.setMaxSetting(spf.getMaxSize());
                    alloc.setImpSetting(BigInteger.valueOf(spf.getImportance()));
                    svrPoolList.add(alloc);

                    if (!(spf instanceof GenericSpFound))
                    {
                        // do the cpu count and slice here
                        
                        Set<String> sliceSet = getSliceSet(spId, topoSnap);

                        // A pool with no configured instances gets neither a ServerPool element
                        // nor a CPU entry, though its size allocation above is still written.
                        if (!sliceSet.isEmpty())
                        {
                            ServerPoolType svrPool = commonFactory.createServerPoolType();
                            spList.add(svrPool);
                            svrPool.setName(spName);
                            List<SliceType> policySlice = svrPool.getSlice();
                            
                            for (String slice : sliceSet)
                            {
                                SliceType sliceObj = commonFactory.createSliceType();
                                sliceObj.setName(slice);
                                policySlice.add(sliceObj);

                                if (allPdbSharesMap.containsKey(slice))
                                {
                                    cdbSet.add(slice);
                                }
                            }
                        }

                        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "CPU map for db is " + dbcpuData);
                        
                        Map<String, TreeMap<String, Double>> dbcpuMap = null;
                        if (dbcpuData.containsKey(spId))
                        {
                            dbcpuMap = dbcpuData.get(spId);
                        }

                        // CPU counts are emitted only when runtime data exists for this pool ID;
                        // the null node name leaves the node reference unset.
                        if (!sliceSet.isEmpty() && dbcpuData.containsKey(spId))
                        {
                            SliceCPUCountType sliceCPUCountType = getSliceCPUAllocSet(domain.getName(), spName, null, dbcpuMap, sliceSet, commonFactory);
                            sliceCPUList.add(sliceCPUCountType);
                        }
                    }
                    else
                    {
                        // this is a generic db server pool. Construct a fake sliceset out of local node.
                        // do the cpu count and slice here
                        Map<String, Set<String>> genSliceConf = getGenericSliceNodeMap(topoSnap, physDomain);

                        ServerPoolType svrPool = commonFactory.createServerPoolType();
                        spList.add(svrPool);
                        svrPool.setName(spName);
                        List<SliceType> genSlice = svrPool.getSlice();
                        
                        for (Map.Entry<String, Set<String>> instanceEntry : genSliceConf.entrySet())
                        {
                            Set<String> sliceList = instanceEntry.getValue();
                            String nodeName = instanceEntry.getKey();
                            for (String sliceName : sliceList)
                            {
                                SliceType sliceObj = commonFactory.createSliceType();
                                sliceObj.setName(sliceName);
                                sliceObj.setNode(nodeName);
                                genSlice.add(sliceObj);

                                if (allPdbSharesMap.containsKey(sliceName))
                                {
                                    cdbSet.add(sliceName);
                                }
                            }

                            // CPU data is keyed by pool ID, so the pool ID of this node is looked
                            // up to find its counts in dbcpuData.
                            String fakeSPID = topoSnap.getSpIdForNode(nodeName);
                            
                            Map<String, TreeMap<String, Double>> dbcpuMap = null;
                            if (dbcpuData.containsKey(fakeSPID))
                            {
                                dbcpuMap = dbcpuData.get(fakeSPID);
                            }

                            if (!sliceList.isEmpty() && dbcpuData.containsKey(fakeSPID))
                            {
                                SliceCPUCountType sliceCPUCountType = getSliceCPUAllocSet(domain.getName(), spName, nodeName, dbcpuMap, sliceList, commonFactory);
                                sliceCPUList.add(sliceCPUCountType);
                            }
                        }
                    }
                }

                // Shares whose values are unknown come back null and are left out.
                for (String cdbName : cdbSet)
                {
                    PDBSharesType pdbSharesType = getPDBSharesType(physDomain.getName(), cdbName, allPdbSharesMap.get(cdbName), commonFactory);
                    if (pdbSharesType != null)
                    {
                        pdbAlloc.add(pdbSharesType);
                    }
                }
                
                domainList.add(domain);
                svrPoolSizeList.add(svrPoolType);
            }
            // The allocation set takes the name of the last domain processed in the loop.
            wlmSrc.setName(domainRef.getName());

            CGMappingType cgMap = getCGMap(srcPlan, commonFactory);
            wlmSrc.setCGMapping(cgMap);

            m_logger.log(WLMLogger.WLMLogLevel.FINE,
                         "fetchResourceAllocationSettings():  before validation," +
                         " doc is " + "\n" +
                         WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET, wlmSrc));
    
            // Unlike prepareWhatIf, a validation failure here ends as an internal error rather
            // than a client error.
            WLMValidator.validate(
                WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET, wlmSrc),
                WLMSchemaHelper.WLMSchemaLocation.RESALLOCATION_SET.value(),
                WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET,
                m_logger);
            rsrcAllocStr = WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.RESALLOCATION_SET, wlmSrc);
            return rsrcAllocStr;
        }
        catch (JAXBException jaxbe)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", jaxbe);
        }
        catch (WLMValidationException ve)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ve);
        }
    }

    /**
     * Returns either a document holding only the action still in progress or fresh recommendations
     * from the analysis. The instance monitor and then makeItSoLock are held while the in-progress
     * record is examined, and an expired record is cleared so a new action can be set. Only the
     * fresh path copies the analysis's currently valid actions into validActions, which the caller
     * owns.
     */
    public synchronized String prepareRecommendations(Analysis analysis, Object makeItSoLock, Map<String, CachedAction> validActions)
    {
        String recString = null;
        long start = m_ctx.getTimeSource().getTimeInMillis();

        try
        {
            synchronized(makeItSoLock)
            {
                long inProgEnd = m_inProgAct.getEndTime();
                if (inProgEnd != -1)
                {
                    // Example: an end time of 70,000 ms checked at 65,000 ms returns the
                    // in-progress document; at 70,000 or later the record is cleared and the
                    // analysis runs.
                    if (start < inProgEnd)
                    {
                        // action in progress, return inProgress action
                        oracle.wlm.schemas.recommendations.ObjectFactory objFactory = new oracle.wlm.schemas.recommendations.ObjectFactory();
                        WLMRecommendationsType recom = objFactory.createWLMRecommendations();
                        Calendar time = Calendar.getInstance();
                        time.setTimeZone(m_utc);
                        recom.setTimeStamp(time);
                        recom.setResource("oracle.wlm.rules.WLMMessages");
                        // The element stored by setInProgressAction already carries its completion
                        // time.
                        recom.setInProgAction(m_inProgAct.getProgAct());

                        m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                                     "fetchRecommendations():  before validation," +
                                     " doc is " + "\n" +
                                     WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, recom));
    
                        WLMValidator.validate(
                            WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, recom),
                            WLMSchemaHelper.WLMSchemaLocation.RECOMMENDATIONS.value(),
                            WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS,
                            m_logger);
                        return(WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.RECOMMENDATIONS, recom));
                    }

                    m_inProgAct.clearInprogAct();
                }
            }

            // The make-it-so lock has been released by here; only the instance monitor is still
            // held while the analysis runs.
            recString = analysis.genRecommendation();
            Map<? extends String, ? extends CachedAction> currValidActionList = analysis.getCurrValidAction();

            // putAll adds or replaces entries by key; entries already in the map but absent from
            // the current list stay.
            validActions.putAll(currValidActionList);
            return (recString);
        }
        catch (JAXBException jbe)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", jbe);
        }
        catch (WLMValidationException wlmve)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", wlmve);
        }
    }

    /**
     * Generates a policy set from the topology alone: one DB tier named after the cluster with a
     * directive per display pool of every physical domain, and one measure-only performance
     * objective and performance class per generated class name plus the default class. Every
     * exception raised in the try, including internal errors thrown by helpers, ends up wrapped in
     * a new internal error.
     */
    public synchronized String prepareDefaultPolicySet(TopologySnapshot topoSnap) throws Exception
    {
        String pstString = null;
        WLMPolicySet pst = null;

        m_logger.log(WLMLogger.WLMLogLevel.FINEST, "Retrieved the Topology Map object: \n" + topoSnap.toString());
        // Sorting makes class names and classifier order depend only on the set of service names;
        // an empty set only logs a warning, and the policy set then holds just the default class.
        SortedSet<String> sortedServiceSet = new TreeSet<String>(topoSnap.getAllServiceNames());
        if (sortedServiceSet.isEmpty())
        {
            m_logger.log(WLMLogger.WLMLogLevel.WARNING,
                         "Service names list for " +
                         "this system <" + m_SystemID + "> is empty in generateDefaultPolicySet.");
        }

        // use the logged in user as the user who generated the policy
        String userid =  System.getProperty("user.name");

        // The same instant is used for both the generated and the updated stamp.
        Calendar now = Calendar.getInstance();

        String clusterName = topoSnap.getClusterName();
        m_logger.log(WLMLogger.WLMLogLevel.FINE, "Retrieved the cluster name <" + clusterName + "> from the service manager.");
        try
        {
        	// Create an instance of oracle.wlm.schemas.policyset.ObjectFactory so we can access its API
            oracle.wlm.schemas.policyset.ObjectFactory objFactory = new oracle.wlm.schemas.policyset.ObjectFactory();

            // Create the top of the tree
            pst = objFactory.createWLMPolicySet();
            pst.setVersion(PolicySetHelper.PolicySetConst.PS_VERSION.value());
            pst.setName(PolicySetHelper.PolicySetConst.PS_NAME.value());

            // Create the next node down
            GeneratedType gt = objFactory.createGeneratedType();
            gt.setTimeStamp(now);
			gt.setByUser(userid);
			pst.setGeneratedType(gt);

			// Create the next node down
			UpdatedType ut = objFactory.createUpdatedType();
			ut.setTimeStamp(now);
			ut.setByUser(userid);
			pst.setUpdatedType(ut);

			// Create the PerfPolicy node, which holds our PC-to-SO mapping
			List<PerfPolicyType> perfPolicyList = pst.getPerfPolicy();

			// Create the PerClass node, which holds our PC
			List<PerfClassType> perfClassList = pst.getPerfClass();

			// Create the next node down
			SysStructureType sst = objFactory.createSysStructureType();
			sst.setName(clusterName); // Cluster name comes from the toposnapshot

			// Create the next node down
			CRSClusterType cct = objFactory.createCRSClusterType();
			cct.setName(clusterName); // Cluster name comes from the toposnapshot

			// Deal with the DBTier and SvrPools
			List<SvrPoolType> svrPoolList = cct.getSvrPool();
			List<TierType> tierList = pst.getDBTier();

			// Create DB Tier
			TierType dbTier = objFactory.createTierType(); // Tier name is the cluster name
			dbTier.setName(clusterName);

			// Get the service pools from the toposnapshot
			Set<ServerPoolFound> serverPoolFoundSet = new HashSet<ServerPoolFound>();
			for (PhysDomain physD : topoSnap.getPhysDomainInfo())
			{
				serverPoolFoundSet.addAll(physD.getDisplayPools(topoSnap.getServerPoolInfo(), false));
			}

			m_logger.log(WLMLogger.WLMLogLevel.FINEST, "serverPoolFoundSet is size " + serverPoolFoundSet.size());

			// For each line item from serverPoolFoundSet, create a list item using that
			List<SPDirectiveType> spDirList = dbTier.getSPDirective();
			for (ServerPoolFound spFound : serverPoolFoundSet)
            {
			    String spName = spFound.getSpName();

			    // Create the service pool and add it to the svrPoolList
				SvrPoolType spt = objFactory.createSvrPoolType();
				spt.setName(spName);
				svrPoolList.add(spt);

				// Create the next node down
				SPDirectiveType spdt = objFactory.createSPDirectiveType();
				spdt.setSpRef(spName);

				// For the importance value, hardcode 1000 if name is "Free", otherwise
				//   get from the toposnapshot
				if (spName.equals("Free"))
				{
					spdt.setImportance(BigInteger.valueOf(1000));
				}
				else
				{
					spdt.setImportance(BigInteger.valueOf(spFound.getImportance()));
				}

				spdt.setMaxSize(BigInteger.valueOf(spFound.getMaxSize()));
				spdt.setMinSize(BigInteger.valueOf(spFound.getMinSize()));
				spDirList.add(spdt);
            }

			// Now that the dbTier node has been populated, add an instance of it to the dbtier list
			tierList.add(dbTier);

			// Add the PerfPolicy sub-tree
			// Create PerfPolicy list item and add name/desc to it
			PerfPolicyType ppt = objFactory.createPerfPolicyType();
			ppt.setName(PolicySetHelper.PolicySetConst.PP_NAME.value());
			ppt.setDescription(PolicySetHelper.PolicySetConst.PP_DESC.value());
			perfPolicyList.add(ppt);

			// Create a map with each unique Workreq class name as the key and
            //  a set of serviceNames that will share that PC as its value
            LinkedHashMap<String,SortedSet<String>> pcToServiceMap = genPcToServiceMap(sortedServiceSet);
            // Order values run across all classes, so each classifier in the document gets a
            // distinct, increasing order.
            int lastOrderVal = 0;
            for (String elem : pcToServiceMap.keySet())
            {
                // PerfObjectiveType elements and WorkReqClassType elements have identical first
                //  levels so we will populate them simultaneously

                // First, populate the PerfObjectiveType and add it to its List
                PerfObjectiveType pot = populatePerfObjElemForPolicySet(elem);

                List<PerfObjectiveType> perfObjectiveList = ppt.getPerfObjective();
                perfObjectiveList.add(pot);

                // Also, add elem to the PerfClassType as a name
                PerfClassType  pct = objFactory.createPerfClassType();
                pct.setName(elem);

                // get the WorkReqClassType  node list
                List<WorkReqClassType> workReqList = pct.getWorkReqClass();

                // Add the PerfClassType to its list
                perfClassList.add(pct);

                // Second, populate the WorkReqClassType and add it to its List
                WRCReturn wrcRet = populateWRCElemForPolicySet(elem, pcToServiceMap.get(elem), lastOrderVal, objFactory);
                workReqList.add(wrcRet.m_type);
                lastOrderVal = wrcRet.m_lastOrderVal;
            }

			// Now add the elements at the root of the tree
			List<CRSClusterType> crsClusterList = sst.getCRSCluster();
			crsClusterList.add(cct);
			pst.setSysStructure(sst);

			m_logger.log(WLMLogger.WLMLogLevel.FINER,
						 "generateDefaultPolicySet():  before validation," +
						 "doc is " + "\n" +
						 WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.POLICYSET, pst));

			// A validation failure is logged at SEVERE with the full document before being
			// rethrown as an internal error.
			WLMValidator.validate(
						WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.POLICYSET, pst),
						WLMSchemaHelper.WLMSchemaLocation.POLICYSET_KEY.value(),
						WLMSchemaHelper.WLMSchemaType.POLICYSET,
						m_logger);

			// convert xmlCompliantPolicySet into a string and return the string
			pstString = WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.POLICYSET, pst);
        }
        catch (JAXBException jbe)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016",jbe);
        }
        catch (WLMValidationException wlmve)
        {
            m_logger.log(WLMLogger.WLMLogLevel.SEVERE,
                    	 "generateDefaultPolicySet():  failed validation," +
                    	 "doc is " + "\n" +
                    	 WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.POLICYSET, pst));
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", wlmve);
        }
        catch (Exception e)
        {
        	throw new WLMUncheckedInternalErrorException("Wlmf-3016", e);
        }

        return pstString;
    }
    /**
     * Checks each consumer group mapping entry of a what-if document: its class must be in the
     * policy, not repeated, and its setting a whole number from 1 to 4. All problems are collected
     * and logged together, then one client error naming the resourceAllocationSettings parameter
     * is thrown. Example: settings 2 and 3 pass, 2.5 fails as a fraction and 5 fails the range
     * check.
     */
    private void checkCGMapping(CGMappingType cgType, PolicyInfo policyInfo, String resourceAllocationSettings) throws WLMUncheckedClientErrorException
    {
        List<AllocationType> cgAllocElem = cgType.getAllocation();
        Set<String> allocSet = new HashSet<String>();
        Set<String> pcSet  = policyInfo.getPCNames();
        StringBuffer errStr = new StringBuffer();
        boolean invalidDoc = false;

        for (AllocationType alloc : cgAllocElem)
        {
            String allocPcName = alloc.getName();

            Double allocSetting = alloc.getSetting();
            // Conditions are tested in order and only the first failure per entry is reported; the
            // name is recorded even for a bad entry, so a second occurrence is flagged as
            // repeated.
            if (allocSet.contains(allocPcName))
            {
                invalidDoc=true;
                errStr.append("WhatIfInput document has repeated entry for "+allocPcName);
                errStr.append(System.getProperty("line.separator"));
            }
            else if (!pcSet.contains(allocPcName))
            {
                invalidDoc=true;
                errStr.append("WhatIfInput document has entry for " + allocPcName + " but this performance class " +"is not in the policy");
                errStr.append(System.getProperty("line.separator"));
            }
            else if (allocSetting < 1.0 || allocSetting > 4.0)
            {
                invalidDoc=true;
                errStr.append("WhatIfInput document has wrong setting for "+allocPcName + " what should be " +
                              "between 1 to 4"+ " but it is " + allocSetting);

                errStr.append(System.getProperty("line.separator"));

            }
            else if (allocSetting % 1.0 != 0.0)
            {
                invalidDoc=true;
                errStr.append("WhatIfInput document has wrong setting for "+allocPcName + " which is a float "+ allocSetting);
                errStr.append(System.getProperty("line.separator"));
            }
            allocSet.add(allocPcName);
        }

        if (invalidDoc)
        {
            m_logger.log(WLMLogger.WLMLogLevel.INFO, "failed validation of cgmapping in whatif input doc" + errStr.toString());
            throw new WLMUncheckedClientErrorException("Wlmf-3008",
		                                               new Object[]{"resourceAllocationSettings", resourceAllocationSettings});
        }
    }

    /**
     * Reports whether any pool allocation in one what-if pool size element breaks the rules,
     * appending a line per problem to errorDoc: each name must be unique within the element,
     * resolve through the named domain to a pool ID in the policy set, and carry a whole-number
     * setting from 0 to 1000. Example: 3 passes, 3.5 and 1001 do not.
     */
    private boolean isSPInvalid(SvrPoolSizeType svrPoolSize, Set<String> spIdsfromPolicySet, PhysDomain domain, StringBuffer errorDoc)
    {
        List<AllocationType> spAllocElem = svrPoolSize.getAllocation();
        Set<String> allocSet = new HashSet<String>();
        boolean invalidDoc = false;

        for (AllocationType alloc : spAllocElem)
        {
            String allocSpName = alloc.getName();
            Double allocSetting = alloc.getSetting();
            // The pool is resolved by name within the referenced domain; an unknown domain leaves
            // the ID null, and that null is what gets checked against the policy set.
            String spId = domain == null ? null : domain.getSpId(allocSpName);

            if (allocSet.contains(allocSpName))
            {
                invalidDoc=true;
                errorDoc.append("WhatIfInput document has repeated entry for "+allocSpName);
                errorDoc.append(System.getProperty("line.separator"));
            }
            else if (!spIdsfromPolicySet.contains(spId))
            {
                invalidDoc=true;
                errorDoc.append("WhatIfInput document has entry for " + allocSpName + " but this server pool is out " + "of the Policy set");
                errorDoc.append(System.getProperty("line.separator"));
            }
            else if (allocSetting < 0 || allocSetting > 1000)
            {
                invalidDoc=true;
                errorDoc.append("WhatIfInput document has wrong setting for "+allocSpName + " what should be " + "between 0 to 1000"+ " but it is " + allocSetting);
                errorDoc.append(System.getProperty("line.separator"));
            }
            else if (allocSetting % 1.0 != 0.0)
            {
                invalidDoc=true;
                errorDoc.append("WhatIfInput document has wrong setting for "+allocSpName + " which is a float "+ allocSetting);
                errorDoc.append(System.getProperty("line.separator"));
            }
            allocSet.add(allocSpName);
        }
        return invalidDoc;
    }

    /**
     * Parses and checks a client's what-if document: it is logged for debugging, validated against
     * the what-if schema, converted to objects, and then every pool allocation and any consumer
     * group mapping are checked against the policy and topology. Schema failures and rule
     * violations surface as client errors, JAXB failures as internal errors. Returns the parsed
     * object for the caller to evaluate.
     */
    public WhatIfInput prepareWhatIf(String resourceAllocationSettings, PolicyInfo pi, TopologySnapshot topoSnap) throws WLMUncheckedClientErrorException
    {
        WhatIfInput whatifObj = null;
        try
        {
            performWhatIfPrintDebug(resourceAllocationSettings);

            WLMValidator.validate(resourceAllocationSettings,
            	                  WLMSchemaHelper.WLMSchemaLocation.WHATIF_INPUT.value(),
            	                  m_logger, WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT);

            // From the resourceAllocationSettings xml get the object
            whatifObj = (WhatIfInput) WLMSchemaHelper.toObj(
                WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT,
                resourceAllocationSettings);

            List<SvrPoolSizeType> svrpoolSet  = whatifObj.getSvrPoolAlloc();
            StringBuffer errorSPSetting = new StringBuffer();
            boolean invalidDoc = false;
            for (SvrPoolSizeType svrPoolSize : svrpoolSet)
            {
                PhysDomain domain = null;
                String domainInputName = svrPoolSize.getDomainRef();
                Set<PhysDomain> domainSet = topoSnap.getPhysDomainInfo();
                // Domains are matched by name; if several share a name, the last one iterated is
                // used.
                for (PhysDomain domainObject : domainSet)
                {
                    if (domainObject.getName().equals(domainInputName))
                    {
                        domain = domainObject;
                    }
                }
                // The result is OR-ed rather than returned early, so errors from every pool
                // element are gathered before one exception is thrown.
                invalidDoc |= isSPInvalid(svrPoolSize, pi.getDbSpIds(), domain, errorSPSetting);
            }
            if (invalidDoc)
            {
                m_logger.log(WLMLogger.WLMLogLevel.FINE, "failed validation of serverPool allocation of whatif input doc " + errorSPSetting.toString());
                throw new WLMUncheckedClientErrorException("Wlmf-3008",
                new Object[]{"resourceAllocationSettings", resourceAllocationSettings});
            }

            CGMappingType cgType = whatifObj.getCGMapping();

            // The mapping is optional and is only examined after all pool checks have passed.
            if (cgType != null)
            {
                checkCGMapping(cgType, pi, resourceAllocationSettings);
            }
        }
        catch (JAXBException jaxbe)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", jaxbe);
        }
        catch(WLMValidationException wlmve)
        {
            throw new WLMUncheckedClientErrorException("Wlmf-3008",
		                                               new Object[]{"resourceAllocationSettings",
		                                               resourceAllocationSettings},
		                                               wlmve);
        }
        return (whatifObj);
    }

    /**
     * Converts one interval of internal metrics into the metrics document: interval bounds in UTC,
     * the current policy name, and per performance class its PSM trend, objective, class-wide
     * system metrics and per-pool breakdown. Slice metrics are rolled up to pools by
     * SliceToSpMetricsAggregator using the display ID map, pools with no successful requests are
     * omitted, and each remaining pool's figures are weighted by its share of the class's
     * successful request rate.
     */
    public synchronized String prepareMetricsXML(WLMInternalMetrics metrics, PolicyInfo policyInfo)
    {
        String metricsString = null;
        try
        {
            oracle.wlm.schemas.metrics.ObjectFactory objFactory = new oracle.wlm.schemas.metrics.ObjectFactory();
            WLMMetrics wlmMetrics = objFactory.createWLMMetrics();

            Calendar start = Calendar.getInstance();
            start.setTimeZone(m_utc);
            start.setTime(metrics.getStartTimestamp());

            Calendar end = Calendar.getInstance();
            end.setTimeZone(m_utc);
            end.setTime(metrics.getEndTimestamp());

            wlmMetrics.setInvlStart(start);
            wlmMetrics.setInvlStop(end);
            wlmMetrics.setCurPolicy(policyInfo.getPolicyName());

            List<PCMetricsType> pcList = wlmMetrics.getPCMetrics();
            Map<String, String> spPolicyIdMap = metrics.getSpDisplayIdMap();

            for (PCMetrics pcm : metrics.getPCMetrics())
            {
                PCMetricsType pcMetricsElem = objFactory.createPCMetricsType();
                String pcName = pcm.getPCName();

                pcMetricsElem.setName(pcName);
                m_logger.log(WLMLogger.WLMLogLevel.FINE, "fetchMetrics():  pcName is " + pcName);

                PSMTrendType psmTrend = objFactory.createPSMTrendType();
                psmTrend.setPSMValues(pcm.getPSMValues());

                psmTrend.setPSMPeriod(BigInteger.valueOf(pcm.getPSMPeriod()));
                pcMetricsElem.setPSMTrend(psmTrend);

                // populate PerfObjective
                pcMetricsElem.setPerfObjective(populatePerfObjElem(policyInfo.getPerfObjectives().get(pcName)));

                PerfDetailType perfDetail = objFactory.createPerfDetailType();
                perfDetail.setName(pcName);
                perfDetail.setSM(populatePerPcSysMetricsElem(pcm));

                // Denominator of every per-pool weight computed for this class.
                double spAllReqSucc = pcm.getAllSpReqRateSucc();
                List<SPMetricType> spMetricTypeList = perfDetail.getSPMetric();

                List<SPMetrics> spMetricsList = SliceToSpMetricsAggregator.aggregate(spPolicyIdMap, pcm.getAllSliceMetrics());

                for (SPMetrics spMetrics : spMetricsList)
                {
                    String spId = spMetrics.getSPId();
                    // Pools with no successful requests for this class are left out of the
                    // document.
                    if (spMetrics.getReqRateSuccess() == 0.0)
                    {
                        continue;
                    }
                    SPMetricType spMetric = objFactory.createSPMetricType();
                    // Display names come from the cluster built in the constructor, not from
                    // spPolicyIdMap.
                    spMetric.setName(m_cluster.getSpDisplayName(spId));
                    spMetric.setSM(populatePerSpSysMetricsElem(spMetrics, spAllReqSucc));
                    spMetric.setEdge(true);

                    List<RsrcMetricType> rmList = spMetric.getRM();
                    populateRsrcMetricList(rmList, spMetrics, spAllReqSucc);
                    spMetricTypeList.add(spMetric);
                }
                pcMetricsElem.setPerfDetail(perfDetail);

                pcList.add(pcMetricsElem);
            }
            m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                         "fetchMetrics():  doc is " + "\n" +
                         WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.METRICS, wlmMetrics));

            WLMValidator.validate(
                WLMSchemaHelper.getXMLNode(WLMSchemaHelper.WLMSchemaType.METRICS, wlmMetrics),
                WLMSchemaHelper.WLMSchemaLocation.METRICS.value(),
                WLMSchemaHelper.WLMSchemaType.METRICS, m_logger);
            metricsString = WLMSchemaHelper.toString(WLMSchemaHelper.WLMSchemaType.METRICS, wlmMetrics);
            return metricsString;
        }
        catch (JAXBException jaxbe)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", jaxbe);
        }
        catch (WLMValidationException ve)
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016", ve);
        }
    }

    /**
     * Runs before schema validation in prepareWhatIf, so a document that cannot be parsed ends in
     * prepareWhatIf's JAXBException handler; a null input skips the logging.
     */
    private void performWhatIfPrintDebug(String whatifInput) throws JAXBException
    {
        // We just want to do the following debug action, so make sure the
        // input string is non-null and then convert it to a WhatIfInput object.
        // A fault in the whatifInput itself surfaces as a JAXBException.
        WhatIfInput debugObj;
        String debugString;
        if (null != whatifInput)
        {
            debugObj = (WhatIfInput) WLMSchemaHelper.toObj(
                            WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT,
                            whatifInput);
            debugString = WLMSchemaHelper.toString(
                            WLMSchemaHelper.WLMSchemaType.WHATIF_INPUT,
                            debugObj);

            m_logger.log(WLMLogger.WLMLogLevel.FINE,
                         "WLMService performWhatIf input parameter is <" + debugString);
        }
    }

    /**
     * Records an action as in progress until the current time-source reading plus the action's
     * proposed duration, and stamps that end time in UTC on the action's in-progress element. The
     * caller must hold makeItSoLock and no other action may be recorded; either violation is an
     * internal error. Example: a reading of 10,000 ms and a duration of 60,000 give an end time of
     * 70,000, after which the record is cleared by the next check or recommendation request.
     */
    public void setInProgressAction(String actionID, CachedAction action, Object makeItSoLock)
    {
        // holdsLock tests the current thread, so a call made outside the caller's synchronized
        // block on makeItSoLock is rejected.
        if (!Thread.holdsLock(makeItSoLock))
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        // The record is reset only by checkIfActionInProgressOrClearAction or
        // prepareRecommendations, so one of them must run after an action ends before another is
        // recorded.
        if (!m_inProgAct.isClear())
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        long start = m_ctx.getTimeSource().getTimeInMillis();
        long endTime = start + action.getProposedConfig().getDuration();

        m_inProgAct.setActID(actionID);
        m_inProgAct.setEndTime(endTime);

        Calendar time = Calendar.getInstance();
        time.setTimeZone(m_utc);

        time.setTimeInMillis(m_inProgAct.getEndTime());
        // The returned element gets the completion time and is stored as is, so
        // prepareRecommendations returns it carrying this time.
        ActionType act = action.getActionInProgress();

        act.setCompTime(time);
        m_inProgAct.setProgAct(act);
    }

    /**
     * Gate before starting an action: with makeItSoLock held, it throws an incorrect-state error
     * carrying the action ID, the formatted end time and the current time while the recorded
     * action is unfinished, and clears an expired record so setInProgressAction accepts a new one.
     * Nothing happens when no action is recorded.
     */
    public void checkIfActionInProgressOrClearAction(Object makeItSoLock)
    {
        if (!Thread.holdsLock(makeItSoLock))
        {
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }

        long start = m_ctx.getTimeSource().getTimeInMillis();
        long inProgEnd = m_inProgAct.getEndTime();

        if (inProgEnd != -1)
        {
            if (start < inProgEnd)
            {
                // The shared formatter is switched to DATE_FORMAT_PATTERN here because it was
                // created with the locale's default format.
                tsf.applyPattern(DATE_FORMAT_PATTERN);

                String date = tsf.format(new Date(inProgEnd));
                String cur = tsf.format(new Date());

                // Action is in progress, here's the time it will finish
                // and the ID that must be supplied to cancel it
                throw new WLMUncheckedIncorrectStateException("Wlmf-3015",
                        new Object[]{m_inProgAct.getActID(), date, cur});
            }

            m_inProgAct.clearInprogAct();
        }
    }

    /**
     * Builds the class name from the service name's text after its first colon plus "_pc", then
     * makes it unique among the classes already generated. Example: "db1:sales" gives "sales_pc",
     * or "sales_pc1" if that name exists.
     */
    private String genNewPcName(String service, SortedMap<String,SortedSet<String>> pcToServiceMap)
    {
        // serviceBaseName is the part after the ":"
        String[] serviceArray = service.split(":");
        // Index 1 is the text between the first and second colon, so "a:b:c" yields "b"; a name
        // without a colon throws ArrayIndexOutOfBoundsException.
        String serviceBaseName = serviceArray[1];

        String proposedPcName = serviceBaseName + "_pc";
        return genUniquePcName(pcToServiceMap.keySet(), proposedPcName);
    }


    /**
     * Assigns services, in the iteration order of the given set, to generated class names: the
     * first 46 services each get their own class, and the 47th gets a new class that it and every
     * later service share. Example: 50 services give 46 single-service classes and one class
     * holding services 47 to 50. The result is ordered by class name, and the default class with a
     * null service set is appended last, for at most 48 entries.
     */
    private LinkedHashMap<String,SortedSet<String>> genPcToServiceMap(Set<String> serviceNames)
    {
        // The number of generated PCs is limited to (POLICYSET_MAX_NUM_PCS - 1)
        // in order to accommodate the default PC; the remaining services share the last PC.

        SortedMap<String,SortedSet<String>> pcToServiceMap = new TreeMap<String,SortedSet<String>>();
        int i = 0;
        SortedSet<String> groupServiceSet = new TreeSet<String>();
        String lastPcName = null;
        for (String service : serviceNames)
        {
            // i is the 1-based position of the current service.
            ++i;
            // subtract the number of default PC by using < instead of <=
            if (i < (POLICYSET_MAX_NUM_PCS-1))
            {
                lastPcName = genNewPcName(service, pcToServiceMap);
                SortedSet<String> singleServiceSet = new TreeSet<String>();
                singleServiceSet.add(service);
                pcToServiceMap.put(lastPcName, singleServiceSet);
            }
            else
            {
                // Only the first service of the shared group names the class; later ones reuse
                // lastPcName and the same set object.
                if (i == (POLICYSET_MAX_NUM_PCS-1))
                {
                    lastPcName = genNewPcName(service, pcToServiceMap);
                }

                groupServiceSet.add(service);
                pcToServiceMap.put(lastPcName, groupServiceSet);
            }
        }

        LinkedHashMap<String, SortedSet<String>> retMap = new LinkedHashMap<String, SortedSet<String>>(pcToServiceMap);
        // Add the default PC, with no mapped services
        retMap.put(WLMClassifierConst.EPS_DEFAULT_PCNAME.value(), null);
        return retMap;
    }

    /**
     * Returns the proposed name, shortened if needed, unless it equals the default class name or
     * an existing one; then it appends 1, 2 and so on to the proposed name, shortening each
     * candidate, until a free name is found. The "_pc" ending is required because
     * chkTruncPcNameSize keeps the text from the last "_pc" onward.
     */
    private String genUniquePcName(Set<String> existingPCs, String proposedPcName)
    {
        if (!(proposedPcName.endsWith("_pc")))
        {   // this should not happen
            throw new WLMUncheckedInternalErrorException("Wlmf-3016");
        }
        String newPcName = chkTruncPcNameSize(proposedPcName);
        int index = 1;

        // The default class name is tested separately because genPcToServiceMap only adds it after
        // all generated names exist.
        while (newPcName.equals(WLMClassifierConst.EPS_DEFAULT_PCNAME.value()) ||
               existingPCs.contains(newPcName))
        {
            newPcName = chkTruncPcNameSize(proposedPcName + Integer.toString(index));
            index++;
        }
        return newPcName;
    }

    /**
     * Limits names to 31 characters by deleting characters just before the last "_pc", so the
     * suffix and any appended index survive. Example: 32 letters plus "_pc" is 35 long; the suffix
     * starts at 32 with length 3, so characters 28 to 31 are removed, leaving 28 letters plus
     * "_pc", 31 in all. With "_pc1" the suffix length is 4 and 27 letters are kept.
     */
    private String chkTruncPcNameSize(String proposedPcName)
    {
        String retName = proposedPcName;
        int maxPCNameLength = 31;

        if (retName.length() > maxPCNameLength)
        {
            // We need to truncate the string to fit within the maximum length. To do that, we need
            //  - the suffix indexOf(proposedPcName, "_pc") so we know what to delete
            //  - the length of the suffix,
            //  - the index of the last character to keep in the new string
            StringBuilder newName =  new StringBuilder(retName);
            int indexOfSuffix = proposedPcName.lastIndexOf("_pc");
            int suffixLength = newName.length() - indexOfSuffix;
            int indexToKeep = maxPCNameLength - suffixLength;

            retName = newName.delete(indexToKeep, indexOfSuffix).toString();
        }
        return retName;
    }

    /**
     * Each generated class gets the same objective: mode and rank from the policy-set constants,
     * measure-only set, and no value.
     */
    private PerfObjectiveType populatePerfObjElemForPolicySet(String elem)
    {

        // Get the ObjectFactory for oracle.wlm.schemas.wlmcommon to use in generating the XML
        PerfObjectiveType pot = (new ObjectFactory()).createPerfObjectiveType();

        //Assign the element's values
        pot.setPcRef(elem);
        pot.setMode(PolicySetHelper.PolicySetConst.PO_MODE.value());
        pot.setMeasureOnly(true);
        pot.setRank(PolicySetHelper.PolicySetConst.PO_RANK.value());

        return pot;
    }

  /**
   * Appends one classifier with the given order holding a single entry point expression on the
   * service parameter. A regular class matches its service name with the standard operator; the
   * default class uses its own operator and fixed parameter value, and its serviceName argument is
   * not read, which is why populateWRCElemForPolicySet can pass null.
   */
  private void populateDBClassifierList(List<DBClassifierType> dbClassifierList,
                                          String serviceName,
                                          String wrcName,
                                          int orderVal,
                                          oracle.wlm.schemas.policyset.ObjectFactory objFactory)
    {
        // Create the DBClassifier element
        DBClassifierType dbct = objFactory.createDBClassifierType();
        dbct.setOrder(BigInteger.valueOf(orderVal));

        // populate EntryPtSetType
        EntryPtSetType epst = objFactory.createEntryPtSetType();
        m_logger.log(WLMLogger.WLMLogLevel.FINE,
                     "WLMService generate default policyset setting entry point set type param name to " + WLMClassifierConst.EPS_PNAME.value());
        epst.setParamName(WLMClassifierConst.EPS_PNAME.value());
        if (!wrcName.equals(WLMClassifierConst.EPS_DEFAULT_PCNAME.value()))
        {
            epst.setOperator(WLMClassifierConst.EPS_OPERATOR.value());
        }
        else
        {
            epst.setOperator(WLMClassifierConst.EPS_OPERATOR_DEFPC.value());
        }

        List<String> setList = epst.getParamValue();
        if (!wrcName.equals(WLMClassifierConst.EPS_DEFAULT_PCNAME.value()))
        {
            // substitute the service name if we have one
            setList.add(serviceName);
        }
        else
        {
            // throw in the null use value for paramValue for the default PC case
            setList.add(WLMClassifierConst.EPS_DEFAULT_PCVAL.value());
        }

        List<EntryPtSetType> dbeList = dbct.getDBExpression();
        dbeList.add(epst);

        // add DBClassifier into Wrk Req Class element list
        dbClassifierList.add(dbct);
    }

    /**
     * Builds the work request class for one class name with one classifier per grouped service,
     * numbering them from lastOrderVal + 1; the default class gets a single classifier and its
     * null service set is never read. The returned order value feeds the next call.
     */
    private WRCReturn populateWRCElemForPolicySet(String wrcName,
                                       SortedSet<String> groupedServices,
                                       int lastOrderVal,
                                       oracle.wlm.schemas.policyset.ObjectFactory objFactory)
    {
        // Create the WorkReqClass element
        WorkReqClassType wrc  = objFactory.createWorkReqClassType();
        wrc.setName(wrcName);

        int orderVal = lastOrderVal;

        //get the list for DBClassifier elements
        List<DBClassifierType> dbClassifierList = wrc.getDBClassifier();

        // populate elements of the DBClassifier as necessary
        if (wrcName.equals(WLMClassifierConst.EPS_DEFAULT_PCNAME.value()))
        {
            ++orderVal;
            populateDBClassifierList(dbClassifierList, null, wrcName, orderVal, objFactory);
        }
        else
        {
            for (String service : groupedServices)
            {
                ++orderVal;

                populateDBClassifierList(dbClassifierList, service, wrcName, orderVal, objFactory);
            }
        }

        // return the WorkReqClassType element and the last order value
        WRCReturn wrcRet = new WRCReturn(wrc, orderVal);
        return wrcRet;
    }

    /**
     * Copies a stored objective's mode, rank and measure-only flag into schema form; a stored
     * value of 0 is treated as no value and leaves the element's value unset.
     */
    private PerfObjectiveType populatePerfObjElem(PerfObj storedPerfObj)
    {
        // Get the ObjectFactory for oracle.wlm.schemas.wlmcommon to use in generating the XML
        PerfObjectiveType perfObj = (new ObjectFactory()).createPerfObjectiveType();
        m_logger.log(WLMLogger.WLMLogLevel.FINEST,
                     "In populatePerfObjElem:  stored elem contents are:  mode " +
                     storedPerfObj.getPoType().getPoMode().getPoMode() +
                     ", rank + " + storedPerfObj.getPoRank().getRank() + ", value + " +
                     storedPerfObj.getValue());

        perfObj.setMode(storedPerfObj.getPoType().getPoMode().getPoMode());
        perfObj.setRank(storedPerfObj.getPoRank().getRank());
        perfObj.setMeasureOnly(storedPerfObj.getPoType().getMeasureOnly());
        if (storedPerfObj.getValue() != 0)
        {
            perfObj.setValue(storedPerfObj.getValue());
        }

        return perfObj;
    }

    /**
     * Class-wide metrics over all pools: success rate, other-request rate and PSM through
     * RoundingHelper.roundTo6, average value through roundUpTo6.
     */
    private SysMetricsType populatePerPcSysMetricsElem(PCMetrics pcMetrics)
    {
        // Get the ObjectFactory for oracle.wlm.schemas.wlmcommon to use in generating the XML
        SysMetricsType pcMetricElem = (new ObjectFactory()).createSysMetricsType();

        pcMetricElem.setRCS(RoundingHelper.roundTo6(pcMetrics.getAllSpReqRateSucc()));
        pcMetricElem.setAV(RoundingHelper.roundUpTo6(pcMetrics.getAllSpAvgValue()));
        pcMetricElem.setRCO(RoundingHelper.roundTo6(pcMetrics.getAllSpReqRateOther()));
        pcMetricElem.setPSM(RoundingHelper.roundTo6(pcMetrics.getPSM()));

        return pcMetricElem;
    }

    /**
     * Intersects the topology's pool IDs with the policy's database pool IDs on a fresh set, so
     * neither source set is modified; a null policy gives an empty set.
     */
    public Set<String> getCommonSPIds(TopologySnapshot topoSnap, PolicyInfo policyInfo)
    {
        Set<String> commonSet = new HashSet<String>();
        if (policyInfo != null)
        {
            Set<String> policySetSPs = policyInfo.getDbSpIds();
            Set<String> allSPs = topoSnap.getAllServerPoolIds();
            
            Set<String> modifiableAllSps = new HashSet<String>();
            modifiableAllSps.addAll(allSPs);
            
            // retain all server pools managed by WLM (set intersection)
            modifiableAllSps.retainAll(policySetSPs);
            commonSet = modifiableAllSps;
        }
        return commonSet;
    }

    /**
     * Filters pool objects by whether their ID is among the policy's database pool IDs; unlike
     * getCommonSPIds, policyInfo must not be null here.
     */
    public static Set<ServerPoolFound> getManagedServerPools(Set<ServerPoolFound> spSet, PolicyInfo policyInfo)
    {
        Set<ServerPoolFound> commonsps = new HashSet<ServerPoolFound>();
        Set<String> policySetSPs = policyInfo.getDbSpIds();
        for (ServerPoolFound spf : spSet)
        {
            if (policySetSPs.contains(spf.getId()))
            {
                commonsps.add(spf);
            }
        }
        return commonsps;
    }

    /**
     * Per-pool metrics: rates and response time come straight from the aggregated pool, while
     * active time is scaled by the pool's share of the class's successful request rate. Example:
     * 30 of 120 successful requests per second gives weight 0.25, so an active time of 2.0 becomes
     * 0.5.
     */
    private SysMetricsType populatePerSpSysMetricsElem (SPMetrics spMetrics, double spAllReqSucc)
    {
        SysMetricsType sysMetrics = (new ObjectFactory()).createSysMetricsType();

        sysMetrics.setRCS(RoundingHelper.roundTo6(spMetrics.getReqRateSuccess()));
        sysMetrics.setRCO(RoundingHelper.roundTo6(spMetrics.getReqRateOther()));
        sysMetrics.setAV(RoundingHelper.roundUpTo6(spMetrics.getRespTime()));

        // Weight the pool's active time by its share of the successful requests of the PC.

        double weight = spMetrics.getReqRateSuccess() / spAllReqSucc;

        sysMetrics.setLAT(RoundingHelper.roundUpTo6(spMetrics.getActiveTime() * weight));

        return sysMetrics;
    }

    /**
     * Adds one resource metric per pool resource, with usage and wait scaled by the same
     * success-rate weight and passed through roundDownTo6. Example: weight 0.25 and usage 8.0 give
     * 2.0.
     */
    private void populateRsrcMetricList(List<RsrcMetricType> spRsrcList, SPMetrics spMetrics, double spAllReqSucc)
    {
        ObjectFactory commonFactory = new ObjectFactory();

        for (RsrcMetrics rsrc : spMetrics.getRsrcMetrics())
        {
            RsrcMetricType spRsrcMetric = commonFactory.createRsrcMetricType();
            spRsrcMetric.setRN(rsrc.getRsrcName());

            double weight = spMetrics.getReqRateSuccess() / spAllReqSucc;
            spRsrcMetric.setRU(RoundingHelper.roundDownTo6(weight * rsrc.getUsage()));
            spRsrcMetric.setRW(RoundingHelper.roundDownTo6(weight * rsrc.getWait()));

            spRsrcList.add(spRsrcMetric);
        }
    }
}
