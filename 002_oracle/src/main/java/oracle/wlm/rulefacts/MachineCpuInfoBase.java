/*
 * Adds a machine id to the CPU data kept by CpuInfoBase. getId returns that id to meet RowId.
 * toString wraps the base text with the id and ends in a newline.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.datacollection.RowId;

public abstract class MachineCpuInfoBase extends CpuInfoBase implements RowId {
  private static final long serialVersionUID = 1L;
  protected final String m_machineId;

  protected MachineCpuInfoBase(String cycleId, String machineId, int coreCnt, int strandCnt, String cpuType) {
    // CpuInfoBase takes cpuType before the core and strand counts, the reverse of this
    // constructor's parameter order.
    super(cycleId, cpuType, coreCnt, strandCnt);
    m_machineId = machineId;
  }
  
  public MachineCpuInfoBase(int time, String cycleId, String machineId, int coreCnt, int strandCnt, String cpuType) {
    super(time, cycleId, cpuType, coreCnt, strandCnt);
    m_machineId = machineId;
  }

  public String getMachineId() {
    return m_machineId;
  }

  /**
   * RowId implementation
   */
  @Override
  public String getId() {
    return getMachineId();
  }
  
  @Override
  public String toString() {
    return "Machine id = " + m_machineId + " [" + super.toString() + " ]\n";
  }
}
