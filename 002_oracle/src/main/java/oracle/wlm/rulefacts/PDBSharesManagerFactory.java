package oracle.wlm.rulefacts;

/**
 * Implementations of PDBSharesManagerFactory convert a database name into an instance
 * of PDBSharesManager.
 *
 */
public interface PDBSharesManagerFactory {

  /**
   * dbId is a database name, matching what PDBSharesManager.getDbId returns.
   */
  public PDBSharesManager getPDBSharesManager(String dbId);

}
