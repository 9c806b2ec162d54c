package oracle.wlm.schemas.wlmcommon;

/**
 * Projected performance of one performance class under a proposed action.
 */
public interface PCProjectionsType
{
  public void setPcName(String value);

  public void setCurObjValue(double value);

  public void setTrgtObjValue(double value);

  public void setProjObjValue(double value);

  public void setProjPSMValue(double value);

  public void setProjPSMDelta(double value);
}
