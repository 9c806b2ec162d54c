/*
 * The objective of one performance class, named by pcRef: mode, rank, a numeric target value and
 * whether it is only measured.
 */
package oracle.wlm.schemas.wlmcommon;

/**
 * The performance objective of one performance class.
 */
public interface PerfObjectiveType
{
  public void setPcRef(String value);

  public String getPcRef();

  public void setMode(String value);

  public String getMode();

  public void setRank(String value);

  public String getRank();

  public void setValue(double value);

  public double getValue();

  public void setMeasureOnly(boolean value);

  public boolean isMeasureOnly();
}
