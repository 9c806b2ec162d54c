package oracle.wlm.rulefacts;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

/**
 * PDBShareMove represents the percentage of shares to move from donors to recipients.
 *
 */
public class PDBShareMove implements LoggableFact {
  /**
   * Default for the no-argument constructor. The other constructor and the setter accept any
   * double without a range check.
   */
  private static final double DEFAULT_SHARE_MOVE_PERCENT = 0.3;

  /*
   * The percentage of shares to redistribute
   */
  private double m_shareMovePercent;

  /**
   * Constructor for empty PDBShareMove fact. Initialized PDBShareMove with default static constant
   */
  public PDBShareMove() {
    m_shareMovePercent = DEFAULT_SHARE_MOVE_PERCENT;
  }

  /**
   * Normal constructor for PDBShareMove.
   *
   * @param shareMovePercent
   *          The percentage of shares to redistribute
   */
  public PDBShareMove(double shareMovePercent) {
    m_shareMovePercent = shareMovePercent;
  }

  /**
   * @return the percentage of shares to redistribute
   */
  public double getShareMovePercent() {
    return m_shareMovePercent;
  }

  /**
   * @param shareMovePercent
   *          the percentage of shares to redistribute
   */
  public void setShareMovePercent(double shareMovePercent) {
    m_shareMovePercent = shareMovePercent;
  }

  @Override
  public String toString() {
    return "PDBShareMove(shareMovePercent:" + m_shareMovePercent + ")";
  }

  @Override
  public String logFact() {
    StringBuilder logMsg = new StringBuilder();
    // Wraps the fact text in the begin and end fact tags and ends with a newline, so each logged
    // fact is a delimited line of its own.
    String bf = LogTags.getTag("LogTags.BeginFact");
    String ef = LogTags.getTag("LogTags.EndFact");
    logMsg.append(bf).append(toString()).append(ef).append("\n");
    return logMsg.toString();
  }
}
