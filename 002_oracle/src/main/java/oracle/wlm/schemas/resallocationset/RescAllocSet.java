package oracle.wlm.schemas.resallocationset;

/**
 * The resource allocation settings document (root element RescAllocSet).
 */
public interface RescAllocSet extends RescAllocSetType
{
}
