package oracle.wlm.rulefacts;

/**
 * This is the Machine Fact object.  This object holds the machine Id name
 * information for a machine that has been selected for a ServerPool.
 *
 */
public class Machine extends JtsImpl {
    static final long serialVersionUID = 0x00L;
    private final String m_Id;
    private final String m_spId;

    public Machine(String id, String spId) {
        // none of these can be null or empty string
        if ((id == null) || (id.length() == 0))
            throw new IllegalArgumentException();
        if ((spId == null) || (spId.length() == 0))
            throw new IllegalArgumentException();

        m_Id = id;
        m_spId = spId;
    }

    /**
     * This constructor is used only by getTimeStampedCopy. It skips the checks because other
     * already passed them.
     */
    private Machine(int time, Machine other) {
        super(time);
        m_Id = other.m_Id;
        m_spId = other.m_spId;
    }

    public String getId() {
        return m_Id;
    }

    public String getSpId() {
        return m_spId;
    }

    /**
     * Returns true if this Machine has been moved to another ServerPool,
     * merely that the destination ServerPool is different.
     * Throws IllegalArgumentException unless other has same Id.
     */
    public boolean hasChanged(Machine other) {
        // Because both ids are non-null, equals needs no null check here. A null other throws
        // NullPointerException.
        if (!getId().equals(other.getId()))
            throw new IllegalArgumentException();
        return !getSpId().equals(other.getSpId());
    }

    /**
     * Returns a new Machine with the same ids and the given time. This Machine is left unchanged.
     */
    public Machine getTimeStampedCopy(int time) {
        return new Machine(time, this);
    }

    @Override
    public String toString() {
        return "Machine [time = " + m_time + ", Id = " + m_Id + ", ServerPoolId = " + m_spId + "]";
    }
}
