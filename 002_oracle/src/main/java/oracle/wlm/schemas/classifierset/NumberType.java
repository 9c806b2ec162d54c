package oracle.wlm.schemas.classifierset;

/**
 * How a numeric classifier value is checked.
 */
public interface NumberType
{
  public interface NumTypeType
  {
    public void setValue(String value);

    public String getValue();
  }

  public interface MinNumValueType
  {
    public void setValue(String value);

    public String getValue();
  }

  public interface MaxNumValueType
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
