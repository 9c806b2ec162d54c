package oracle.wlm.util.resources;

/**
 * Message IDs for the Wlmv facility (validation of the WLM XML documents), used as keys into
 * WlmvMsg.
 */
public interface WlmvMsgID
{
    public final static String facility = "Wlmv";
    public final static String Schema_Validation_Errors = facility + "-8000";
    public final static String Schema_Validation_Placeholder = facility + "-8001";

    // Dummy message
    public final static String DUMMY = "99999";
}
