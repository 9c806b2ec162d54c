package oracle.wlm.schemas.recommendations;

/**
 * A problem found: the class and resource concerned and the proposal.
 */
public interface ProbFoundType
{
  public void setTrgtPerfClass(TrgtPerfClassType value);

  public void setTrgtResource(TrgtResourceType value);

  public void setProposal(ProposalType value);
}
