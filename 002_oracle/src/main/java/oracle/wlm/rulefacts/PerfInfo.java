/*
 * Bundles a Config with six string-keyed maps of performance data (lambda, score metric, PO type,
 * rank, target and response time estimate) so rules can share one object. Each map setter stores a
 * fresh HashMap copy of the map it is given, so later changes to the caller's map do not reach
 * this object. Each getter, by contrast, returns the stored map itself, so changes made through it
 * alter this object.
 */
package oracle.wlm.rulefacts;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds some performance information that is needed by many rules.
 */
public class PerfInfo
{
    private Config m_conf; /* Operational configuration */

    private Map<String, Double> m_lambdaMap; /* Map workload class (lambda) */

    /* Map PO (performance objective) name to score metric */
    private Map<String, Double> m_poSMMap;

    private Map<String, PoType> m_poTypeMap; /* Map PO name to PoType */

    private Map<String, Rank> m_rankMap; /* Map PC (perf class) to PO rank */

    /* Map PO name to performance goal */
    private Map<String, Double> m_targetMap;

    /* Map PC to response time estimate */
    private Map<String, Double> m_rtEstMap;

    /**
     * Every map starts empty and the Config is a new default instance, so a freshly built object
     * hands out no null values.
     */
    public PerfInfo()
    {
        m_conf = new Config();
        m_lambdaMap = new HashMap<String, Double>();
        m_poSMMap = new HashMap<String, Double>();
        m_poTypeMap = new HashMap<String, PoType>();
        m_rankMap = new HashMap<String, Rank>();
        m_targetMap = new HashMap<String, Double>();
        m_rtEstMap = new HashMap<String, Double>();
    }

    public Config getConf()
    {
        return m_conf;
    }

    public void setConf(Config conf)
    {
        m_conf = conf;
    }
    
    public Map<String, Double> getLambdaMap()
    {
        return m_lambdaMap;
    }

    /**
     * Passing null throws NullPointerException from the HashMap copy constructor, and the same
     * holds for every other map setter here. An empty map is accepted and clears the data for that
     * kind.
     */
    public void setLambdaMap(Map<String, Double> lambdaMap)
    {
        m_lambdaMap = new HashMap<String, Double>(lambdaMap);
    }
    
    public Map<String, Double> getPoSMMap()
    {
        return m_poSMMap;
    }

    public void setPoSMMap(Map<String, Double> poSMMap)
    {
        m_poSMMap = new HashMap<String, Double>(poSMMap);
    }

    public Map<String, PoType> getPoTypeMap()
    {
        return m_poTypeMap;
    }

    public void setPoTypeMap(Map<String, PoType> poTypeMap)
    {
        m_poTypeMap = new HashMap<String, PoType>(poTypeMap);
    }

    public Map<String, Rank> getRankMap()
    {
        return m_rankMap;
    }

    public void setRankMap(Map<String, Rank> rankMap)
    {
        m_rankMap = new HashMap<String, Rank>(rankMap);
    }

    public Map<String, Double> getTargetMap()
    {
        return m_targetMap;
    }

    public void setTargetMap(Map<String, Double> targetMap)
    {
        m_targetMap = new HashMap<String, Double>(targetMap);
    }

    public Map<String, Double> getRtEstMap()
    {
        return m_rtEstMap;
    }

    public void setRtEstMap(Map<String, Double> rtEstMap)
    {
        m_rtEstMap = new HashMap<String, Double>(rtEstMap);
    }

    @Override
    public String toString()
    {
        return("PerfInfo(conf: " + m_conf +
                         ", lambdaMap: " + m_lambdaMap +
                         ", posMMap: " + m_poSMMap +
                         ", poTypeMap: " + m_poTypeMap +
                         ", rankMap: " + m_rankMap +
                         ", targetMap " + m_targetMap +
                         ", rtEstMap " + m_rtEstMap + ")");
    }
}
