package oracle.wlm.schemas.policyset;

/**
 * An application server domain and its server pools.
 */
public interface CAMDomainType
{

  public String getName();

  /**
   * The live list of the SvrPool children.
   */
  public java.util.List<SvrPoolType> getSvrPool();
}
