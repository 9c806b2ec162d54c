package oracle.wlm.schemas.policyset;

/**
 * When and by whom the policy set was generated.
 */
public interface GeneratedType
{
  public void setTimeStamp(java.util.Calendar value);

  public void setByUser(String value);
}
