/*
 * Builds a knob that moves a number of CPUs from one database slice to another inside a single
 * server pool. The current CPU map is keyed by slice IDs that the cluster derives from pool and
 * slice name. The caging support map from DBRuntime.instCagingKnobAvail is keyed by slice names,
 * so each lookup translates names to IDs first. The resulting knob carries a proposed map, keyed
 * by slice name, for every caging-capable slice that has a current count.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.util.HashMap;
import java.util.Map;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.log.DBWLMLogger;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.rulefacts.DbSliceKnobImpl;
import oracle.wlm.rulefacts.KnobChgCommon;
import oracle.wlm.rulefacts.SliceManager;

public class DBSliceManager implements SliceManager
{
    private final String        m_spId;
    private final DBRuntime     m_DBRuntime;
    private final CRSCluster    m_cluster;
    private final WLMLogger     m_logger;
    
    DBSliceManager(CRSCluster cluster, DBRuntime dbrt, String spId)
    {
        m_DBRuntime = dbrt;
        m_spId = spId;
        m_cluster = cluster;
        m_logger = DBWLMLogger.getDBWLMLogger();
    }
    
    
    public String getSpId()
    {
        return m_spId;
    }
    
    /**
     * Throws IllegalArgumentException unless the map is given, both slice IDs are in it and the
     * source slice holds at least cpus CPUs. It returns null when either slice lacks instance
     * caging. For example, with {idA=4, idB=2, idC=3} and all three slices caging-capable, moving
     * 1 from A to B proposes {A=3, B=3, C=3}.
     */
    public KnobChgCommon getSliceCpuKnobImpl(int cpus, String fromSlice,
            String toSlice, Map<String, Integer> currCpuMap)
    throws IllegalArgumentException
    {
        String fromId = m_cluster.getSliceId(m_spId, fromSlice);
        String toId   = m_cluster.getSliceId(m_spId, toSlice);
        
        m_logger.log(WLMLogLevel.FINEST, 
                "Trying to get slice cpu knob impl for server pool " + m_spId + 
                ", from slice " + fromSlice + "(" + fromId + ")" +
                " to slice " + toSlice + "(" + toId + ").");
        
        if (currCpuMap != null && currCpuMap.containsKey(fromId) 
            && currCpuMap.containsKey(toId)
            && currCpuMap.get(fromId) >= cpus)
        {
            // The map dump is built only when FINEST logging is on, avoiding the string work
            // otherwise.
            if (m_logger.isLoggable(WLMLogLevel.FINEST))
            {
                StringBuilder sb = new StringBuilder("|");
                for(String sliceId : currCpuMap.keySet())
                {
                    sb.append(sliceId);
                    sb.append(" = ");
                    sb.append(currCpuMap.get(sliceId));
                    sb.append("|");
                }
                m_logger.log(WLMLogLevel.FINEST, "Current cpu map: " + sb.toString());
            }
            
            Map<String, Boolean> cagingSlices = 
                m_DBRuntime.instCagingKnobAvail(m_spId);
            
            if (m_logger.isLoggable(WLMLogLevel.FINEST))
            {
                StringBuilder sb = new StringBuilder("|");
                for(String sliceId : cagingSlices.keySet())
                {
                    sb.append(sliceId);
                    sb.append(" = ");
                    sb.append(cagingSlices.get(sliceId));
                    sb.append("|");
                }
                m_logger.log(WLMLogLevel.FINEST, "Caging slice support: " + sb.toString());
            }

            // Both slices must be present and caging-capable; a slice missing from the map counts
            // as unsupported.
            if (cagingSlices.containsKey(fromSlice) && cagingSlices.containsKey(toSlice)
                && cagingSlices.get(fromSlice) && cagingSlices.get(toSlice))
            {
                // Move the cpus between the two slices, keeping the other caging slices as they are
                Map<String, Integer> dbSliceCpus = new HashMap<String, Integer>();
                
                for (String sliceName : cagingSlices.keySet())
                {   
                    String sliceId = m_cluster.getSliceId(m_spId, sliceName);
                    // Slices without caging support or without a current count are left out of the
                    // proposal; the two named slices pass, being checked above.
                    if (cagingSlices.get(sliceName) && currCpuMap.containsKey(sliceId))
                    {
                        int cpuCount = (int)currCpuMap.get(sliceId);
                        // The two checks run independently, so when fromSlice equals toSlice the
                        // count ends unchanged.
                        if (sliceName.equals(fromSlice))
                            cpuCount -= cpus;
                        if (sliceName.equals(toSlice))
                            cpuCount += cpus;
                        dbSliceCpus.put(sliceName, cpuCount);
                    }
                }
                
                if (m_logger.isLoggable(WLMLogLevel.FINEST))
                {
                    StringBuilder sb = new StringBuilder("|");
                    for(String sliceId : dbSliceCpus.keySet())
                    {
                        sb.append(sliceId);
                        sb.append(" = ");
                        sb.append(dbSliceCpus.get(sliceId));
                        sb.append("|");
                    }
                    m_logger.log(WLMLogLevel.FINEST, "Proposed cpu map: " + sb.toString());
                }
                return new DbSliceKnobImpl(m_DBRuntime, m_spId, dbSliceCpus);
            }

            return null;
        }
        else
        {
            throw new IllegalArgumentException();
        }
    }
}
