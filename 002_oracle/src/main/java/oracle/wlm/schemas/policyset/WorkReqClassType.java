package oracle.wlm.schemas.policyset;

/**
 * A work request class and its classifiers.
 */
public interface WorkReqClassType
{
  public void setName(String value);

  public String getName();

  /**
   * The live list of the DBClassifier children.
   */
  public java.util.List<DBClassifierType> getDBClassifier();
}
