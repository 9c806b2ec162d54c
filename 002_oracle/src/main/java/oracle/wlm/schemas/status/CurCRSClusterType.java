package oracle.wlm.schemas.status;

/**
 * A cluster with the server pools the policy knows and those it does not.
 */
public interface CurCRSClusterType
{
  public void setName(String value);

  /**
   * The live list of the KnownSvrPool children.
   */
  public java.util.List<CurSvrPoolType> getKnownSvrPool();

  /**
   * The live list of the UnknownSvrPool children.
   */
  public java.util.List<SvrPoolType> getUnknownSvrPool();
}
