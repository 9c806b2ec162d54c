package oracle.wlm.servercommon.topology;

import oracle.wlm.rulefacts.JtsImpl;
import oracle.wlm.rulefacts.ServerPoolFound;

/**
 * Default id scheme: "/Type/name" for domains, ':' between pool id and slice name, '.' between
 * slice id and resource name.
 */
public abstract class PhysDomainImpl extends JtsImpl implements PhysDomain {

    static final long serialVersionUID = 0L;
    private final String m_Id;
    private final String m_type;
    private final String m_name;
    private final String m_connectionInfo;
    private final String m_mgmtDbConnectionInfo;

    protected PhysDomainImpl(String name, String connectionInfo) {
        // The management database connection defaults to an empty string.
        this(name, connectionInfo, "");
    }

    protected PhysDomainImpl(String name, String connectionInfo, String mgmtDbConnectionInfo) {
        // Name must be non-empty; connection info may be empty but not null.
        if (name == null || name.length() == 0 || connectionInfo == null) {
            throw new IllegalArgumentException();
        }
        m_type = getClass().getSimpleName();
        // For example, subclass XDomain named "east" gets id "/XDomain/east".
        m_Id = LEVEL_SEP + m_type + LEVEL_SEP + name;
        m_name = name;
        m_connectionInfo = connectionInfo;
        m_mgmtDbConnectionInfo = mgmtDbConnectionInfo;
    }

    /**
     * Used by derived classes to implement getTimeStampedCopy().
     */
    protected PhysDomainImpl(int time, PhysDomainImpl other) {
        super(time);
        m_Id = other.getId();
        m_name = other.getName();
        m_connectionInfo = other.getConnectionInfo();
        m_mgmtDbConnectionInfo = other.getMgmtDbConnectionInfo();
        m_type = other.getType();
    }

    @Override
    public final String getId() {
        return m_Id;
    }

    @Override
    public final String getType() {
        return m_type;
    }

    @Override
    public final String getName() {
        return m_name;
    }

    @Override
    public String getConnectionInfo() {
        return m_connectionInfo;
    }

    @Override
    public String getMgmtDbConnectionInfo() {
        return m_mgmtDbConnectionInfo;
    }

    @Override
    public boolean hasChanged(PhysDomain other) {
        // Only snapshots of the same domain may be compared; a different id throws.
        if (!getId().equals(other.getId())) {
            throw new IllegalArgumentException();
        }
        return !getConnectionInfo().equals(other.getConnectionInfo()) || !getMgmtDbConnectionInfo().equals(other.getMgmtDbConnectionInfo());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" +
               "physDomainId=" + getId() + ", " +
               "physDomainType=" + getType() + ", " +
               "physDomainName=" + getName() + ", " +
               "physDomainConnectionInfo=" + getConnectionInfo() + ", " +
               "physDomainMgmtDbConnectionInfo=" + getMgmtDbConnectionInfo() + ", " +
               "Jts time=" + getTime() + "]";
    }

    @Override
    public abstract PhysDomain getTimeStampedCopy(int time);


    /**
     * Derived classes can override to transform results of policy resolution logic. This default
     * implementation simply returns the pool's id.
     */
    @Override
    public String getSpPolicyId(ServerPoolFound sp) {
        return sp.getId();
    }

    @Override
    /**
     * Default implementation returns everything after the third separator of the spId,
     * or an empty string if the spId has no separator.
     */
    public String getSpName(String spId) {
        String spName = "";
        if (spId.contains(LEVEL_SEP)) {
            // Limit 4 keeps further separators in the name: "/T/pd/sp1" gives "sp1" and
            // "/T/pd/a/b" gives "a/b"; fewer than three separators throws.
            spName = spId.split(LEVEL_SEP, 4)[3];
        }
        return spName;
    }

    @Override
    /**
     * @return the pool name by default.
     */
    public String getSpDisplayName(String spId) {
        return getSpName(spId);
    }

    @Override
    /**
     * @return the trailing part of pdbId with its ':' separator replaced by '.'
     */
    public String getPdbDisplayName(String pdbId) {
        // Needs four separators and a ':' after the last one: "/T/pd/sp1/db:p1" gives "db:p1",
        // then "db.p1".
        String dbPdb = pdbId.split(LEVEL_SEP, 5)[4]; // retain just last trailing portion
        // join the two parts around the first ':' with '.'

        String pdbDispName = dbPdb.split(":", 2)[0] + "." + dbPdb.split(":", 2)[1];

        return pdbDispName;
    }

    @Override
    public String getSliceId(String spId, String sliceName) {
        // Readers split at the first ':', so the pool id must hold no ':', while the slice name
        // may.
        return spId + ":" + sliceName;

    }

    @Override
    public String getSliceName(String sliceId) {
        String rv = "";
        if (sliceId.contains(":")) {
            rv = sliceId.split(":", 2)[1];
        }
        return rv;
    }

    @Override
    /**
     * @return slice display name, the slice name by default
     */
    public String getSliceDisplayName(String sliceId) {
        return getSliceName(sliceId);
    }

    @Override
    public String getSpIdForSlice(String sliceId) {
        // Without a ':' the whole slice id is returned.
        return sliceId.split(":", 2)[0];
    }


    @Override
    public String getResId(String sliceId, String resName) {
        return sliceId + "." + resName;
    }

    @Override
    public String getResName(String resId) {

        // Splits at the last '.', so the resource name must hold no '.'; with no '.' the whole id
        // is returned.
        return resId.substring(resId.lastIndexOf(".") + 1);
    }

    @Override
    public String getResDisplayName(String resId) {
        return getResName(resId);
    }

    @Override
    public String getResSliceId(String resId) {

        // With no '.', lastIndexOf is -1 and substring throws.
        return resId.substring(0, resId.lastIndexOf(".")); // assumes no '.' in resource name
    }
}
