package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * PDBShareRange represents the percentage range around the average shares per PDB. The PDB shares
 * forms a range of from lo% to hi% and PDBs with shares in this range do not need redistribution
 *
 */
public class PDBShareRange implements LoggableFact {

  /*
   * The max range percentage for shares assigned to one PDB
   */
  private int m_hi;

  /*
   * The min range percentage for shares assigned to one PDB
   */
  private int m_lo;

  /**
   * Constructor for empty PDBShareRange fact. Initializes both bounds to 0.
   *
   */
  public PDBShareRange() {
    // With both bounds 0, the range covers only 0% until real bounds are set.
    m_hi = 0;
    m_lo = 0;
  }

  /**
   * Normal constructor for PDBShareRange.
   *
   * @param hi
   *          Max range percentage for shares assigned to one PDB
   * @param lo
   *          Min range percentage for shares assigned to one PDB
   */
  public PDBShareRange(int hi, int lo) {
    // Argument order is hi first, then lo. Neither the constructors nor the setters check that lo
    // is not above hi.
    m_hi = hi;
    m_lo = lo;
  }

  /**
   * @return the max range percentage for shares assigned to one PDB
   */
  public int getHi() {
    return m_hi;
  }

  /**
   * @param value
   *          for hi range set to this instance.
   */
  public void setHi(int value) {
    m_hi = value;
  }

  /**
   * @return the min range percentage for shares assigned to one PDB
   */
  public int getLo() {
    return m_lo;
  }

  /**
   * @param value
   *          for lo range set to this instance.
   */
  public void setLo(int value) {
    m_lo = value;
  }

  @Override
  public String toString() {
    return "PDBShareRange(hi:" + m_hi + ", lo: " + m_lo + ")";
  }

  @Override
  public String logFact() {
    StringBuilder logMsg = new StringBuilder();
    // Same framing as PDBShareMove: toString between the begin and end fact tags, then a newline.
    String bf = LogTags.getTag("LogTags.BeginFact");
    String ef = LogTags.getTag("LogTags.EndFact");
    logMsg.append(bf).append(toString()).append(ef).append("\n");
    return logMsg.toString();
  }
}
