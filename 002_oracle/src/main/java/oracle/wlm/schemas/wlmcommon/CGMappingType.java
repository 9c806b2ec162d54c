/*
 * Defines an Allocation list and a nested AllocationType subtype.
 */
package oracle.wlm.schemas.wlmcommon;

public interface CGMappingType
{
  public abstract java.util.List getAllocation();

  public interface AllocationType extends oracle.wlm.schemas.wlmcommon.AllocationType
  {
  }
}
