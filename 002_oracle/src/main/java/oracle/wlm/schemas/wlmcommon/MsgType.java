package oracle.wlm.schemas.wlmcommon;

/**
 * A message: its parts, read from the resource bundle named by resource.
 */
public interface MsgType
{
  public void setResource(String value);

  public String getResource();

  /**
   * The live list of the MsgPart children.
   */
  public java.util.List<MsgPartType> getMsgPart();
}
