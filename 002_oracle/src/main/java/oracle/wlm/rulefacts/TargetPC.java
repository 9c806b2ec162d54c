/*
 * Mutable fact for a targeted PC, filled in through setters after construction with its name, the
 * time it became a target, the plan's objective rank and how the target was derived. Every field
 * starts null until set, and toString prints whatever is present.
 */
package oracle.wlm.rulefacts;

import java.util.GregorianCalendar;

/**
 * See JavaDoc for TargetRes.java
 *
 */
public class TargetPC extends JtsImpl implements HistFact {
  private static final long serialVersionUID = 1L;

  // The targeted PC
  private String m_pcName;

  // The time the PC has become a target
  private GregorianCalendar m_since;

  // The Plan's objective settings for the PC
  private Rank m_poRank;

  private TargetDerivation m_derivation;

  public String getPcName() {
    return m_pcName;
  }

  public void setPcName(String pcName) {
    this.m_pcName = pcName;
  }

  /**
   * Returns the stored calendar itself, so a caller that changes it also changes this fact's since
   * time.
   */
  public GregorianCalendar getSince() {
    return m_since;
  }

  /**
   * Keeps the caller's calendar object as is, so later changes to it are seen here.
   */
  public void setSince(GregorianCalendar since) {
    this.m_since = since;
  }

  public Rank getPoRank() {
    return m_poRank;
  }

  public void setPoRank(Rank poRank) {
    this.m_poRank = poRank;
  }

  public TargetDerivation getDerivation() {
    return m_derivation;
  }

  public void setDerivation(TargetDerivation derivation) {
    m_derivation = derivation;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TargetPC [");
    sb.append("m_derivation=").append(m_derivation).append(", ");
    sb.append("m_pcName=").append(m_pcName).append(", ");
    sb.append("m_poRank=").append(m_poRank).append(", ");
    sb.append("m_since=").append(m_since).append("]");
    return sb.toString();
  }
}
