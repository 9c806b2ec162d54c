package oracle.wlm.rulefacts;

/**
 * <p>
 * Server pool type.
 * </p>
 */
public enum SpType {
  /**
   * The stored string is lower case, so for example Rac.name() is "Rac" while getSpType() is
   * "rac".
   */
  Rac     ("rac"),
  Generic ("generic"),
  ohs     ("ohs"),      // FMW
  oc4j    ("oc4j");     // FMW

  private final String m_spType;

  private SpType(String spType) {
    m_spType = spType;
  }

  public String getSpType() {
    return m_spType;
  }
}
