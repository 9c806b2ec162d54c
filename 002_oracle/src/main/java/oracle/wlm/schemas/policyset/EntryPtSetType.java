package oracle.wlm.schemas.policyset;

/**
 * One condition of a classifier: a connection parameter, an operator and the values (each may hold a comma-separated list).
 */
public interface EntryPtSetType
{
  public void setParamName(String value);

  public String getParamName();

  public void setOperator(String value);

  public String getOperator();

  /**
   * The live list of the ParamValue children.
   */
  public java.util.List<String> getParamValue();
}
