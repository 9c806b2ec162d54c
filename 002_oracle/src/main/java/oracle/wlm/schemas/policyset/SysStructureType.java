package oracle.wlm.schemas.policyset;

/**
 * The system the policy set is for: its clusters and domains.
 */
public interface SysStructureType
{
  public void setName(String value);

  /**
   * The live list of the CRSCluster children.
   */
  public java.util.List<CRSClusterType> getCRSCluster();

  /**
   * The live list of the CAMDomain children.
   */
  public java.util.List<CAMDomainType> getCAMDomain();
}
