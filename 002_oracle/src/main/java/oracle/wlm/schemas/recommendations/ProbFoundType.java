package oracle.wlm.schemas.recommendations;

/**
 * A problem found: the class and resource concerned and the proposal.
 */
public interface ProbFoundType
{
  public void setTrgtPerfClass(TrgtPerfClassType value);

  public TrgtPerfClassType getTrgtPerfClass();

  public void setTrgtResource(TrgtResourceType value);

  public TrgtResourceType getTrgtResource();

  public void setProposal(ProposalType value);

  public ProposalType getProposal();
}
