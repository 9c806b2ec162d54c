package oracle.wlm.schemas.status;

/**
 * A server pool known only by name.
 */
public interface SvrPoolType
{
  public void setName(String value);
}
