package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.datacollection.CycleId;

/**
 * This is the PDReportsCpuInfo fact object
 */
public class PDReportsCpuInfo extends JtsImpl implements CycleId {
  private static final long serialVersionUID = 1L;

  private final String m_cycleId;

  private final String m_physDomainId;

  /**
   * PDReportsCpuInfo fact constructor
   * 
   * @param cycleId
   *          This fact's cycleId
   * @param physDomainId
   *          Physical domain identifier, i.e., the master node name
   */
  public PDReportsCpuInfo(String cycleId, String physDomainId) {
    // Unlike the two constructors below, this one passes no time to the superclass.
    m_cycleId = cycleId;
    m_physDomainId = physDomainId;
  }

  /**
   * Internal constructor
   * 
   * @param time
   *          The time associated with the fact (per WLM Fact standards)
   * @param other
   *          An instance of PDReportsCpuInfo to copy everything over from
   */
  public PDReportsCpuInfo(int time, PDReportsCpuInfo other) {
    // Copies both identifiers and takes the new fact time.
    super(time);
    m_cycleId = other.m_cycleId;
    m_physDomainId = other.m_physDomainId;
  }

  /**
   * Internal constructor to copy facts.
   * 
   * @param time
   *          The time associated with the fact (per WLM Fact standards)
   * @param cycleId
   *          cycle ID of the fact
   * @param physDomainId
   *          Physical domain identifier, i.e., the master node name
   */
  public PDReportsCpuInfo(int time, String cycleId, String physDomainId) {
    super(time);
    m_cycleId = cycleId;
    m_physDomainId = physDomainId;
  }

  @Override
  public String getCycleId() {
    return m_cycleId;
  }

  /**
   * @return Physical domain identifier, i.e., the master node name
   */
  public String getPhysDomainId() {
    return m_physDomainId;
  }

  /**
   * The class literal is defined here for convenience.
   * 
   * @return The class literal
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static Class<PDReportsCpuInfo> getClassLiteral() {
    // Returns PDReportsCpuInfo.class itself. The raw type only routes the assignment, and its
    // warnings are suppressed.
    Class clazz = PDReportsCpuInfo.class;
    return clazz;
  }

  @Override
  public String toString() {
    return "PDReportsCpuInfo [time = " + getTime() + ", cycleId = " + m_cycleId + ", physDomainId = " + m_physDomainId + "]";
  }
}
