/*
 * Serializable fact holding an integer hi and lo pair that stays settable after construction. The
 * no-arg constructor starts both values at zero, and logFact wraps toString in begin and end fact
 * tags.
 */
package oracle.wlm.rulefacts;

import java.io.Serializable;

import oracle.wlm.servercommon.log.LogTags;
import oracle.wlm.servercommon.log.LoggableFact;

public class CgRange implements Serializable, LoggableFact
{
  private static final long serialVersionUID = 1L;
  private int m_hi;
  private int m_lo;

  public CgRange()
  {
    m_hi = 0;
    m_lo = 0;
  }

  /**
   * Arguments come hi first, then lo, and are stored as given.
   */
  public CgRange(int hi, int lo)
  {
    m_hi = hi;
    m_lo = lo;
  }

  public int getHi()
  {
    return m_hi;
  }

  public void setHi(int hi)
  {
    m_hi = hi;
  }

  public int getLo()
  {
    return m_lo;
  }

  public void setLo(int lo)
  {
    m_lo = lo;
  }

  @Override
  public String toString()
  {
    return "CgRange(hi:" + m_hi + ", lo: " + m_lo + ")";
  }

  @Override
  public String logFact()
  {
    // The tags come from LogTags by name, and a newline closes each entry.
    StringBuilder logMsg = new StringBuilder();
    String bf = LogTags.getTag("LogTags.BeginFact");
    String ef = LogTags.getTag("LogTags.EndFact");
    logMsg.append(bf).append(toString()).append(ef).append("\n");

    return (logMsg.toString());
  }
};
