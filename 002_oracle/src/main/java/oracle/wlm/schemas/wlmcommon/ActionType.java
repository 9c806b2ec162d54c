package oracle.wlm.schemas.wlmcommon;

/**
 * An action (recommended, rejected, in progress or what-if): its rank and id as attributes, its messages and results as children.
 */
public interface ActionType
{
  public void setRank(java.math.BigInteger value);

  public java.math.BigInteger getRank();

  public void setActionID(String value);

  public String getActionID();

  public void setDuration(String value);

  public String getDuration();

  public void setCompTime(java.util.Calendar value);

  public java.util.Calendar getCompTime();

  public void setActionLine(MsgPartType value);

  public MsgPartType getActionLine();

  public void setActionDetail(MsgType value);

  public MsgType getActionDetail();

  public void setRationale(MsgType value);

  public MsgType getRationale();

  public void setResults(ResultsType value);

  public ResultsType getResults();
}
