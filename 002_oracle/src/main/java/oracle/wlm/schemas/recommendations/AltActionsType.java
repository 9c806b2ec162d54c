package oracle.wlm.schemas.recommendations;

/**
 * The other actions of one knob: rejected ones, or why none is possible.
 */
public interface AltActionsType
{
  public void setKnobMsgID(String value);

  public void setNoActionPossible(oracle.wlm.schemas.wlmcommon.MsgType value);

  /**
   * The live list of the RejAction children.
   */
  public java.util.List<oracle.wlm.schemas.wlmcommon.ActionType> getRejAction();
}
