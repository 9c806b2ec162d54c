package oracle.wlm.schemas.status;

/**
 * A clusterware resource (a service) of a server pool.
 */
public interface CRSResourceType
{
  public void setRescName(String value);
}
