/*
 * Raw CPU facts for one machine in one cycle; getUpdatedCopy stamps the same machine, core, strand
 * and CPU type data with a new cycle id as a MachineCpuInfo.
 */
package oracle.wlm.rulefacts;

public class RawMachineCpuInfo extends MachineCpuInfoBase {

	private static final long serialVersionUID = 1L;

	public RawMachineCpuInfo(String cycleId, String machineId, int coreCnt,
			int strandCnt, String cpuType) {
		super(cycleId, machineId, coreCnt, strandCnt, cpuType);
	}

	public MachineCpuInfo getUpdatedCopy(String cycleId) {
		return new MachineCpuInfo(cycleId, getMachineId(), getCores(), 
				getStrands(), getCpuType());
	}

}
