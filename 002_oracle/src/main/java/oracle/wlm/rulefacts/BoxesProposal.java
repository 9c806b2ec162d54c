package oracle.wlm.rulefacts;

public final class BoxesProposal extends ProposalCommon {

  private static final long serialVersionUID = 1L;
  private boolean m_noneAvailable = false;

  /**
   * Constructs a new BoxesProposal.
   */
  public BoxesProposal() {
    // Every instance is an Adj_SP_Sizes proposal.
    super(ProposalType.Adj_SP_Sizes);
  }

  /**
   * @return true if no server pool can donate a server
   */
  public boolean getNoneAvailable() {
    return m_noneAvailable;
  }

  /**
   * @param value
   *          true if no server pool can donate a server
   */
  public void setNoneAvailable(boolean value) {
    m_noneAvailable = value;
  }
}
