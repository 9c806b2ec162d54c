/*
 * Gathers an advisor's projections: per-class projected response times, per-objective score
 * metrics and their projected changes, plus net and rcvr values and violation counts. The maps
 * start empty and the numbers at zero. Each map setter stores a HashMap copy of its argument,
 * while each getter returns the stored map itself, so callers can fill a map in place through its
 * getter.
 */
package oracle.wlm.rulefacts;

import java.util.HashMap;
import java.util.Map;

/**
 * Rulefacts class used to capture advisor projections
 */
public class Projections
{
    private Map<String, Double> m_projRespTimes = 
                    new HashMap<String, Double>(); // pc -> projected resp time
    private Map<String, Double> m_poSMMap =
                    new HashMap<String, Double>(); // poName -> poSM value
    private Map<String, Double> m_poSMDeltaMap =
                    new HashMap<String, Double>(); // poName -> projected change in score
    private double m_netValue; 
    private double m_rcvrValue; 
    /**
     * m_newViolations and m_violationScore change only through their setters; nothing here derives
     * them from the maps.
     */
    private int    m_newViolations = 0; 
    private int    m_violationScore = 0; 

    public Projections()
    {
    }

    public Map<String, Double> getProjRespTimes()
    {
        return m_projRespTimes;
    }

    /**
     * Passing null throws NullPointerException from the HashMap copy constructor, and the same
     * holds for the other two map setters.
     */
    public void setProjRespTimes(Map<String, Double> projRespTimes)
    {
        m_projRespTimes = new HashMap<String, Double>(projRespTimes);
    }
    
    public Map<String, Double> getPoSMMap()
    {
        return m_poSMMap;
    }

    public void setPoSMMap(Map<String, Double> poSMMap)
    {
        m_poSMMap = new HashMap<String, Double>(poSMMap);
    }

    public Map<String, Double> getPoSMDeltaMap()
    {
        return m_poSMDeltaMap;
    }

    public void setPoSMDeltaMap(Map<String, Double> poSMDeltaMap)
    {
        m_poSMDeltaMap = new HashMap<String, Double>(poSMDeltaMap);
    }

    public double getNetValue()
    {
        return m_netValue;
    }

    public void setNetValue(double netValue)
    {
        m_netValue = netValue;
    }

    public double getRcvrValue()
    {
        return m_rcvrValue;
    }

    public void setRcvrValue(double rcvrValue)
    {
        m_rcvrValue = rcvrValue;
    }

    public int getNewViolations()
    {
        return m_newViolations;
    }
    
    public void setNewViolations(int newViolations)
    {
        m_newViolations = newViolations;
    }

    public int getViolationScore()
    {
        return m_violationScore;
    }
    
    public void setViolationScore(int newViolationScore)
    {
        m_violationScore = newViolationScore;
    }
}
