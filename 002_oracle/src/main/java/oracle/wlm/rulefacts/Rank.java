/*
 * Five ordered levels, each pairing its display string with a number from 1 for Lowest to 5 for
 * Highest.
 */
package oracle.wlm.rulefacts;

public enum Rank
{
  Lowest("Lowest", 1),
  Low("Low", 2),
  Medium("Medium", 3),
  High("High", 4),
  Highest("Highest", 5)
  ;

  private final String m_rank;
  private final int m_numericRank;

  private Rank(String rank, int numericRank)
  {
    m_rank = rank;
    m_numericRank = numericRank;
  }

  public String getRank()
  {
    return m_rank;
  }

  public int getNumericRank()
  {
    return m_numericRank;
  }
}
