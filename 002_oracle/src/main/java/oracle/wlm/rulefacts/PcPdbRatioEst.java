package oracle.wlm.rulefacts;

/**
 * Mutable fact: every field has a setter, so the composite ids below change whenever spId, slice
 * name or PDB name is set.
 */
public class PcPdbRatioEst extends JtsImpl {
  private static final long serialVersionUID = 1L;

  /**
   * The PC name
   */
  private String m_pcName;

  /**
   * The service instance id
   */
  private String m_spId;

  /**
   * The slice name
   */
  private String m_sliceName;

  /**
   * The PDB name
   */
  private String m_pdbName;

  /**
   * The estimated proportion of the PC that is consumed by the PDB.
   */
  private double m_ratio;

  /**
   * Constructor for empty PcPdbRatioEst
   */
  public PcPdbRatioEst() {
    // Text fields default to empty strings and the ratio to 0.0. No time is passed to the
    // superclass.
    m_pcName = "";
    m_spId = "";
    m_sliceName = "";
    m_pdbName = "";
    m_ratio = 0.0;
  }

  /**
   * Constructs a new PcPdbRatioEst
   *
   * @param pcName
   *          the PC name
   * @param spId
   *          the service instance id
   * @param sliceName
   *          the slice name
   * @param pdbName
   *          the PDB name
   * @param ratio
   *          the estimated proportion of the PC that is consumed by the PDB.
   * @param time
   *          The time associated with the fact (per WLM Fact standards)
   */
  public PcPdbRatioEst(String pcName, String spId, String sliceName, String pdbName, double ratio, int time) {
    super(time);
    m_pcName = pcName;
    m_spId = spId;
    m_sliceName = sliceName;
    m_pdbName = pdbName;
    m_ratio = ratio;
  }

  /**
   * @return the pcName
   */
  public String getPcName() {
    return m_pcName;
  }

  /**
   * @param pcName
   *          the pcName to set
   */
  public void setPcName(final String pcName) {
    m_pcName = pcName;
  }

  /**
   * @return the spId
   */
  public String getSpId() {
    return m_spId;
  }

  /**
   * @param spId
   *          the spId to set
   */
  public void setSpId(final String spId) {
    m_spId = spId;
  }

  /**
   * @return the sliceName
   */
  public String getSliceName() {
    return m_sliceName;
  }

  /**
   * @param sliceName
   *          the sliceName to set
   */
  public void setSliceName(final String sliceName) {
    m_sliceName = sliceName;
  }

  /**
   * @return the sliceId
   */
  public String getSliceId() {
    // Example: spId "sp1" and slice "s1" give "sp1:s1". The parts are joined without escaping.
    return m_spId + ":" + m_sliceName;
  }

  /**
   * @return the pdbName
   */
  public String getPdbName() {
    return m_pdbName;
  }

  /**
   * @param pdbName
   *          the pdbName to set
   */
  public void setPdbName(final String pdbName) {
    m_pdbName = pdbName;
  }

  /**
   * @return the slicePdbId
   */
  public String getSlicePdbId() {
    // Adds the PDB name to the slice id: "sp1:s1:pdb1". Its prefix always equals getSliceId for
    // the same fact.
    return m_spId + ":" + m_sliceName + ":" + m_pdbName;
  }

  /**
   * @return the ratio
   */
  public double getRatio() {
    return m_ratio;
  }

  /**
   * @param ratio
   *          the ratio to set
   */
  public void setRatio(final double ratio) {
    m_ratio = ratio;
  }

  @Override
  public String toString() {
    return "PcPdbRatioEst("
           + "time:" + m_time
           + ", pcName:\"" + m_pcName
           + "\", spId:\"" + m_spId
           + "\", sliceName:\"" + m_sliceName
           + "\", pdbName:\"" + m_pdbName
           + "\", ratio:" + m_ratio + ")";

  }
}
