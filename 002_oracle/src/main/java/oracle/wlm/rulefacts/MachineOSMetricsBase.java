/*
 * Fixed record of one machine's CPU use in one collection cycle, carrying the integer time from
 * JtsImpl. getId gives the machine id for RowId. logFact places toString between the begin-fact
 * and end-fact tags looked up from LogTags.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.datacollection.RowId;
import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * The MachineOSMetricsBase abstract class is the base implementation of the OS
 * metrics that are collected for each of the real machines in the pool
 *
 */
public abstract class MachineOSMetricsBase extends JtsImpl implements RowId, LoggableFact {
  private static final long serialVersionUID = 1L;
  protected final String m_cycleId;
  protected final String m_machineId;
  protected final double m_cpuUse;

  /**
   * Sets no time, so the time stays at JtsImpl's default of 0.
   */
  public MachineOSMetricsBase(String cycleId, String machineId, double cpuUse) {
    m_cycleId = cycleId;
    m_machineId = machineId;
    m_cpuUse = cpuUse;
  }

  /**
   * Takes cycle id, machine id and CPU use from a raw sample and stamps them with the given time.
   */
  public MachineOSMetricsBase(int time, RawMachineOSMetrics other) {
    super(time);
    m_cycleId = other.m_cycleId;
    m_machineId = other.m_machineId;
    m_cpuUse = other.m_cpuUse;
  }

  public MachineOSMetricsBase(int time, String cycleId, String machineId, double cpuUse) {
    super(time);
    m_cycleId = cycleId;
    m_machineId = machineId;
    m_cpuUse = cpuUse;
  }

  public String getCycleId() {
    return m_cycleId;
  }

  public String getMachineId() {
    return m_machineId;
  }

  public String getId() { // satisfies RowId interface
    return m_machineId;
  }

  public double getCpuUse() {
    return m_cpuUse;
  }

  @Override
  public String toString() {
    return "MachineOSMetrics [time = " + m_time + ", cycleId = " + m_cycleId + ", machineId = " +
           m_machineId + ", cpuUse = " + m_cpuUse + "]";
  }

  /**
   * Tags are fetched on every call. For time 5 the result is the begin tag, then "MachineOSMetrics
   * [time = 5, cycleId = ...]", then the end tag and a newline.
   */
  public String logFact() {
    StringBuilder logMsg = new StringBuilder();
    String bf = LogTags.getTag("LogTags.BeginFact");
    String ef = LogTags.getTag("LogTags.EndFact");

    logMsg.append(bf).append(toString()).append(ef).append("\n");
    return logMsg.toString();
  }
}
