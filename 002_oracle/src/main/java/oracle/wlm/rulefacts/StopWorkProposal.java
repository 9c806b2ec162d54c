package oracle.wlm.rulefacts;

public final class StopWorkProposal extends ProposalCommon {

  private static final long serialVersionUID = 1L;

  /**
   * Constructs a new StopWorkProposal.
   */
  public StopWorkProposal() {
    // Every instance is a STOP_WORK proposal.
    super(ProposalType.STOP_WORK);
  }
}
