package oracle.wlm.schemas.policyset;

/**
 * A policy's own size and importance for one server pool of a tier.
 */
public interface SPDOverrideType
{
  public void setSpRef(String value);

  public String getSpRef();

  public void setDbTierRef(String value);

  public String getDbTierRef();

  public void setAsTierRef(String value);

  public String getAsTierRef();

  public void setMinSizeDelta(java.math.BigInteger value);

  public java.math.BigInteger getMinSizeDelta();

  public void setMaxSizeDelta(java.math.BigInteger value);

  public java.math.BigInteger getMaxSizeDelta();

  public void setImpOverride(java.math.BigInteger value);

  public java.math.BigInteger getImpOverride();
}
