/*
 * Describes one server pool: its name, its size bounds, its importance, an icg name, its SpType
 * and the physical domain it belongs to. Every field is final, and the pool id is looked up from
 * the domain once, at construction.
 */
package oracle.wlm.schemahelpers;

import oracle.wlm.rulefacts.SpType;
import oracle.wlm.servercommon.topology.PhysDomain;

public class PolicyServerPool {

    private final PhysDomain m_physDomain;
    /**
     * Derived, not passed in: the constructor asks m_physDomain to map m_spName to an id.
     */
    private final String m_spId; // spId used within this physdomain
    private final String m_spName;
    private final int m_minSize;
    private final int m_maxSize;
    private final int m_importance;
    private final String m_icgName;
    private final SpType m_SpType;

    /**
     * The physDomain argument must be non-null, because getSpId is called on it. The min and max
     * sizes are stored without being checked against each other.
     */
    public PolicyServerPool( PhysDomain physDomain, String spName, int min, int max, int importance, String icgName, SpType spType ) {
        m_spName = spName;
        m_minSize = min;
        m_maxSize = max;
        m_importance = importance;
        m_icgName = icgName;
        m_SpType = spType;
        m_physDomain = physDomain;
        // Runs after m_physDomain is assigned, because the lookup goes through that field.
        m_spId = m_physDomain.getSpId( spName );
    }

    public PhysDomain getPhysDomain() { return m_physDomain; }
    public String getSpId() { return m_spId; }
    public String getSpName() { return m_spName; }
    public int getMinSize() { return m_minSize; }
    public int getMaxSize() { return m_maxSize; }
    public int getImportance() { return m_importance; }
    public String getIcgName() { return m_icgName; }
    public SpType getSpType() { return m_SpType; }

    @Override public String toString() {
        return "PolicyServerPool: name "+m_spName+" (min size "+m_minSize+", max size "+m_maxSize+", importance "+m_importance+", icg name "+m_icgName+", SpType "+m_SpType+", spId "+m_spId+", physDomain "+m_physDomain+")"; }
}
