package oracle.wlm.schemas.metrics;

/**
 * Recent PSM values of a class (a list in one string) and their period.
 */
public interface PSMTrendType
{
  public void setPSMValues(String value);

  public void setPSMPeriod(java.math.BigInteger value);
}
