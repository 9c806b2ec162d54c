package oracle.wlm.schemas.policyset;

/**
 * A performance class and its work request classes.
 */
public interface PerfClassType
{
  public void setName(String value);

  public String getName();

  /**
   * The live list of the WorkReqClass children.
   */
  public java.util.List<WorkReqClassType> getWorkReqClass();
}
