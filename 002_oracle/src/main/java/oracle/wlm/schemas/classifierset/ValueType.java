package oracle.wlm.schemas.classifierset;

/**
 * The value kind of a classifier parameter.
 */
public interface ValueType
{
  public interface StringType extends oracle.wlm.schemas.classifierset.StringType
  {
  }

  public interface NumberType extends oracle.wlm.schemas.classifierset.NumberType
  {
  }

  public interface DefaultType
  {
    public void setValue(String value);
  }
}
