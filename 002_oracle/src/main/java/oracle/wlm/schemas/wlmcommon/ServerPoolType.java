/*
 * Describes a named server pool holding a Slice list.
 */
package oracle.wlm.schemas.wlmcommon;

public interface ServerPoolType
{
  public abstract void setName(java.lang.String name);

  public abstract java.lang.String getName();

  public abstract java.util.List getSlice();

}
