/*
 * Holds an immutable, time-stamped record of a server pool's physical CPU count, a per-slice map
 * of integer counts, and a flag saying whether the counts are known.
 */
package oracle.wlm.rulefacts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ServerPoolCpus extends JtsImpl
{

    private final String m_spId;
    private final int m_physCpus;
    private final Map<String, Integer> m_sliceMap;
    private final boolean m_cpusKnown;

    public ServerPoolCpus(int time, String spId, int physCpus,
                          Map<String, Integer> sliceMap, boolean cpusKnown)
    {
        super(time);
        m_spId = spId;
        m_physCpus = physCpus;
        // Copies the map and wraps it read-only, so later changes to the caller's map do not show
        // and getSliceMap cannot alter it. A null map throws NullPointerException.
        m_sliceMap = Collections.unmodifiableMap(new HashMap<String, Integer>(sliceMap));
        m_cpusKnown = cpusKnown;
    }

    public String getSpId()
    {
        return m_spId;
    }

    public int getPhysCpus()
    {
        return m_physCpus;
    }

    public Map<String, Integer> getSliceMap()
    {
        return m_sliceMap;
    }

    public boolean getCpusKnown()
    {
        return m_cpusKnown;
    }

    public String toString()
    {
        return "ServerPoolCpus(" + m_time + ", \"" + m_spId + "\", " +
            m_physCpus + ", " + m_sliceMap + ", " + m_cpusKnown + ")";
    }
    
}
