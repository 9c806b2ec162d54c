package oracle.wlm.rulefacts;

public final class CgMapProposal extends ProposalCommon {

  private static final long serialVersionUID = 1L;
  private boolean m_noDonors = false;

  /**
   * Constructs a new CgMapProposal.
   */
  public CgMapProposal() {
    // Every instance is a Change_Cgm proposal.
    super(ProposalType.Change_Cgm);
  }

  /**
   * @return true if there are no donor performance classes
   */
  public boolean getNoDonors() {
    return m_noDonors;
  }

  /**
   * @param value
   *          true if there are no donor performance classes
   */
  public void setNoDonors(boolean value) {
    m_noDonors = value;
  }
}
