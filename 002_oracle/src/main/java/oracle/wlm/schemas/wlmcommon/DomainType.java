/*
 * Describes a named domain holding a ServerPool list.
 */
package oracle.wlm.schemas.wlmcommon;

public interface DomainType
{
  public abstract void setName(java.lang.String name);

  public abstract java.lang.String getName();

  public abstract java.util.List getServerPool();

}
