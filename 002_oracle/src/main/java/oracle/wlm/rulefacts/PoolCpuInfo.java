/*
 * Describes one server pool's CPU type and minimum core and strand counts, and records whether
 * that data could be gathered. The constructors are private, so facts come only from three
 * factories. of builds a normal fact with dataOk true and noSensor false. ofNoData and ofError
 * both pass a null CPU type and -1 counts to the base class and set dataOk false; they differ only
 * in noSensor, which is true for no data and false for an error. Every instance has m_complete set
 * to true.
 */
package oracle.wlm.rulefacts;

/**
 * CPU information for a server pool.
 */
public class PoolCpuInfo extends CpuInfoBase
{
    private static final long serialVersionUID = 1L;

    private final String m_spId; // Server pool id
    private final boolean m_noSensor;
    private final boolean m_dataOk;
    private final boolean m_complete;

    private PoolCpuInfo(int time, String cycleId,
                       String spId,
                       String cpuType,
                       int minCores,
                       int minStrands) {
        super(time,cycleId,cpuType,minCores,minStrands);
        m_spId = spId;
        m_noSensor = false;
        m_dataOk = true;
        m_complete = true;
    }

    private PoolCpuInfo(int time, String cycleId, String spId, boolean noSensor) {
        super(time,cycleId,null,-1,-1);
        m_spId = spId;
        m_noSensor = noSensor;
        m_dataOk = false;
        m_complete = true;
    }

    /**
     * Builds a normal fact
     */
    public static final PoolCpuInfo of(int time,
                                     String cycleId,
                                     String spId,
                                     String cpuType,
                                     int minCores,
                                     int minStrands) {
        return new PoolCpuInfo(time,cycleId,spId,cpuType,minCores,minStrands);
    }

    /**
     * Builds a fact saying that no data is available
     */
    public static final PoolCpuInfo ofNoData(int time, String cycleId, String spId) {
        return new PoolCpuInfo(time,cycleId,spId,true/* noSensor */);
    }

    /**
     * Builds a Fact In case of error in processing
     */
    public static final PoolCpuInfo ofError(int time, String cycleId, String spId) {
        return new PoolCpuInfo(time,cycleId,spId,false/* normal */);
    }

    public String getSpId()
    {
        return m_spId;
    }

    public boolean getNoSensor()
    {
        return m_noSensor;
    }

    public boolean getDataOk()
    {
        return m_dataOk;
    }

    /**
     * Returns the base class field m_cores. For no-data and error facts the constructor passed -1
     * for the counts, so check getDataOk before using this value or getMinStrands.
     */
    public int getMinCores()
    {
        return m_cores;
    }

    public int getMinStrands()
    {
        return m_strands;
    }

    public boolean getComplete()
    {
        return m_complete;
    }
}
