package oracle.wlm.schemas.wlmcommon;

/**
 * A problem: the message parts of its cause and of the action that deals with it.
 */
public interface ErrorMsgType
{
  /**
   * The live list of the Cause children.
   */
  public java.util.List<MsgPartType> getCause();

  /**
   * The live list of the Action children.
   */
  public java.util.List<MsgPartType> getAction();
}
