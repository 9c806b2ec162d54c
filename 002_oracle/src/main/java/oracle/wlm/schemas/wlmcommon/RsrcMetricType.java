package oracle.wlm.schemas.wlmcommon;

/**
 * Usage (RU) and wait (RW) of one resource (RN).
 */
public interface RsrcMetricType
{
  public void setRN(String value);

  public void setRU(double value);

  public void setRW(double value);
}
