package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.datacollection.CycleId;

/**
 * CpuInfoBase is the base class for any class that wants to
 * track CPUs per cycle by cpu type.  All
 * classes inheriting from this class will be a JtsImpl and carry the
 * cycle identifier of the data they are attached to, together with
 * the number of cores and strands.
 */
public abstract class CpuInfoBase extends JtsImpl implements CycleId {
    /**
     * The fields are final, so a fact's cycle, cpu type and counts never change once it is
     * created. No argument is checked, so null strings and negative counts are kept as given.
     */
    private static final long serialVersionUID = 1L;
    protected final String    m_cycleId;
    protected final String    m_cpuType;
    protected final int       m_cores;
    protected final int       m_strands;

    /**
     * The rules time stamp goes to JtsImpl.
     */
    protected CpuInfoBase(int time, String cycleId, String cpuType, int cores, int strands) {
        super(time);
        m_cycleId = cycleId;
        m_cpuType = cpuType;
        m_cores = cores;
        m_strands = strands;
    }

    /**
     * Without a time, the time stamp is whatever JtsImpl's no-argument constructor gives.
     */
    protected CpuInfoBase(String cycleId, String cpuType, int cores, int strands) {
        m_cycleId = cycleId;
        m_cpuType = cpuType;
        m_cores = cores;
        m_strands = strands;
    }

    /**
     * Returns the cycle identifier for this cpu information.
     * @return string cycle identifier
     */
    @Override
    public String getCycleId() {
        return m_cycleId;
    }

    /**
     * Return the cpu type this object was created with.
     * @return String cpu type.
     */
    public String getCpuType() {
        return m_cpuType;
    }

    /**
     * Return the number of cores this object was created with.
     * @return int cores
     */
    public int getCores() {
        return m_cores;
    }

    /**
     * Return the number of strands this object was created with.
     * @return int strands
     */
    public int getStrands() {
        return m_strands;
    }

    /**
     * dump out the cpu info attached 
     * @return string representation of class
     */
    @Override
    public String toString() {
        return "CpuInfoBase [rules time stamp = " +  getTime() + ", cycleId = " + m_cycleId + ", cpu type = " + m_cpuType + ", cores = " 
               + m_cores + ", strands = " + m_strands + "]";
    }

}
