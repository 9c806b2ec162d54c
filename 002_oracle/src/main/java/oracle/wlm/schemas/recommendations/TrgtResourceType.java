package oracle.wlm.schemas.recommendations;

/**
 * The resource the class is short of, in which server pool, and since when.
 */
public interface TrgtResourceType
{
  public void setSpName(String value);

  public String getSpName();

  public void setResType(String value);

  public String getResType();

  public void setSince(java.util.Calendar value);

  public java.util.Calendar getSince();
}
