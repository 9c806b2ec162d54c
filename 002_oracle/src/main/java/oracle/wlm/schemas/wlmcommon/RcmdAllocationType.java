package oracle.wlm.schemas.wlmcommon;

/**
 * A recommended allocation (no content of its own).
 */
public interface RcmdAllocationType
{
}
