package oracle.wlm.schemas.wlmcommon;

/**
 * An action (recommended, rejected, in progress or what-if): its rank and id as attributes, its messages and results as children.
 */
public interface ActionType
{
  public void setRank(java.math.BigInteger value);

  public java.math.BigInteger getRank();

  public void setActionID(String value);

  public void setDuration(String value);

  public void setCompTime(java.util.Calendar value);

  public void setActionLine(MsgPartType value);

  public void setActionDetail(MsgType value);

  public void setRationale(MsgType value);

  public void setResults(ResultsType value);
}
