/*
 * Contract for an allocation record: a name, five numeric settings and an optional Details
 * message.
 */
package oracle.wlm.schemas.wlmcommon;

public interface AllocationType
{
  public abstract void setMinSetting(double minSetting);

  public abstract double getMinSetting();

  public abstract void setRcmdSetting(double rcmdSetting);

  public abstract double getRcmdSetting();

  public abstract void setName(java.lang.String name);

  public abstract java.lang.String getName();

  /**
   * ImpSetting is the only setting typed as an arbitrary-precision integer; the other four
   * settings are doubles.
   */
  public abstract void setImpSetting(java.math.BigInteger impSetting);

  public abstract java.math.BigInteger getImpSetting();

  public abstract void setMaxSetting(double maxSetting);

  public abstract double getMaxSetting();

  public abstract void setSetting(double setting);

  public abstract double getSetting();

  /**
   * In AllocationTypeImpl, Details is kept as a child element, while every other member is an
   * attribute.
   */
  public abstract void setDetails(oracle.wlm.schemas.wlmcommon.MsgType Details);

  public abstract oracle.wlm.schemas.wlmcommon.MsgType getDetails();

}
