package oracle.wlm.rulefacts;

/**
 * Kind of a performance objective: its mode and whether it is only measured.
 */
public class PoType {
  private final PoMode m_poMode;
  private final boolean m_measureOnly;

  public PoType(PoMode poMode, boolean measureOnly) {
    m_poMode = poMode;
    m_measureOnly = measureOnly;
  }

  public PoMode getPoMode() {
    return m_poMode;
  }

  public boolean getMeasureOnly() {
    return m_measureOnly;
  }

  @Override
  public String toString() {
    return "PoType(" + m_poMode + ", measureOnly=" + m_measureOnly + ")";
  }
}
