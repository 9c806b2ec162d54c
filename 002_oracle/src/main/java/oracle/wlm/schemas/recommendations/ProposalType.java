package oracle.wlm.schemas.recommendations;

/**
 * The recommended actions (or why there is none) and the alternatives.
 */
public interface ProposalType
{
  public void setNoRcmdAction(oracle.wlm.schemas.wlmcommon.MsgType value);

  /**
   * The live list of the RcmdAction children.
   */
  public java.util.List<oracle.wlm.schemas.wlmcommon.ActionType> getRcmdAction();

  /**
   * The live list of the AltActions children.
   */
  public java.util.List<AltActionsType> getAltActions();
}
