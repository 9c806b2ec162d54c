package oracle.wlm.schemas.status;

import java.math.BigInteger;

/**
 * minVersion and maxVersion are BigInteger attributes, and this interface enforces no ordering
 * between them.
 */
public interface   SupportedType
{
  /**
  * Set the value of attribute minVersion
  * for the SupportedType object.
  */
  public void setMinVersion(BigInteger value);

  /**
  * Return the value of attribute minVersion
  * for the SupportedType object.
  */
  public BigInteger getMinVersion();

  /**
  * Set the value of attribute maxVersion
  * for the SupportedType object.
  */
  public void setMaxVersion(BigInteger value);

  /**
  * Return the value of attribute maxVersion
  * for the SupportedType object.
  */
  public BigInteger getMaxVersion();


}
