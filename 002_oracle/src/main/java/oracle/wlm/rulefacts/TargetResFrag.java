package oracle.wlm.rulefacts;

import java.util.GregorianCalendar;

/**
 * <p>
 * The target resource of a frag plan.
 * </p><p>
 * Note: See HistFact.java for further discussion of what is needed to 
 * correctly implement a TargetResFrag instance's <code>since</code> member.
 */
public class TargetResFrag extends JtsImpl implements HistFact {
  private static final long serialVersionUID = 1L;

  /**
   * No constructor sets any field, so each stays null until its setter runs, and a null part shows
   * up as "null" in the ids.
   */
  private String m_spId;        // server pool id
  private String m_sliceName;   // name of given slice
  private String m_pdbName;     // name of given pdb fragment

  // The time the resource has become a target
  private GregorianCalendar m_since;

  // The resource being managed
  private String m_resourceName;

  public String getSpId() {
    return m_spId;
  }

  public void setSpId(String spId) {
    this.m_spId = spId;
  }

  /**
   * Convenience method to return the slice name corresponding to the given
   * resource target.
   */
  public String getSliceName() {
    return m_sliceName;
  }

  public void setSliceName(String sliceName) {
    this.m_sliceName = sliceName;
  }

  public String getPdbName() {
    return m_pdbName;
  }

  public void setPdbName(String pdbName) {
    this.m_pdbName = pdbName;
  }

  /**
   * Convenience method to get composite spId and slice identifier.
   * This creates a unique identifier across server pools in same cluster.
   */
  public String getSliceId() {
    // Same "spId:sliceName" format as TargetSlice and TargetRes, so fragment targets can be
    // matched to their slice.
    return m_spId + ":" + m_sliceName;
  }

  /**
   * Convenience method to get composite slice and PDB identifier.
   * This creates a unique identifier across PDBs in a given slice.
   */
  public String getSlicePdbId() {
    // For example, "sp1", "s1" and "pdb1" give "sp1:s1:pdb1", the same form as
    // TargetPDB.getSlicePdbId.
    return m_spId + ":" + m_sliceName + ":" + m_pdbName;
  }

  /**
   * Convenience method to get composite slice and PDB identifier and res identifier.
   */
  public String getResFragId() {
    // A dot separates the resource. For example, "sp1", "s1", "pdb1" and "cpu" give
    // "sp1:s1:pdb1.cpu".
    return getSlicePdbId() + "." + m_resourceName;
  }

  public GregorianCalendar getSince() {
    return m_since;
  }

  public void setSince(GregorianCalendar since) {
    this.m_since = since;
  }

  public String getResourceName() {
    return m_resourceName;
  }

  public void setResourceName(String resourceName) {
    this.m_resourceName = resourceName;
  }
  
  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append("TargetResFrag (spId: ").append(m_spId);
    str.append(", sliceName: ").append(m_sliceName);
    str.append(", pdbName: ").append(m_pdbName);
    str.append(", resourceName: ").append(m_resourceName);
    str.append(")");
    return str.toString();
  }
}
