package oracle.wlm.schemas.status;

/**
 * The status document (root element WLMSystemStatus).
 */
public interface WLMSystemStatus extends WLMSystemStatusType
{
}
