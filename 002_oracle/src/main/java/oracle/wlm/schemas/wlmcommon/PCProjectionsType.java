package oracle.wlm.schemas.wlmcommon;

/**
 * Projected performance of one performance class under a proposed action.
 */
public interface PCProjectionsType
{
  public void setPcName(String value);

  public String getPcName();

  public void setCurObjValue(double value);

  public double getCurObjValue();

  public void setTrgtObjValue(double value);

  public double getTrgtObjValue();

  public void setProjObjValue(double value);

  public double getProjObjValue();

  public void setProjPSMValue(double value);

  public double getProjPSMValue();

  public void setProjPSMDelta(double value);

  public double getProjPSMDelta();
}
