package oracle.wlm.dbwlm.dbruntime;

import java.util.Map;

import oracle.wlm.rulefacts.JtsImpl;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;

/**
 * When adding capabilities to the database a new constant needs to be added to the Capability enum.
 * The name of each enum constant is the key looked up in the capability map.
 * 
 */
public class MGMTDBCapability extends JtsImpl {

  private static final long serialVersionUID = 0L;

  /**
   * Each constant's name() is the literal key looked up in the capability map, so renaming a
   * constant changes which database entry is read.
   */
  private static enum Capability
  {
    // DB VERSION Capability begins
    DB_VERSION,
    // DB COMPATIBILITY Capability begins
    DB_COMPATIBILITY,
    // CHMOS CPU Type Capability begins
    CHMOS_CPU_TYPE,
    // CHMOS CPU Usage Capability begins
    CHMOS_CPU_USAGE
  }

  private String m_MGMTDBVersion;
  private String m_MGMTDBCompatibility;
  private boolean m_chmosCpuType; // this tells whether we can use CHMOS to fetch CPU Type... 
  private boolean m_chmosCpuUsage; // this tells whether we can use CHMOS to fetch CPU Usage Percentage...

  /**
   * Constructs a MGMTDBCapability from a map returned from the database.
   * 
   * @param mgmtdbCap the map fetched from the database
   */
  public MGMTDBCapability(Map<String, String> mgmtdbCap)
  {
    // All four capabilities are requested as mandatory, so a map lacking any of these keys throws
    // Wlmf-3027 before construction finishes.
    m_MGMTDBVersion = getCapability(mgmtdbCap, Capability.DB_VERSION, true);
    m_MGMTDBCompatibility = getCapability(mgmtdbCap, Capability.DB_COMPATIBILITY, true);
    
    String chmosCpuTypeSupport = getCapability(mgmtdbCap, Capability.CHMOS_CPU_TYPE, true); 
    // Only the exact string "1" counts as support; "0", "true" or " 1" all give false.
    m_chmosCpuType = chmosCpuTypeSupport.equals("1"); // boolean m_chmosCpuType
    
    // Lacking either CHMOS capability aborts construction. An instance built from a map therefore
    // always reports true for both flags.
    if (!m_chmosCpuType) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmf-3027"); 
    }
    
    String chmosCpuUsageSupport = getCapability(mgmtdbCap, Capability.CHMOS_CPU_USAGE, true);
    m_chmosCpuUsage = chmosCpuUsageSupport.equals("1");
    if (!m_chmosCpuUsage) {
      throw new WLMUncheckedInfrastructureProblemException("Wlmf-3027");
    }
  }

  /**
   * Constructs a MGMTDBCapability from an existing MGMTDBCapability and a timestamp.
   * 
   * @param time the time stamp for this MGMTDBCapability
   * @param other the MGMTDBCapability the new MGMTDBCapability will be based on
   */
  public MGMTDBCapability(int time, MGMTDBCapability other)
  {
    // m_time is inherited from JtsImpl. Only the timestamp differs from other; no map lookup
    // happens, so the Wlmf-3027 checks are not repeated.
    this.m_time = time;
    this.m_MGMTDBVersion = other.m_MGMTDBVersion;
    this.m_MGMTDBCompatibility = other.m_MGMTDBCompatibility;
    this.m_chmosCpuType = other.m_chmosCpuType;
    this.m_chmosCpuUsage = other.m_chmosCpuUsage;
  }

  // Getters

  public String getMGMTDBVersion()
  {
    return m_MGMTDBVersion;
  }
  
  public String getMGMTDBCompatibility()
  {
    return m_MGMTDBCompatibility;
  }

  public boolean getChmosCpuType()
  {
    return m_chmosCpuType;
  }
  public boolean getChmosCpuUsage()
  {
    return m_chmosCpuUsage;
  }

  // Looks up a capability by its enum name; a missing mandatory capability is an error.
  private static String getCapability(Map<String, String> capabilityMap, Capability capability,
      boolean mandatory)
  {
    // The key's presence is what counts. A key that maps to null returns null rather than being
    // treated as missing. Null is returned for an absent key only when mandatory is false.
    if (capabilityMap.containsKey(capability.name()))
      return capabilityMap.get(capability.name());
    else if (mandatory)
    {
      throw new WLMUncheckedInfrastructureProblemException("Wlmf-3027");
    }
    return null;
  }
  /**
   * Returns a logging string containing all of the member information's values
   * 
   * @return Name of this MGMTDBCapability and a description of its member data
   */
  public String toString()
  {
    StringBuilder mgmtdbCapStr = new StringBuilder();
    mgmtdbCapStr.append("MGMTDBCapability data (");
    mgmtdbCapStr.append(" MGMTDB_VERSION: " + getMGMTDBVersion() );
    mgmtdbCapStr.append(" MGMTDB_COMPATIBILITY: " + getMGMTDBCompatibility() );
    mgmtdbCapStr.append(" CHMOS_CPU_TYPE: " + getChmosCpuType() );
    mgmtdbCapStr.append(" CHMOS_CPU_USAGE: " + getChmosCpuUsage() );
    mgmtdbCapStr.append(" )");
    return mgmtdbCapStr.toString();
  }
}
