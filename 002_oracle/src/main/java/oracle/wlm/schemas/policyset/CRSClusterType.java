package oracle.wlm.schemas.policyset;

/**
 * A cluster and its server pools.
 */
public interface CRSClusterType
{
  public void setName(String value);

  public String getName();

  /**
   * The live list of the SvrPool children.
   */
  public java.util.List<SvrPoolType> getSvrPool();
}
