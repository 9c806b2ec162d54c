package oracle.wlm.schemas.status;

/**
 * The current system structure: its clusters.
 */
public interface CurSysStructureType
{
  public void setName(String value);

  /**
   * The live list of the CRSCluster children.
   */
  public java.util.List<CurCRSClusterType> getCRSCluster();
}
