package oracle.wlm.rulefacts;

/**
 * A PDB (pluggable database) target, identified by server pool, slice
 * and PDB name, along with the manager that operates on its shares.
 */
public class TargetPDB extends JtsImpl {
  private static final long serialVersionUID = 1L;

  private final String m_spId;         // server pool id
  private final String m_sliceName;    // name of given slice
  private final String m_pdbName;      // name of given pdb
  /**
   * This stays null until setPdbSharesMgr is called.
   */
  private PDBSharesManager m_pdbSharesMgr;

  public TargetPDB(int time, String spId, String sliceName, String pdbName) {
    super(time);
    m_spId = spId;
    m_sliceName = sliceName;
    m_pdbName = pdbName;
    m_pdbSharesMgr = null;

    return;
  }

  public String getSpId() {
    return m_spId;
  }

  /**
   * Convenience method to return the slice name corresponding to the given
   * PDB target.
   */
  public String getSliceName() {
    return m_sliceName;
  }

  public String getPdbName() {
    return m_pdbName;
  }

  /**
   * Slice ID for the slice corresponding to the given PDB target.
   */
  public String getSliceId() {
    // Same "spId:sliceName" format as TargetSlice and SliceCpus, so facts can be joined on it.
    return m_spId + ":" + m_sliceName;
  }

  /**
   * Convenience method to get composite spId (and slice) and PDB identifier.
   * This creates a unique identifier across server pools in same cluster.
   */
  public String getSlicePdbId() {
    // For example, "sp1", "s1" and "pdb1" give "sp1:s1:pdb1". Uniqueness holds only while no part
    // contains a colon.
    return m_spId + ":" + m_sliceName + ":" + m_pdbName;
  }

  /**
   * Sets PDB interface manager corresponding to the given PDB target.
   */
  public void setPdbSharesMgr(PDBSharesManager pdbSharesMgr) {
    m_pdbSharesMgr = pdbSharesMgr;
  }

  /**
   * Gets PDB interface manager corresponding to the given PDB target.
   */
  public PDBSharesManager getPdbSharesMgr() {
    return m_pdbSharesMgr;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TargetPDB [");
    // The shares manager is left out of this text.
    sb.append("time=").append(m_time).append(", ");
    sb.append("spId=").append(m_spId).append(", ");
    sb.append("sliceName=").append(m_sliceName).append(", ");
    sb.append("pdbName=").append(m_pdbName);
    sb.append(" ]");
    return sb.toString();
  }
}
