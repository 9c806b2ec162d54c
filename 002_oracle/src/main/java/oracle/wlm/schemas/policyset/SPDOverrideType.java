package oracle.wlm.schemas.policyset;

/**
 * A policy's own size and importance for one server pool of a tier.
 */
public interface SPDOverrideType
{

  public String getSpRef();

  public String getDbTierRef();

  public String getAsTierRef();

  public java.math.BigInteger getMinSizeDelta();

  public java.math.BigInteger getMaxSizeDelta();

  public java.math.BigInteger getImpOverride();
}
