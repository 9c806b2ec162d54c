package oracle.wlm.rulefacts;

public final class PDBProposal extends ProposalCommon {

  private static final long serialVersionUID = 1L;
  /**
   * Both flags start false and change only through their setters.
   */
  private boolean m_noDonors = false;
  private boolean m_notCDB = false;

  /**
   * Constructs a new PDBProposal.
   */
  public PDBProposal() {
    // Every instance is an Adj_PDB_Shares proposal.
    super(ProposalType.Adj_PDB_Shares);
  }

  /**
   * @return true if there are no PDBs with excess shares
   */
  public boolean getNoDonors() {
    return m_noDonors;
  }

  /**
   * @param value
   *          true if there are no PDBs with excess shares
   */
  public void setNoDonors(boolean value) {
    m_noDonors = value;
  }

  /**
   * @return true if the database is not a CDB
   */
  public boolean getNotCDB() {
    return m_notCDB;
  }

  /**
   * @param value
   *          true if the database is not a CDB
   */
  public void setNotCDB(boolean value) {
    m_notCDB = value;
  }
}
