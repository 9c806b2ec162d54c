/*
 * Keeps one PCMetrics entry per list slot and forms the base of WLMInternalMetrics. The list
 * constructor copies every entry through the PCMetrics copy constructor, the name-set constructor
 * creates an empty entry for each name, and the protected copy constructor reuses the list
 * constructor.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.wlm.rulefacts.PerfObj;

public class WLMPartialMetrics implements Serializable
{
    private static final long serialVersionUID = 1L;
    private final List<PCMetrics> m_PCMetricsList;

    public WLMPartialMetrics()
    {
        m_PCMetricsList = new ArrayList<PCMetrics>();
    }

    public WLMPartialMetrics(List<PCMetrics> pcMetricsList)
    {
        this();
        for (PCMetrics pc : pcMetricsList) {
            m_PCMetricsList.add(new PCMetrics(pc));
        }
    }

    WLMPartialMetrics(Set<String> pcNames)
    {
        this();
        for (String name : pcNames) {
            // Create an empty PC metrics and add it to the metrics list
            PCMetrics pcMetrics = new PCMetrics(name);
            m_PCMetricsList.add(pcMetrics);
        }
    }

    protected WLMPartialMetrics(WLMPartialMetrics metrics)
    {
        this(metrics.m_PCMetricsList);
    }

    public List<PCMetrics> getPCMetrics()
    {
        // Returns the live list, so callers' changes alter this object.
        return m_PCMetricsList;
    }

    /**
     * Builds a fresh set each call; duplicate pc names collapse to one.
     */
    public Set<String> getPCNames()
    {
        Set<String> rv = new HashSet<String>();
        for (PCMetrics pc : m_PCMetricsList) {
            rv.add(pc.getPCName());
        }
        return rv;
    }

    public String toString()
    {
        StringBuilder metricsStr = new StringBuilder("WLMMetrics [ ");
        for (PCMetrics pc : m_PCMetricsList) {
            metricsStr.append(System.lineSeparator()).append(pc);
        }
        metricsStr.append(" ]");
        return metricsStr.toString();
    }

    void calculatePSMsForPCs(Map<String, PerfObj> perfObjs)
    {
        for (PCMetrics pc : m_PCMetricsList) {
            // A pc with no matching key gets null passed to calculatePSM.
            PerfObj obj = perfObjs.get(pc.getPCName());
            pc.calculatePSM(obj);
        }
    }
}
