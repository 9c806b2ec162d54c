/*
 * Raw CPU use sample for one machine in one cycle, with a toString that lists the time, cycle,
 * machine and CPU use.
 */
package oracle.wlm.rulefacts;

public class RawMachineOSMetrics extends MachineOSMetricsBase {

	private static final long serialVersionUID = 1L;

	public RawMachineOSMetrics(String cycleId, String machineId, double cpuUse) {
		super(cycleId, machineId, cpuUse);
	}
	
	@Override
	public String toString()
	{
		return "RawMachineOSMetrics [" + "time = " + m_time + ", cycleId = " +
				m_cycleId + ", machineId = " + m_machineId + ", cpu use = " + m_cpuUse + "]";
	}
	
}
