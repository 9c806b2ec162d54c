package oracle.wlm.dbwlm.dbruntime;

/**
 * Class to represent the group of MGMTDB operations to be executed in a collection cycle.
 **/
public class MGMTDBOperations
{
    /** cycle ID for this collection cycle.
     */
    private final String m_cycleId;
    
    /** Capabilities for this MGMTDBOperations.
     */
    private MGMTDBCapability m_mgmtdbCap = null;

    /** do cpu info of the cluster based on this WLM capability.
     */
    private boolean m_fetchCpuInfo = false;

    /** Indicates that the done method has been called to indicate no
     *  further parameters will be added.
     */
    private boolean m_done = false;

    /**
     *  Constructor of MGMTDBOperations for bootstrapping.
     *  @param cycleId - cycleId for this collection attempt
     *
     */
    MGMTDBOperations(String cycleId)
    {
        // The capability stays null, so mgmtdbCapKnown() reports false for a bootstrap cycle.
        m_cycleId = cycleId;
    }

    /**
     *  Constructor of MGMTDBOperations for after bootstrapping.
     *  @param cycleId - cycleId for this collection attempt
     *  @param mgmtdbCap - MGMTDB capability
     *
     */
    MGMTDBOperations(String cycleId, MGMTDBCapability mgmtdbCap)
    {
        m_mgmtdbCap = mgmtdbCap;
        m_cycleId = cycleId;
    }

    /**
     * Set flag for collecting CPU info of a db name. Caller must call
     * this method if fetchCpuInfo is to be set.
     * @pre m_done == false
     * @return parameters object
     */
    MGMTDBOperations fetchCpuInfo()
    {
        // fetchCpuInfo may be set at most once, and only before done().
        if (m_done) {
            throw new IllegalStateException(); // cant't set after done has been called
        }
        if (m_fetchCpuInfo) {
            throw new IllegalStateException(); // already set
        }
        
        m_fetchCpuInfo = true;
        return this;
    }

    /**
     * Signal that all parameters have been set
     * @pre m_done == false
     * @return this
     */
    MGMTDBOperations done()
    {
        // done() is allowed once; after it no flag can be set, so a task reading the object sees
        // fixed values.
        if (m_done) {
            throw new IllegalStateException();
        }

        m_done = true;
        return this;
    }

    /**
     * Get the cycle id.
     * @return cycle id.
     */
    String getCycleId()
    {
        return m_cycleId;
    }

    /**
     * Return if MGMTDB capability has been set
     * @return tru if MgmtDBCapability is known
     */
    boolean mgmtdbCapKnown()
    {
        // False means a bootstrap cycle, where no capability from an earlier result is available.
        return (m_mgmtdbCap != null);
    }

    /**
     * Get the MGMTDB capability describing what operations can be safely done.
     * @pre mgmtdbCapKnown()
     * return MGMTDB capability
     */
    MGMTDBCapability getMGMTDBCap()
    {
        // Returns null when mgmtdbCapKnown() is false.
        return m_mgmtdbCap;
    }

    /**
     * Return if fetchCpuInfo should be done
     * @return true if cpuInfo should be fetched
     */
    boolean doFetchCpuInfo()
    {
        return m_fetchCpuInfo;
    }

    /*
     * Method to return a readable representation
     */
    @Override
    public String toString()
    {
        StringBuilder output = new StringBuilder("MGMTDBOperations (");
        output.append(" cycleId: " + m_cycleId);
        output.append(" MGMTDBCapability: " + m_mgmtdbCap);
        output.append(" fetchCpuInfo: " + m_fetchCpuInfo);
        output.append(" Done: " + m_done);
        return output.toString();
    }

}
