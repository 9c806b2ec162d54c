/*
 * Captures one policy version as an immutable fact: the constructor wraps each input collection in
 * an unmodifiable view and derives several lookups at once. From the server pool map it builds
 * ServerPool rule facts, plus WLMServerPoolNew values for the pools whose icg name matches the
 * system ID. From the performance objectives it builds the per-class rank map, a sorted summary
 * string, and the split into measure-only and other classes. Getters return these stored results,
 * except getDbSpIds, which copies the key set on each call, and isAuthorized, which looks up a
 * knob flag.
 */
package oracle.wlm.rulefacts;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.cluster.wlm.container.common.WLMServerPoolNew;
import oracle.wlm.schemahelpers.PolicyServerPool;

/**
 * Stores policy objectives and related information.
 */
public class PolicyInfo extends JtsImpl
{
    private static final long serialVersionUID = 1L;
    
    /**
     * All fields are final and package-private, so classes in this package can read them directly
     * without the getters.
     */
    final long                      m_version; 
    final Set<String>               m_clusterNames;
    final Map<String, PolicyServerPool>    m_dbSpMap;
    final String                    m_policyName;
    final Map<String, PerfObj>      m_perfObjectives; // pcName -> perfobj
    final Map<String, Integer>      m_classifiers; // wrc ID -> rank
    final Map<String, Set<String>>  m_PcServiceMap;
    final Set<String>               m_pcWRCSet;
    final Set<ServerPool>           m_ServerPoolRulefacts;
    final Map<String, WLMServerPoolNew>   m_serverPoolValuesToSet;
    final Map<String, Rank>         m_pcRankMap;
    final Map<String, Boolean>      m_knobAuthorizations;
    final Set<String>               m_allPcs;       /* All defined pcs */
    final Set<String>               m_moPcs;        /* Measure Only pcs */
    final Set<String>               m_nonMoPcs;     /* !Measure Only pcs */
    
    final String  m_PcInfoStr;     /* PC info string */
    final boolean m_spOverrides;   /* SP policy overrides */

    /**
     * Assignment order matters because the build helpers read fields rather than parameters.
     * m_dbSpMap must be set before buildServerPoolRFs and buildSPValuesToSet run. m_perfObjectives
     * must be set before buildPcRankMap, buildMoPcs and m_allPcs. The unmodifiable wrappers are
     * views over the caller's collections, not copies, so the caller must not change those
     * collections afterwards. A null collection makes the Collections wrapper throw
     * NullPointerException.
     */
    public PolicyInfo(long version, 
                      String systemID,
                      Set<String> policySetClusters,
                      Map<String, PolicyServerPool> sps,
                      boolean spOverrides,
                      String policy,
                      Map<String, PerfObj> objectives,
                      Map<String, Integer> classifiers,
                      Set<String> pcWRCs,
                      Map<String, Set<String>> pcServiceMap,
                      Map<String, Boolean> knobAuths)
    {
        m_version = version;
        m_clusterNames = Collections.unmodifiableSet(policySetClusters);
        m_dbSpMap = Collections.unmodifiableMap(sps);
        m_policyName = policy;
        m_perfObjectives = Collections.unmodifiableMap(objectives);
        m_classifiers = Collections.unmodifiableMap(classifiers);
        m_PcServiceMap = Collections.unmodifiableMap(pcServiceMap);
        m_pcWRCSet = Collections.unmodifiableSet(pcWRCs);
        m_ServerPoolRulefacts = buildServerPoolRFs();
        m_serverPoolValuesToSet = buildSPValuesToSet(systemID);
        m_pcRankMap = buildPcRankMap();
        m_PcInfoStr = buildPcInfoStr(objectives);
        m_knobAuthorizations = Collections.unmodifiableMap(knobAuths);
        m_spOverrides = spOverrides;
        m_allPcs = Collections.unmodifiableSet(m_perfObjectives.keySet());
        m_moPcs = buildMoPcs();
        // Measure-only classes are removed from a copy of all classes, so each class name ends up
        // in exactly one of m_moPcs and m_nonMoPcs.
        Set<String> nonMoPcs = new HashSet<String>(m_allPcs);
        nonMoPcs.removeAll(m_moPcs);
        m_nonMoPcs = Collections.unmodifiableSet(nonMoPcs);
    }

    public long getVersion()
    {
        return m_version;
    }

    public Set<String> getClusterNames()
    {
        return m_clusterNames;
    }

    public String getPolicyName()
    {
        return m_policyName;
    }

    public Map<String, PolicyServerPool> getDbSpMap()
    {
        return m_dbSpMap;
    }

    public boolean hasSpOverrides()
    {
        return m_spOverrides;
    }

    public Map<String, PerfObj> getPerfObjectives()
    {
        return m_perfObjectives;
    }

    public Map<String, Integer> getClassifiers()
    {
        return m_classifiers;
    }

    public Map<String, Set<String>> getPcServiceMap()
    {
        return m_PcServiceMap;
    }

    public Set<String> getPcWRCs()
    {
        return m_pcWRCSet;
    }

    /**
     * Builds a new set on every call, so the result does not follow later changes to the server
     * pool map; buildServerPoolRFs iterates it.
     */
    public Set<String> getDbSpIds()
    {
        return Collections.unmodifiableSet(new HashSet<String>(m_dbSpMap.keySet()));
    }

    public int getNumClassifiers()
    {
        return m_classifiers.size();
    }
    
    public int getNumPcWRCs()
    {
        return m_pcWRCSet.size();
    }

    public Set<String> getPCNames()
    {
        return m_allPcs;
    }
    
    public Set<String> getMoPcs()
    {
        return m_moPcs;
    }

    public Set<String> getNonMoPcs()
    {
        return m_nonMoPcs;
    }

    public int getNumPerfClasses()
    {
        return getPCNames().size();
    }

    public Set<ServerPool> getServerPoolRFs()
    {
        return m_ServerPoolRulefacts;
    }
    
    public Map<String, WLMServerPoolNew> getServerPoolValues()
    {
        return m_serverPoolValuesToSet;
    }

    //Rank for each performance class from policy objective
    public Map<String, Rank> getPcRankMap()
    {
        return m_pcRankMap;
    }

    /**
     * Looks up the proposal type's toString form in the knob authorization map, so map keys must
     * match that text exactly. A type with no entry is not authorized; otherwise the stored
     * Boolean is returned. For example, an entry mapping that name to true gives true, and an
     * absent name gives false.
     */
    public boolean isAuthorized(ProposalCommon prop)
    {
        boolean authorized = false;
        ProposalCommon.ProposalType propType = prop.getPropType();
        if (m_knobAuthorizations.get(propType.toString()) != null)
            authorized = m_knobAuthorizations.get(propType.toString());
        else
            authorized = false;

        return authorized;
    }

    public String getPcInfoStr()
    {
        return m_PcInfoStr;
    }

    /**
     * Makes one ServerPool fact per server pool id, taking the type and icg name from the
     * PolicyServerPool for that id. It runs inside the constructor, so m_dbSpMap must already be
     * set.
     */
    private Set<ServerPool> buildServerPoolRFs()
    {
        Set<ServerPool> returnSPRFs = new HashSet<ServerPool>();
        Map<String, PolicyServerPool> dbSpMap = getDbSpMap();
        for (String spId : getDbSpIds()) {
            String icgName = dbSpMap.get(spId).getIcgName();
            SpType spType = dbSpMap.get(spId).getSpType();
            returnSPRFs.add(new ServerPool(spId, spType, icgName));
        }

        return Collections.unmodifiableSet(returnSPRFs);
    }

    /**
     * The parameter receives the constructor's systemID, and only pools whose icg name equals it
     * are kept. Each kept pool becomes a WLMServerPoolNew built from its id, importance, max size
     * and min size. With pools A and B where only A's icg name matches, the map holds A alone.
     */
    private Map<String, WLMServerPoolNew> buildSPValuesToSet(String clusterName)
    {
        Map<String, WLMServerPoolNew> spMap = new HashMap<String, WLMServerPoolNew>();
        for (String spId : m_dbSpMap.keySet()) {
            PolicyServerPool policySP = m_dbSpMap.get(spId);
            if (policySP.getIcgName().equals(clusterName)) {
                WLMServerPoolNew spElem = new WLMServerPoolNew(spId,
                                              policySP.getImportance(),
                                              policySP.getMaxSize(),
                                              policySP.getMinSize());
                spMap.put(spId, spElem);
            }
        }

        return Collections.unmodifiableMap(spMap);
    }

    private Map<String, Rank> buildPcRankMap()
    {
        Map<String, Rank> pcRankMap = new HashMap<String, Rank>();
        for (String pc : m_perfObjectives.keySet()) {
            pcRankMap.put(pc, m_perfObjectives.get(pc).getPoRank());
        }
        return Collections.unmodifiableMap(pcRankMap);
    }

    /**
     * Sorting the names first makes the string independent of HashMap iteration order. Each class
     * adds name:rank:value: followed by T; when its PoType is measure-only and F; otherwise. For a
     * class "batch" whose rank prints as 2, with value 0.5 and not measure-only, the entry is
     * "batch:2:0.5:F;". An empty objectives map gives an empty string.
     */
    private String buildPcInfoStr(Map<String, PerfObj> pcObjs)
    {
        String[] pcs = pcObjs.keySet().toArray(new String[0]);
        Arrays.sort(pcs);
        StringBuilder str = new StringBuilder();
        for (String pcName : pcs) {
            str.append(pcName + ":");
            str.append(pcObjs.get(pcName).getPoRank().getRank() + ":");
            str.append(pcObjs.get(pcName).getValue() + ":");
            if (pcObjs.get(pcName).getPoType().getMeasureOnly())
                str.append("T;");
            else
                str.append("F;");
        }
        return str.toString();
    }

    private Set<String> buildMoPcs()
    {
        Set<String> moPcs = new HashSet<String>();
        for (String pc : m_perfObjectives.keySet()) {
            PoType pot = m_perfObjectives.get(pc).getPoType();
            if (pot.getMeasureOnly())
                moPcs.add(pc);
        }

        return Collections.unmodifiableSet(moPcs);
    }

    @Override
    public String toString()
    {
        return "PolicyInfo [m_PcServiceMap=" + m_PcServiceMap + ", m_ServerPoolRulefacts=" + m_ServerPoolRulefacts
                        + ", m_classifiers=" + m_classifiers + ", m_clusterNames="
                        + m_clusterNames + ", m_dbSpMap=" + m_dbSpMap + ", m_pcRankMap="
                        + m_pcRankMap + ", m_pcWRCSet=" + m_pcWRCSet + ", m_perfObjectives="
                        + m_perfObjectives + ", m_policyName=" + m_policyName + ", m_serverPoolValuesToSet="
                        + m_serverPoolValuesToSet + ", m_version=" + m_version + ", m_PcInfoStr=" 
                        + m_PcInfoStr + ", m_knobAuthorizations=" + m_knobAuthorizations + "]";
    }
}
