package oracle.wlm.schemas.recommendations;

/**
 * The resource the class is short of, in which server pool, and since when.
 */
public interface TrgtResourceType
{
  public void setSpName(String value);

  public void setResType(String value);

  public void setSince(java.util.Calendar value);
}
