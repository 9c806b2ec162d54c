package oracle.wlm.schemas.policyset;

/**
 * When and by whom the policy set was generated.
 */
public interface GeneratedType
{
  public void setTimeStamp(java.util.Calendar value);

  public java.util.Calendar getTimeStamp();

  public void setByUser(String value);

  public String getByUser();
}
