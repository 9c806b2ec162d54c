package oracle.wlm.schemas.wlmcommon;

/**
 * One part of a message: its message id and its parameters, in order, each a string, number or
 * date-time (StrParm, NumParm, DTParm).
 */
public interface MsgPartType
{
  public void setMsgID(String value);

  /**
   * The live list of the StrParm, NumParm and DTParm children, in document order.
   */
  public java.util.List getStrParmOrNumParmOrDTParm();

  public interface StrParm extends java.io.Serializable
  {
    public void setValue(String value);
  }

  public interface NumParm extends java.io.Serializable
  {
    public void setValue(double value);
  }

  public interface DTParm extends java.io.Serializable
  {
    public void setValue(java.util.Calendar value);
  }
}
