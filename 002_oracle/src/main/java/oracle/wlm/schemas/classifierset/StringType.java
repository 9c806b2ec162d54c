package oracle.wlm.schemas.classifierset;

/**
 * How a string classifier value is checked.
 */
public interface StringType
{
  public interface CharSetType
  {
    public void setValue(String value);

    public String getValue();
  }

  public interface MinCharsType
  {
    public void setValue(java.math.BigInteger value);

    public java.math.BigInteger getValue();
  }

  public interface MaxCharsType
  {
    public void setValue(java.math.BigInteger value);

    public java.math.BigInteger getValue();
  }

  public interface CaseSensitivityType
  {
    public void setValue(String value);

    public String getValue();
  }

  public interface SingletonType
  {
    public void setValue(boolean value);

    public boolean getValue();
  }

  public interface PatternType
  {
    public void setValue(String value);

    public String getValue();
  }
}
