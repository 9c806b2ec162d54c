/*
 * Read-only view of an instance's placement: its physical domain, machine, slice, server pool and
 * connection data. Each snapshot carries a time stamp, so it can be copied under a new time and
 * compared with an earlier snapshot.
 */
package oracle.wlm.servercommon.topology;

import java.util.Map;
import java.util.Set;

public interface InstanceConfig {

	public abstract PhysDomain getPhysDomain();

	public abstract String getId();

	public abstract String getType();

	public abstract String getName();

	public abstract String getMachineId();

	public abstract String getSliceName();

	public abstract String getSliceId();

	public abstract String getSpId();

	public abstract String getConnectionInfo();

	public abstract InstanceConfig getTimeStampedCopy(int time);

	public abstract int getTime();

	public abstract boolean hasChanged(InstanceConfig other);

	public abstract Set<String> getZeroARPcs(Set<String> runningServs, Map<String,Set<String>> pcServsMap);

}
