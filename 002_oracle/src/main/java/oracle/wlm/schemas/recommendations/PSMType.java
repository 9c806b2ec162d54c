package oracle.wlm.schemas.recommendations;

/**
 * The performance satisfaction metric of one performance class.
 */
public interface PSMType
{
  public void setName(String value);

  public String getName();

  public void setValue(double value);

  public double getValue();

  public void setRank(String value);

  public String getRank();
}
