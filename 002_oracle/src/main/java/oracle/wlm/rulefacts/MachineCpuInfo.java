/*
 * Concrete CPU fact for one machine in one cycle, passing everything to MachineCpuInfoBase. It can
 * be built from explicit values, copied from another instance under a new time, or filled from a
 * RawMachineCpuInfo under a caller-supplied cycle id.
 */
package oracle.wlm.rulefacts;

public class MachineCpuInfo extends MachineCpuInfoBase {
    private static final long serialVersionUID = 1L;

    public MachineCpuInfo(String cycleId, String machineId, int coreCnt, int strandCnt, String cpuType) {
        super(cycleId, machineId, coreCnt, strandCnt, cpuType);
    }

    /**
     * Delegates to the constructor without a time, then sets the time stamp on its own.
     */
    public MachineCpuInfo(int time, MachineCpuInfo other) {
        this(other.m_cycleId, other.m_machineId, other.m_cores, other.m_strands, other.m_cpuType);
        m_time = time;
    }

    MachineCpuInfo(String cycleId, RawMachineCpuInfo rawInfo) {
        this(cycleId, rawInfo.m_machineId, rawInfo.m_cores, rawInfo.m_strands, rawInfo.m_cpuType);
    }

    public MachineCpuInfo(int time, String cycleId, String machineId, int coreCnt, int strandCnt, String cpuType) {
        super(time, cycleId, machineId, coreCnt, strandCnt, cpuType);
    }

    public static Class<MachineCpuInfo> getClassLiteral() {
        return MachineCpuInfo.class;
    }
}
