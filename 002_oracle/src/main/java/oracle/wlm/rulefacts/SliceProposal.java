package oracle.wlm.rulefacts;

public final class SliceProposal extends ProposalCommon {

  private static final long serialVersionUID = 1L;
  private boolean m_noneAvailable = false;

  /**
   * Constructs a new SliceProposal.
   */
  public SliceProposal() {
    // Every instance is an Adj_SP_Slice_Cpus proposal.
    super(ProposalType.Adj_SP_Slice_Cpus);
  }

  /**
   * @return true if no slice can donate CPUs
   */
  public boolean getNoneAvailable() {
    return m_noneAvailable;
  }

  /**
   * @param value
   *          true if no slice can donate CPUs
   */
  public void setNoneAvailable(boolean value) {
    m_noneAvailable = value;
  }
}
