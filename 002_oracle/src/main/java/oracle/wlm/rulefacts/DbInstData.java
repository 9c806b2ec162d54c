/*
 * Carries one database instance's CPU counts, whether those counts are known, and the database,
 * server and sp ids that place it. A fresh instance has only a name and counts, with the placement
 * fields set to empty strings. The DbInstConf constructor produces a copy whose placement comes
 * from the configuration, and the time constructor produces a copy stamped with a new time. Every
 * field is final, so each change yields a new object.
 */
package oracle.wlm.rulefacts;

import oracle.wlm.dbwlm.servicemgmt.DbInstConf;

/**
 * DbInstData is used in tracking cpus allocated to a database instance.
 * The database name, server name and server pool id are empty until
 * they are taken from a DbInstConf.
 */

public class DbInstData extends JtsImpl {
    
    private static final long serialVersionUID = 5426296141800392096L;
    private final String      m_dbName;
    private final String      m_instName;
    /**
     * When false, the two counts are still stored, but toString prints them as unknown. Readers
     * should check this before trusting getPhysCpus or getConfigCpus.
     */
    private final boolean     m_cpusKnown;
    private final int         m_physCpus;
    private final int         m_configCpus;
    private final String      m_serverName;
    private final String      m_spId;

    /**
     * Rejects a null name up front. The other strings start empty rather than null, so a fresh
     * instance never returns null from its getters.
     */
    public DbInstData(String name, boolean known, int physCpus, int configCpus) {
        if(name == null) throw new NullPointerException();
        m_instName        = name;
        m_cpusKnown  = known;
        m_physCpus   = physCpus;
        m_configCpus = configCpus;
        m_dbName   = "";
        m_serverName  = "";
        m_spId = "";
    }
    
    /**
     * Copies every field, including the placement strings, and changes only the time passed to the
     * base class.
     */
    public DbInstData(int time, DbInstData other) {
        super(time);
        if(other == null) throw new NullPointerException();
        m_instName        = other.m_instName;
        m_cpusKnown  = other.m_cpusKnown;
        m_physCpus   = other.m_physCpus;
        m_configCpus = other.m_configCpus;
        m_dbName   = other.m_dbName;
        m_serverName  = other.m_serverName;
        m_spId = other.m_spId;
    }

    /**
     * Both arguments must be non-null. The name and counts come from other. The database name,
     * server name and sp id are taken from instConf's slice name, machine id and sp id, replacing
     * whatever other held.
     */
    public DbInstData(DbInstData other, DbInstConf instConf) {
        if(other == null) throw new NullPointerException();
        if(instConf == null) throw new NullPointerException();
        m_instName        = other.m_instName;
        m_cpusKnown  = other.m_cpusKnown;
        m_physCpus   = other.m_physCpus;
        m_configCpus = other.m_configCpus;
        m_dbName   = instConf.getSliceName();
        m_serverName  = instConf.getMachineId();
        m_spId = instConf.getSpId();
    }
    
    public String getInstName() {
        return m_instName;
    }

    public int getPhysCpus() {
        return m_physCpus;
    }

    public boolean getCpusKnown() {
        return m_cpusKnown;
    }

    public int getConfigCpus() {
        return m_configCpus;
    }

    public String getDbName() {
        return m_dbName;
    }

    public String getServerName() {
        return m_serverName;
    }

    public String getSpId() {
        return m_spId;
    }

    @Override
    public String toString() {
        StringBuilder sb =
            new StringBuilder("DbInstData(");
        sb.append("instance = ").append(m_instName);
        sb.append(", dbName = ").append(m_dbName);
        sb.append(", spId = ").append(m_spId);
        sb.append(", serverName = ").append(m_serverName);
        // Hides the stored numbers when they are not known, so a 0 that was never measured is not
        // printed as a real count.
        if(m_cpusKnown) {
            sb.append(", physCpus = ").append(m_physCpus);
            sb.append(", configCpus = ").append(m_configCpus);
        } else {
            sb.append(", physCpus = unknown");
            sb.append(", configCpus = unknown");
        }
        return sb.toString();
    }
}
