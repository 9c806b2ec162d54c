package oracle.wlm.schemas.policyset;

/**
 * Size and importance of one server pool (maxSize -1: no limit).
 */
public interface SPDirectiveType
{
  public void setSpRef(String value);

  public String getSpRef();

  public void setImportance(java.math.BigInteger value);

  public java.math.BigInteger getImportance();

  public void setMinSize(java.math.BigInteger value);

  public java.math.BigInteger getMinSize();

  public void setMaxSize(java.math.BigInteger value);

  public java.math.BigInteger getMaxSize();
}
