package oracle.wlm.rulefacts;

import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.wlm.dbwlm.dbruntime.DBRuntime;

/**
 * PDBSharesKnobImpl implements the interface to make it so () for a PDB shares change
 *
 */
public final class PDBSharesKnobImpl implements KnobChgCommon {
  private final DBRuntime m_dbRuntime;
  private final PDBShares m_pdbShares;

  /**
   * @param dbRuntime
   *          The DBRuntime which will be updated
   * @param pdbShares
   *          The new PDBShares value
   */
  public PDBSharesKnobImpl(final DBRuntime dbRuntime, final PDBShares pdbShares) {
    // Rejecting unknown shares here means makeItSo only ever applies a PDBShares whose map is
    // known.
    if (dbRuntime == null || pdbShares == null || !pdbShares.getKnownShares()) {
      throw new IllegalArgumentException();
    }
    m_dbRuntime = dbRuntime;
    m_pdbShares = pdbShares;
  }

  @Override
  public void makeItSo(final WLMMediator mediator) {
    // The mediator is not used. The update goes straight to the DBRuntime given at construction.
    m_dbRuntime.updatePdbShares(m_pdbShares);
  }
}
