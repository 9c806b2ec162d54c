package oracle.wlm.schemas.policyset;

/**
 * When and by whom the policy set was last updated.
 */
public interface UpdatedType
{
  public void setTimeStamp(java.util.Calendar value);

  public void setByUser(String value);
}
