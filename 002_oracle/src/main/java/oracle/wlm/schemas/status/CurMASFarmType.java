package oracle.wlm.schemas.status;

/**
 * An application server farm (named only).
 */
public interface CurMASFarmType
{
  public void setName(String value);

  public String getName();
}
