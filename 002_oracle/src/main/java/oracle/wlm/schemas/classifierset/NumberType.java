/*
 * Interfaces for the child elements of a numeric check, each with one setter; NumberTypeImpl
 * supplies the bindings.
 */
package oracle.wlm.schemas.classifierset;

/**
 * How a numeric classifier value is checked.
 */
public interface NumberType
{
  public interface NumTypeType
  {
    public void setValue(String value);
  }

  public interface MinNumValueType
  {
    public void setValue(String value);
  }

  public interface MaxNumValueType
  {
    public void setValue(String value);
  }

  /**
   * Singleton alone takes a boolean; the others take text.
   */
  public interface SingletonType
  {
    public void setValue(boolean value);
  }

  public interface PatternType
  {
    public void setValue(String value);
  }
}
