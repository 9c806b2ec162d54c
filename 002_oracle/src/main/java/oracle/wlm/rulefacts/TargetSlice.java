package oracle.wlm.rulefacts;

/**
 * Slice Target facts record which slices have been targeted.
 * The tie-in with other targets is the common slice identifier
 * (= server pool + slice name).
 */
public class TargetSlice extends JtsImpl {
  private static final long serialVersionUID = 1L;

  private final String m_spId;        // server pool id
  private final String m_sliceName;   // name of given slice
  /**
   * This stays null until setSliceMgr is called.
   */
  private SliceManager m_sliceMgr;
  
  public TargetSlice(int time, String spId, String sliceName) {
    super(time);
    m_spId = spId;
    m_sliceName = sliceName;
    m_sliceMgr = null;
    return;
  }
  
  public String getSpId() {
    return m_spId;
  }

  public String getSliceName() {
    return m_sliceName;
  }

  /**
   * Convenience method to get composite spId and slice name identifier.
   * This creates a unique identifier across server pools in same cluster.
   */
  public String getSliceId() {
    // For example, "sp1" and "s1" give "sp1:s1". This is the same format SliceCpus, TargetPDB and
    // TargetRes build, which is what ties those facts to this slice.
    return m_spId + ":" + m_sliceName;
  }
  
  /**
   * Sets slice interface manager corresponding to the given slice target.
   */
  public void setSliceMgr(SliceManager sliceMgr) {
    this.m_sliceMgr = sliceMgr;
  }

  /**
   * Gets slice interface manager corresponding to the given slice target.
   */
  public SliceManager getSliceMgr() {
    return m_sliceMgr;
  }
}
