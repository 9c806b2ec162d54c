package oracle.wlm.schemas.recommendations;

/**
 * The performance satisfaction metric of one performance class.
 */
public interface PSMType
{
  public void setName(String value);

  public void setValue(double value);

  public void setRank(String value);
}
