package oracle.wlm.rulefacts;

/**
 * Assessment of slice CPUs:
 * - configured CPUs; and
 * - actual physical CPUs.
 */
public class SliceCpus extends JtsImpl {
  private final String m_spId;        // server pool id
  private final String m_sliceName;   // name of given slice
  private final int m_configCpus;     // number of configured CPUs for slice
  private final int m_physCpus;       // actual number of CPUs for slice
  private final boolean m_cpusKnown;  // If false, specified configCpus and
                                      // physCpus values are unreliable

  public SliceCpus(int time, String spId, String sliceName, int configCpus,
                   int physCpus, boolean cpusKnown) {
    // Counts are stored even when cpusKnown is false, so check getCpusKnown before relying on
    // them.
    super(time);
    m_spId = spId;
    m_sliceName = sliceName;
    m_configCpus = configCpus;
    m_physCpus = physCpus;
    m_cpusKnown = cpusKnown;

    return;
  }

  public String getSpId() {
    return m_spId;
  }

  public String getSliceName() {
    return m_sliceName;
  }

  /**
   * Number of CPUs specified in configuration for slice.
   */
  public int getConfigCpus() {
    return m_configCpus;
  }

  /**
   * Number of CPUs mapped to slice.
   */
  public int getPhysCpus() {
    return m_physCpus;
  }

  /**
   * Convenience method to get composite slice identifier.
   */
  public String getSliceId() {
    // For example, pool "sp1" and slice "s1" give "sp1:s1", the same format the target facts use
    // for their slice id.
    return m_spId + ":" + m_sliceName;
  }

  /**
   * Whether getConfigCpus() and getPhysCpus() values are reliable.
   */
  public boolean getCpusKnown() {
    return m_cpusKnown;
  }
  
  @Override
  public String toString() {
    return "SliceCpus(" + m_time + ", \"" + m_spId + "\", \"" + m_sliceName +
           "\", " + m_configCpus + ", " + m_physCpus + ", " + m_cpusKnown + ")";
  }
}
