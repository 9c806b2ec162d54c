package oracle.wlm.schemas.policyset;

/**
 * A server pool of a cluster or domain.
 */
public interface SvrPoolType
{
  public void setName(String value);

  public String getName();
}
