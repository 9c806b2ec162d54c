package oracle.wlm.rulefacts;

import java.util.GregorianCalendar;

/**
 * <p>
 * The target resource of a plan.
 * </p><p>
 * Note: See HistFact.java for further discussion of what is needed to 
 * correctly implement a TargetRes instance's <code>since</code> member.
 */
public class TargetRes extends JtsImpl implements HistFact {
  private static final long serialVersionUID = 1L;

  /**
   * No constructor sets any field, so each stays null until its setter runs, and a null part is
   * joined into the ids as the text "null".
   */
  private String m_spId;        // server pool id
  private String m_sliceName;   // name of given slice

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

  /**
   * Convenience method to get composite spId and slice name identifier.
   * This creates a unique identifier across server pools in same cluster.
   */
  public String getSliceId() {
    // Same "spId:sliceName" format as TargetSlice, so targets can be matched by slice.
    return m_spId + ":" + m_sliceName;
  }

  /**
   * Convenience method to get composite spId and slice and res identifier.
   * This creates a unique identifier across server pools in same cluster.
   */
  public String getResId() {
    // A dot, not a colon, separates the resource. For example, "sp1", "s1" and "cpu" give
    // "sp1:s1.cpu".
    return getSliceId() + "." + m_resourceName;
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
    str.append("TargetRes (spId: ").append(m_spId);
    str.append(", sliceName: ").append(m_sliceName);
    str.append(", resourceName: ").append(m_resourceName);
    str.append(")");
    return str.toString();
  }
}
