package oracle.wlm.schemas.recommendations;

/**
 * The performance class in trouble, and since when.
 */
public interface TrgtPerfClassType
{
  public void setPcName(String value);

  public void setSince(java.util.Calendar value);
}
