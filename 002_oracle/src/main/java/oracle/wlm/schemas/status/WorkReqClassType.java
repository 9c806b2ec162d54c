package oracle.wlm.schemas.status;

/**
 * Named by the status factory; no content of its own.
 */
public interface WorkReqClassType
{
}
