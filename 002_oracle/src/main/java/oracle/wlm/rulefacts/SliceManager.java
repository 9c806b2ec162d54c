package oracle.wlm.rulefacts;

/**
 * Interface implemented by objects that execute operations relating to a
 * slice.
 */
public interface SliceManager {
  /**
   * Get server pool ID.
   */
  public String getSpId();
}
