package oracle.wlm.dbwlm.dbruntime;

import java.util.List;

import oracle.wlm.rulefacts.DbInstData;
import oracle.wlm.rulefacts.DbProblem;
import oracle.wlm.rulefacts.PDBShares;

/**
 * Holds the state and metric info of one database instance.
 */
public class WLMDbInstInfo implements WLMInstInfo {
    // The Database Instance defs
    private final DbInstData m_instData;

    // WLM metrics info of this instance.
    private final List<RawDBInstMetrics> m_wlmMetrics;

    // Capabilities of this database instance
    private final DBCapability m_dbCap;

    // The problem detected for this instance
    private final DbProblem m_dbProblem;

    // The PDB shares of this database
    private final PDBShares m_pdbShares;

    // Whether EM alert HVOperating was OK
    private final boolean m_EMAlertOperOK;

    // Whether policy checker info is to be pushed
    private final boolean m_pushPcPolicyInfo;

    // Whether classifiers are loaded
    private final boolean m_classifiersLoaded;

    // Whether this DB is configured
    private final boolean m_dbConfigured;

    /**
     * Constructor
     * 
     * @param instData  Describes the Database Instance.
     * @param metrics   Raw instance metrics that reflect the current state of the DB.
     * @param dbProblem The problem detected with the current state of the DB.
     * @param dbCap     The capabilities of the DB instance.
     * @param emAlertOperOK Whether EM alert HVOperating was OK.
     * @param pushPcPolicyInfo  Whether policy checker info is to be pushed.
     * @param classifiersLoaded Whether classifiers are loaded.
     * @param dbConfigured Whether this DB is configured.
     * @param pdbShares The PDB shares of this database.
     */
    public WLMDbInstInfo(DbInstData instData, List<RawDBInstMetrics> metrics, DbProblem dbProblem, DBCapability dbCap,
                         boolean emAlertOperOK, boolean pushPcPolicyInfo,
                         boolean classifiersLoaded, boolean dbConfigured, PDBShares pdbShares) {
       // Arguments are stored as given, with no copying and no null checks. The metrics list stays
       // shared with the caller, so later changes to it show through getWlmInstMetrics. The fields
       // are final, but the objects they refer to can still change.
       m_instData = instData;
       m_wlmMetrics = metrics;
       m_dbProblem = dbProblem;
       m_dbCap = dbCap;
       m_EMAlertOperOK = emAlertOperOK;
       m_pushPcPolicyInfo = pushPcPolicyInfo;
       m_classifiersLoaded = classifiersLoaded;
       m_dbConfigured = dbConfigured;
       m_pdbShares = pdbShares;
    }

    /**
     * The list passed to the constructor, which is possibly null and is not copied.
     */
    @Override
    public List<RawDBInstMetrics> getWlmInstMetrics() { return m_wlmMetrics; }
    
    /**
     * Get Database Instance descriptive data.
     * 
     * @return DbInstData
     */
    public DbInstData getDbInstData() { return m_instData; }

    /**
     * Get Database Instance Capability info.
     * 
     * @return DBCapability
     */
    public DBCapability getDBCap() { return m_dbCap; }

    /**
     * Whatever problem object the constructor received, which may be null.
     */
    @Override
    public DbProblem getDbProblem() { return m_dbProblem; }

    /**
     * Get the shares of PDBs
     * @return PDB shares
     */
    public PDBShares getPdbShares() { return m_pdbShares; }
    
    /**
     * Get whether HVOperating is OK
     * 
     * @return false if EM alert HVOperating is down
     */
    public boolean getEMAlertOperOK() { return m_EMAlertOperOK; }
    
    /**
     * Get whether policy checker info is to be pushed.
     * 
     * @return push policy checker info flag
     */
    public boolean getPushPcPolicyInfo() { return m_pushPcPolicyInfo; }

   /**
    * Get whether classifiers are loaded
    * 
    * @return classifiers loaded flag
    */
    public boolean getClassifiersLoaded() { return m_classifiersLoaded; }

    /**
     * Get whether this DB is configured
     * 
     * @return DB configured flag
     */
    public boolean getDbConfigured() { return m_dbConfigured; }

    /**
     * Returns human readable form of the object.
     */
    @Override
    public String toString() {
        // The PDB shares are not included in this string; the other fields are printed with their
        // own toString.
        StringBuilder str = new StringBuilder();
        str.append("DbInstData: ").append(this.m_instData);
        str.append(", WlmInstMetrics: ").append(this.m_wlmMetrics);
        str.append(", DbProblem: ").append(this.m_dbProblem);
        str.append(", DBCapability: ").append(this.m_dbCap);
        str.append(", EMAlertOperOK: ").append(this.m_EMAlertOperOK);
        str.append(", PushPcPolicyInfo: ").append(this.m_pushPcPolicyInfo);
        str.append(", ClassifiersLoaded: ").append(this.m_classifiersLoaded);
        str.append(", dbConfigured: ").append(this.m_dbConfigured);

        return str.toString();
    }
}
