/*
 * Base for an instance's placement record, stamped with a time through JtsImpl. The main
 * constructor checks its inputs, takes the type from the subclass name and asks the physical
 * domain to build the slice id. The copy constructor lets subclasses implement getTimeStampedCopy
 * by cloning every field under a new time, and hasChanged compares two snapshots of the same
 * instance.
 */
package oracle.wlm.servercommon.topology;

import oracle.wlm.rulefacts.JtsImpl;

public abstract class InstanceConfigImpl extends JtsImpl implements
        InstanceConfig {

    private final String m_type;
    private final String m_name;
    private final String m_machineId;
    private final String m_sliceName;
    private final String m_sliceId;
    private final String m_serverPoolId;
    private final String m_connectionInfo;
    protected final PhysDomain m_physDomain;
    protected String m_instanceId;
    static final long serialVersionUID = 0L;

    /**
     * Every argument except connectionInfo must be non-null and non-empty; connectionInfo may be
     * empty but not null. On failure the message lists all six values.
     */
    protected InstanceConfigImpl(PhysDomain physd, String name, String machine, String slice, String spId, String connectionInfo) {
        if ((physd == null) || name == null || name.length() == 0 || machine == null || machine.length() == 0 || slice == null || slice.length() == 0 || spId == null || spId.length() == 0 || connectionInfo == null) {
            throw new IllegalArgumentException("physd=" + physd + "\n" + "name=" + name + "\n" + "machine="+machine+"\n" + "slice="+slice+"\n"+"spid="+spId+"\n"+
                "connectionInfo="+connectionInfo);
        }
        m_physDomain = physd;
        // Uses the concrete subclass's simple name, so records of different subclasses get
        // different types and hasChanged rejects comparing them.
        m_type = getClass().getSimpleName();
        m_name = name;
        m_machineId = machine;
        m_sliceName = slice;
        // Needs m_physDomain, which is assigned above. With the PhysDomainImpl default, spId
        // "/A/B/p" and slice "s" give "/A/B/p:s".
        m_sliceId = m_physDomain.getSliceId(spId, slice);
        m_serverPoolId = spId;
        m_connectionInfo = connectionInfo;
    }

    /**
     * Copies every field, including m_instanceId, and runs no checks; only the time differs from
     * the source.
     */
    protected InstanceConfigImpl(int time, InstanceConfigImpl other) {
        super(time);
        m_physDomain = other.getPhysDomain();
        m_instanceId = other.getId();
        m_name = other.getName();
        m_type = other.getType();
        m_machineId = other.getMachineId();
        m_sliceName = other.getSliceName();
        m_sliceId = other.getSliceId();
        m_serverPoolId = other.getSpId();
        m_connectionInfo = other.getConnectionInfo();
    }

	@Override
	public PhysDomain getPhysDomain() {
		return m_physDomain;
	}

	@Override
	public String getId() {
		return m_instanceId;
	}

    @Override
	public String getType() {
        return m_type;
    }

	@Override
	public String getName() {
        return m_name;
    }

	@Override
	public String getConnectionInfo() {
        return m_connectionInfo;
    }

	@Override
	public String getMachineId() {
        return m_machineId;
    }

	@Override
	public String getSliceName() {
        return m_sliceName;
    }

	@Override
	public String getSliceId() {
        return m_sliceId;
    }

	@Override
	public String getSpId() {
        return m_serverPoolId;
    }

	@Override
	public boolean hasChanged(InstanceConfig other) {
        if (this == other) {
            return false;
        }
        // Id, type and name must match, so comparing snapshots of two different instances throws
        // instead of reporting a change.
        if (!getId().equals(other.getId()) || !getType().equals(other.getType()) || !getName().equals(other.getName())) {
            throw new IllegalArgumentException();
        }
        // Only machine, slice name, pool id and connection info count as changes; the physical
        // domain and the time are not compared.
        return !m_machineId.equals(other.getMachineId()) || !m_sliceName.equals(other.getSliceName()) || !m_serverPoolId.equals(other.getSpId()) || !m_connectionInfo.equals(other.getConnectionInfo());
    }

    @Override
    public String toString() {
        return "InstanceConfigImpl [" +
               "m_type="+ m_type + ", " +
               "m_name=" + m_name + ", " +
               "m_machineId=" + m_machineId + ", " +
               "m_sliceName=" + m_sliceName + ", " +
               "m_sliceId=" + m_sliceId + "," +
               "m_serverPoolId=" + m_serverPoolId + ", " +
               "m_connectionInfo=" + m_connectionInfo + ", " +
                "m_physDomain="+m_physDomain+", "+
                "m_instanceId="+m_instanceId+", "+
               "m_time=" + m_time + "]";
    }

    @Override
    public abstract InstanceConfig getTimeStampedCopy(int time);

}
