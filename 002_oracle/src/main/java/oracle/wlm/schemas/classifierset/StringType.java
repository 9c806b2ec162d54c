/*
 * Interfaces for the child elements of a string check, each exposing a single setter;
 * StringTypeImpl holds the bindings.
 */
package oracle.wlm.schemas.classifierset;

/**
 * How a string classifier value is checked.
 */
public interface StringType
{
  public interface CharSetType
  {
    public void setValue(String value);
  }

  /**
   * The character counts take BigInteger, so an integer of any size is accepted.
   */
  public interface MinCharsType
  {
    public void setValue(java.math.BigInteger value);
  }

  public interface MaxCharsType
  {
    public void setValue(java.math.BigInteger value);
  }

  public interface CaseSensitivityType
  {
    public void setValue(String value);
  }

  public interface SingletonType
  {
    public void setValue(boolean value);
  }

  public interface PatternType
  {
    public void setValue(String value);
  }
}
