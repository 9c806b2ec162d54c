package oracle.wlm.dbwlm.dbruntime;

import java.util.Map;

import oracle.wlm.rulefacts.JtsImpl;
import oracle.wlm.rulefacts.MeasurementDbProblem;
import oracle.wlm.rulefacts.MsgPart;

/**
 * This class encapsulates the DB capability.
 *
 */
public class DBCapability extends JtsImpl
{
  private static final long serialVersionUID = -2380437064359390785L;

  /**
   * Action getRMOperation tells the caller to take on the resource manager. Only
   * CHECK_ENABLED_PLSQL and SET_QOSPLAN carry the per-database flag; every other constant uses the
   * no-argument constructor, so its flag is false.
   */
  enum RMOperation
  {
    NO_ACTION,
    CHECK_ENABLED_SQL,
    CHECK_ENABLED_PLSQL(true),
    SET_QOSPLAN(true),
    CHECK_QOSPLAN;

    private boolean m_isPerDB;

    private RMOperation()
    {
      m_isPerDB = false;
    }

    private RMOperation(boolean isPerDB)
    {
      m_isPerDB = isPerDB;
    }

    public boolean isPerDBOper()
    {
      return m_isPerDB;
    }
  }

  /**
   * Each constant's name() is the exact key looked up in the capability map, so renaming a
   * constant changes which map entry it reads.
   */
  enum Capability
  {
    DB_VERSION,
    DB_COMPATIBILITY,
    METRIC_VIEW_VERSION,
    INSTANCE_CAGING_KNOB,
    PC_POLICY_INFO,
    MONOLITHIC_RM,
    PER_PDB_RM,
    PDB_NAME,
    SELECTIVE_PDB_MGMT;
  };

  /**
   * Matches by prefix, so "11.2.0.3.0" satisfies both V_11203 and V_1120x. A null string passed to
   * eval throws NullPointerException.
   */
  enum DbVersion
  {
    V_1120x("11.2"),
    V_11201("11.2.0.1"),
    V_11202("11.2.0.2"),
    V_11203("11.2.0.3"),
    V_11204("11.2.0.4"),
    V_121xx("12.1"),
    V_122xx("12.2");

    private final String m_versionStr;

    DbVersion(String versionStr)
    {
      m_versionStr = versionStr;
    }

    boolean eval(String versionStr)
    {
      return versionStr.startsWith(m_versionStr);
    }
  }

  private String m_DBUniqueName;
  private String m_DBVersion;
  private String m_DBCompatibility;
  /**
   * Holds only 1 or 3, because the constructor folds reported "1" and "2" into 1.
   */
  private int    m_MetricsViewVersion;
  private boolean m_InstanceCagingKnob;
  private boolean m_PcPolicyInfo;
  private boolean m_MonolithicRm;
  private boolean m_perPdbRm;
  private boolean m_pdbName;
  private boolean m_selectivePdbMgmt;

  /**
   * Constructor.
   */
  public DBCapability(String dbName, Map<String, String> dbCap) throws DatabaseException
  {
    // Reads the four mandatory capabilities first; any of them missing throws before the optional
    // ones are examined. Every optional flag accepts only the exact strings "1" or "0". An absent
    // optional flag gets a default instead, which is false for all of them except MONOLITHIC_RM.
    m_DBUniqueName = dbName;

    // Mandatory Capabilities
    //
    m_DBVersion = getCapability(
      dbName,
      dbCap,
      Capability.DB_VERSION,
      true);
    m_DBCompatibility = getCapability(
      dbName,
      dbCap,
      Capability.DB_COMPATIBILITY,
      true);
    String metricsViewVersion = getCapability(
      dbName,
      dbCap,
      Capability.METRIC_VIEW_VERSION,
      true);
    // Reported "2" becomes 1, "3" stays 3, and anything else, for example "4", throws Bad_Value
    // for METRIC_VIEW_VERSION.
    if (metricsViewVersion.equals("1") ||
        metricsViewVersion.equals("2"))
    {
      m_MetricsViewVersion = 1;
    }
    else if (metricsViewVersion.equals("3"))
    {
      m_MetricsViewVersion = 3;
    }
    else
    {
      throwDBException(dbName, Capability.METRIC_VIEW_VERSION);
    }
    String instanceCagingSupport =
      getCapability(
        dbName,
        dbCap,
        Capability.INSTANCE_CAGING_KNOB,
        true);
    // Only "1" gives true and only "0" gives false. Values such as "true" or "yes" throw rather
    // than default.
    if (instanceCagingSupport.equals("1") ||
        instanceCagingSupport.equals("0"))
    {
      m_InstanceCagingKnob = instanceCagingSupport.equals("1");
    }
    else
    {
      throwDBException(dbName, Capability.INSTANCE_CAGING_KNOB);
    }

    // Optional Capabilities
    //
    String pcPolicyInfo = getCapability(
      dbName,
      dbCap,
      Capability.PC_POLICY_INFO,
      false);
    if (pcPolicyInfo != null)
    {
      if (pcPolicyInfo.equals("1") ||
          pcPolicyInfo.equals("0"))
      {
        m_PcPolicyInfo = pcPolicyInfo.equals("1");
      }
      else
      {
        throwDBException(dbName, Capability.PC_POLICY_INFO);
      }
    }
    else
    {
      m_PcPolicyInfo = false;
    }
    String monolithicRm = getCapability(
      dbName,
      dbCap,
      Capability.MONOLITHIC_RM,
      false);
    if (monolithicRm != null)
    {
      if (monolithicRm.equals("1") ||
          monolithicRm.equals("0"))
      {
        m_MonolithicRm = monolithicRm.equals("1");
      }
      else
      {
        throwDBException(dbName, Capability.MONOLITHIC_RM);
      }
      // Runs after the MONOLITHIC_RM value is parsed, so a database reporting "0" with version
      // "11.2.0.3.0" passes the 1/0 check and is still rejected here. When the key is absent this
      // check is skipped and the flag defaults to true.
      if (!getMonolithicRm() &&
          (DbVersion.V_11202.eval(getDBVersion()) ||
           DbVersion.V_11203.eval(getDBVersion()) ||
           DbVersion.V_11204.eval(getDBVersion())))
      {
        // only monolithic_rm is expected
        throwDBException(dbName, Capability.MONOLITHIC_RM);
      }
    }
    else
    {
      m_MonolithicRm = true; // default when the capability is not reported
    }
    String perPdbRm = getCapability(
      dbName,
      dbCap,
      Capability.PER_PDB_RM,
      false);
    if (perPdbRm != null)
    {
      if (perPdbRm.equals("1") ||
          perPdbRm.equals("0"))
      {
        m_perPdbRm = perPdbRm.equals("1");
      }
      else
      {
        throwDBException(dbName, Capability.PER_PDB_RM);
      }
    }
    else
    {
      m_perPdbRm = false;
    }
    String pdbName = getCapability(
      dbName,
      dbCap,
      Capability.PDB_NAME,
      false);
    if (pdbName != null)
    {
      if (pdbName.equals("1") ||
          pdbName.equals("0"))
      {
        m_pdbName = pdbName.equals("1");
      }
      else
      {
        throwDBException(dbName, Capability.PDB_NAME);
      }
    }
    else
    {
      m_pdbName = false;
    }
    String selectivePdbMgmt = getCapability(
      dbName,
      dbCap,
      Capability.SELECTIVE_PDB_MGMT,
      false);
    if (selectivePdbMgmt != null)
    {
      if (selectivePdbMgmt.equals("1") ||
          selectivePdbMgmt.equals("0"))
      {
        m_selectivePdbMgmt = selectivePdbMgmt.equals("1");
      }
      else
      {
        throwDBException(dbName, Capability.SELECTIVE_PDB_MGMT);
      }
    }
    else
    {
      m_selectivePdbMgmt = false;
    }
  }

  /**
   * Constructor. Only 11.2.0.2 databases are accepted.
   */
  public DBCapability(String dbName, String dbVer, String dbCompatibility) throws DatabaseException
  {
    m_DBUniqueName = dbName;
    if (DbVersion.V_11202.eval(dbVer))
    {
      m_DBVersion = dbVer;
    }
    else
    {
      MsgPart cause = new MsgPart("Missing_Package");
      cause.addParam(dbName);
      MsgPart action = new MsgPart("Call_Support");
      throw new DatabaseException(new MeasurementDbProblem(cause,action));
    }
    // Fixed profile: metrics view 1, no instance caging, no PC policy info and a monolithic RM.
    // The three PDB-related flags are never set, so they keep Java's default of false.
    m_MetricsViewVersion = 1;
    m_DBCompatibility =  dbCompatibility;
    m_InstanceCagingKnob = false;
    m_PcPolicyInfo = false;
    m_MonolithicRm = true;
  }

  /**
   * Constructor.
   * Create a new DBCapability instance copying an old one.
   */
  public DBCapability(int time, DBCapability other)
  {
    // m_time is a field inherited from JtsImpl. Every field declared in this class is copied from
    // other, and the String fields share the same immutable instances.
    m_time                 = time;
    m_DBUniqueName         = other.m_DBUniqueName;
    m_DBVersion            = other.m_DBVersion;
    m_DBCompatibility      = other.m_DBCompatibility;
    m_MetricsViewVersion   = other.m_MetricsViewVersion;
    m_InstanceCagingKnob   = other.m_InstanceCagingKnob;
    m_PcPolicyInfo         = other.m_PcPolicyInfo;
    m_MonolithicRm         = other.m_MonolithicRm;
    m_perPdbRm             = other.m_perPdbRm;
    m_pdbName              = other.m_pdbName;
    m_selectivePdbMgmt     = other.m_selectivePdbMgmt;
  }

  /**
   * Get the DB name.
   */
  public String getDbName()
  {
    return m_DBUniqueName;
  }

  /**
   * Get the DB version.
   */
  public String getDBVersion()
  {
    return m_DBVersion;
  }

  /**
   * Get the DB compatibility value.
   */
  public String getDBCompatibility()
  {
    return m_DBCompatibility;
  }

  /**
   * Get the metrics view version.
   */
  public int getMetricViewVersion()
  {
    return m_MetricsViewVersion;
  }

  /**
   * Get the instance caging knob.
   */
  public boolean getInstCagingKnob()
  {
    return m_InstanceCagingKnob;
  }

  /**
   * Get PC policy info
   */
  public boolean getPcPolicyInfo()
  {
    return m_PcPolicyInfo;
  }

  /**
   * Get Monolithic RM
   */
  public boolean getMonolithicRm()
  {
    return m_MonolithicRm;
  }

  public boolean getPerPdbRm()
  {
    return m_perPdbRm;
  }

  public boolean getPdbName()
  {
    return m_pdbName;
  }

  /**
   * True only when the database reported both PER_PDB_RM and PDB_NAME as "1".
   */
  public boolean isPdbManageable()
  {
    return m_perPdbRm && m_pdbName;
  }

  public boolean isSelectivePdbMgmt()
  {
    return m_selectivePdbMgmt;
  }

  RMOperation getRMOperation(boolean initOperation, PCLocator.RMTargetState rmTargetState)
  {
    RMOperation rmOperation = RMOperation.NO_ACTION;
    if (DbVersion.V_11202.eval(getDBVersion()) ||
        DbVersion.V_11203.eval(getDBVersion()))
    {
      if (initOperation) // first WLMG init call
      {
        // not expected for 11.2.0.2..3
        rmOperation = RMOperation.NO_ACTION;
      }
      else
      {
        // next WLMG init call, 11.2.0.2/11.2.0.3
        if (PCLocator.RMTargetState.NO_ACTION.equals(rmTargetState))
        {
          // RM may be enabled
          rmOperation = RMOperation.NO_ACTION;
        }
        else if (PCLocator.RMTargetState.RM_ENABLED.equals(rmTargetState))
        {
          // need to verify RM is enabled
          rmOperation = RMOperation.CHECK_ENABLED_SQL;
        }
        else if (PCLocator.RMTargetState.QOSPLAN_ENABLED.equals(rmTargetState))
        {
          // need to verify QOSPLAN is enabled
          rmOperation = RMOperation.CHECK_QOSPLAN;
        }
      }
    }
    else
    {
      if (PCLocator.RMTargetState.NO_ACTION.equals(rmTargetState))
      {
        // RM may be enabled
        rmOperation = RMOperation.NO_ACTION;
      }
      else if (PCLocator.RMTargetState.RM_ENABLED.equals(rmTargetState))
      {
        // need to verify RM is enabled
        rmOperation = RMOperation.CHECK_ENABLED_PLSQL;
      }
      else if (PCLocator.RMTargetState.QOSPLAN_ENABLED.equals(rmTargetState))
      {
        if (initOperation) // first WLMG init call
        {
          // need to enable QOSPLAN
          rmOperation = RMOperation.SET_QOSPLAN;
        }
        else
        {
          // need to verify QOSPLAN is enabled
          rmOperation = RMOperation.CHECK_QOSPLAN;
        }
      }
    }
    return rmOperation;
  }

  public boolean canSetRMPlan()
  {
    if (getDBVersion() != null &&
        !DbVersion.V_11201.eval(getDBVersion()) &&
        !DbVersion.V_11202.eval(getDBVersion()) &&
        !DbVersion.V_11203.eval(getDBVersion()))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public String toString()
  {
    final StringBuilder dbCapStr = new StringBuilder();
    dbCapStr.append("DBCapability data (");
    dbCapStr.append(" DBUniqueName: " + getDbName());
    dbCapStr.append(" DB_VERSION: " + getDBVersion());
    dbCapStr.append(" DB_COMPATIBILITY: " + getDBCompatibility());
    dbCapStr.append(" METRIC_VIEW_VERSION: " + getMetricViewVersion());
    dbCapStr.append(" INSTANCE_CAGING_KNOB: " + getInstCagingKnob());
    dbCapStr.append(" PC_POLICY_INFO: " + getPcPolicyInfo());
    dbCapStr.append(" MONOLITHIC_RM: " + getMonolithicRm());
    dbCapStr.append(" PER_PDB_RM: " + getPerPdbRm());
    dbCapStr.append(" PDB_NAME: " + getPdbName());
    dbCapStr.append(" SELECTIVE_PDB_MGMT: " + isSelectivePdbMgmt());
    dbCapStr.append(" )");
    return dbCapStr.toString();
  }

  /**
   * A key present with a null value returns null, which the optional-capability code treats the
   * same as an absent key. For a mandatory key, throwDBException always throws, so the final
   * return only runs for optional capabilities.
   */
  private static String getCapability(String dbName, Map<String, String> capabilityArray,
                                             Capability capability, boolean mandatory)
                                             throws DatabaseException
  {
    if (capabilityArray.containsKey(capability.name()))
    {
      return capabilityArray.get(capability.name());
    }
    if (mandatory)
    {
      throwDBException(dbName, capability);
    }
    return null;
  }

  /**
   * Both a missing mandatory key and a malformed value produce this same Bad_Value cause, with the
   * capability name and then the database ID as parameters, plus a Call_Support action.
   */
  private static void throwDBException(String dbID, Capability capability) throws DatabaseException
  {
    MsgPart cause = new MsgPart("Bad_Value");
    cause.addParam(capability.name());
    cause.addParam(dbID);
    MsgPart action = new MsgPart("Call_Support");
    throw new DatabaseException(new MeasurementDbProblem(cause,action));
  }
}
