/*
 * Serves as the base for snapshots of a discovered server pool: name, sizes, importance and a
 * service map, tied to the PhysDomain that derives its id and policy id. The first constructor
 * builds a snapshot from raw values and leaves the time at zero. The second copies another
 * snapshot under a new time. hasChanged compares two snapshots of the same pool. getServices(dbID)
 * narrows the service map to keys prefixed by that id. Only the time can change after
 * construction.
 */
package oracle.wlm.rulefacts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.wlm.servercommon.topology.PhysDomain;

public abstract class ServerPoolFoundImpl implements ServerPoolFound
{

    private static final long serialVersionUID = 1L;

    protected int m_time;

    private final String m_spName;
    private final int m_maxSize;
    private final int m_minSize;
    private final int m_currSize;
    private final int m_importance;
    private final Map<String, Boolean> m_services;
    private final PhysDomain m_physDomain;
    private final String m_spId;

    public ServerPoolFoundImpl(PhysDomain physDomain,
                               String spName,
                               int maxSize, int minSize, int currSize,
                               int importance, Map<String, Boolean> services)
    {
        // physDomain, spName and services are all required, and a null for any of them throws
        // NullPointerException.
        if (physDomain == null) { throw new NullPointerException(); }
        m_spName = spName;
        if (m_spName == null) { throw new NullPointerException(); }
        m_maxSize = maxSize;
        m_minSize = minSize;
        m_currSize = currSize;
        m_importance = importance;
        if ( services == null ) { throw new NullPointerException(); }
        // Copied and wrapped read-only, so the caller's map can change later without affecting
        // this snapshot.
        m_services = Collections.unmodifiableMap(new HashMap<String, Boolean>(services));
        m_physDomain = physDomain;
        // The id is not passed in. It is asked of the domain from the pool name.
        m_spId = m_physDomain.getSpId(spName);
    }

    public ServerPoolFoundImpl(int time, ServerPoolFound other)
    {
        m_time = time;
        if (other == null) { throw new NullPointerException(); }
        m_spName = other.getSpName();
        m_maxSize = other.getMaxSize();
        m_minSize = other.getMinSize();
        m_currSize = other.getCurrSize();
        m_importance = other.getImportance();
        // Takes the other snapshot's map and id as returned, without copying the map or asking the
        // domain for the id again.
        m_services = other.getServices();
        m_physDomain = other.getPhysDomain();
        m_spId = other.getId();
    }

    public PhysDomain getPhysDomain()
    {
        return m_physDomain;
    }

    public String getSpName() {
        return m_spName;
    }

    /**
     * Not stored: the domain is asked on every call, with this snapshot passed in.
     */
    public String getSpPolicyId() {
       return m_physDomain.getSpPolicyId(this);
    }

    public String getId() {
        return m_spId;
    }

    public int getMaxSize() {
        return m_maxSize;
    }

    public int getMinSize() {
        return m_minSize;
    }

    public int getCurrSize() {
        return m_currSize;
    }

    public int getImportance() {
        return m_importance;
    }

    public Map<String, Boolean> getServices() {
        return m_services;
    }

    /**
     * Keeps entries whose key starts with dbID and a colon. For dbID "db1", "db1:sales" stays
     * while "db12:hr" and "db2:x" drop out. The result is a new read-only map, empty when nothing
     * matches.
     */
    public Map<String, Boolean> getServices(String dbID) {
        Map<String, Boolean> dbServices = new HashMap<String, Boolean>();
        for (String service : m_services.keySet()) {
            if (isRunningService(dbID, service)) {
                dbServices.put(service, m_services.get(service));
            }
        }
        return Collections.unmodifiableMap(dbServices);
    }

    /**
     * The same reference counts as unchanged, and a snapshot of another pool id throws
     * IllegalArgumentException. Otherwise any difference in sizes, importance, service map or
     * concrete class counts as a change, while time, name and domain are not compared. A null
     * argument throws NullPointerException.
     */
    public boolean hasChanged(ServerPoolFound other)
    {
        if ( this == other ) { return false; }
        else if ( !m_spId.equals(other.getId()) )
        {
            throw new IllegalArgumentException("hasChanged called on different entities");
        }
        else if ( m_currSize != other.getCurrSize()
             || m_minSize != other.getMinSize()
             || m_maxSize != other.getMaxSize()
             || m_importance != other.getImportance()
             || !m_services.equals(other.getServices())
             || !getClass().equals(other.getClass()) ) {
            return true;
        }
        return false;
    }

    public int getTime()
    {
        return m_time;
    }

    public void setTime(int time)
    {
        m_time = time;
    }

    public String toString()
    {
        return getClass().getSimpleName() + "(time: " + m_time +
            ", physDomain: " + m_physDomain +
            ", spId: " + m_spId +
            ", spName: " + m_spName +
            ", minSize: " + m_minSize +
            ", maxSize: " + m_maxSize +
            ", currSize: " + m_currSize +
            ", importance: " + m_importance +
            ", serviceNames: " + m_services + ")";
    }

    /**
     * Returns true if the given service name is running in the given container.
     * 
     * @param dbID the ID of the container
     * @param serviceName the name of the service
     * @return true if the given service name is running in the given container
     */
    private boolean isRunningService(String dbID, String serviceName) {
        return serviceName.startsWith(dbID + ":");
    }

}
