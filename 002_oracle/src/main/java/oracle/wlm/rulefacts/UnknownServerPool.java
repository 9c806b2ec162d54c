package oracle.wlm.rulefacts;

/**
 * Represents the fact that a ServerPool is not part of our Topology.
 */
public class UnknownServerPool extends JtsImpl {
    private String m_spId;
    
    /**
     * Constructor
     * @param time JTS time
     * @param spId ServerPool id
     */
    public UnknownServerPool(int time, String spId) {
        super(time);
        this.m_spId = spId;
    }

    /**
     * Retrieve ServerPool id
     * @return ServerPool id
     */
    public String getSpId() {
        return m_spId;
    }
    
    @Override
    public String toString() {
        return "UnknownServerPool(time: " + m_time +
                ", spId: " + m_spId +
               ")";
    }

}
