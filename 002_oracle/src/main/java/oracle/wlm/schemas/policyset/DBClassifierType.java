package oracle.wlm.schemas.policyset;

/**
 * A database classifier: its evaluation order and its conditions.
 */
public interface DBClassifierType
{
  public void setOrder(java.math.BigInteger value);

  public java.math.BigInteger getOrder();

  /**
   * The live list of the DBExpression children.
   */
  public java.util.List<EntryPtSetType> getDBExpression();
}
