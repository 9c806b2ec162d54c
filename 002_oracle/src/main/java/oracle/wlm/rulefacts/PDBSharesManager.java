package oracle.wlm.rulefacts;

/**
 * Interface to update PdbShares for supported dbId.
 *
 */
public interface PDBSharesManager {

  /**
   * @return the database name for which this manager object belongs to
   */
  public String getDbId();

  /**
   * Update the PDBShares for the database with a knob implementation. When caller invokes makeItSo
   * on returned knob implementation, DBWLM gets a call to set new pdb shares for the database.
   *
   * @param pdbShares
   *          The new PDB shares for the database.
   */
  public KnobChgCommon getPdbSharesKnobImpl(PDBShares pdbShares);

}
