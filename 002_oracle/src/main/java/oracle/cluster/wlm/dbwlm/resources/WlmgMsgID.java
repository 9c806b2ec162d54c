/*
 * Declares the Wlmg message IDs that key the rows of WlmgMsg, each built as the prefix "Wlmg"
 * joined with a number.
 */
package oracle.cluster.wlm.dbwlm.resources;

public interface WlmgMsgID
{
    /**
     * The joined values are compile-time constants, so INSTANCE_STARTED is "Wlmg-1001" wherever it
     * is used, and code using an ID picks up a changed prefix only once it is rebuilt.
     */
    public final static String facility = "Wlmg";
    public final static String FACTORY_STARTED = facility + "-1000";  
    public final static String INSTANCE_STARTED = facility + "-1001";  
    public final static String FACTORY_STOPPED = facility + "-1002";  
    public final static String INSTANCE_STOPPED = facility + "-1003";  
    public final static String INSTANCE_DESTROYED = facility + "-1004";  
    public final static String INSTANCE_ENABLED = facility + "-1005";  
    public final static String INSTANCE_DISABLED = facility + "-1006";  
    public final static String MAKE_IT_SO_REQUESTED = facility + "-1007";  
    public final static String POLICYSET_ENABLED = facility + "-1008";  
    public final static String POLICY_ACTIVATED = facility + "-1009";
    public final static String MPA_DATASOURCE_UNAVAILABLE = facility + "-1010";
    public final static String MPA_DATASOURCE_AVAILABLE = facility + "-1011";
    public final static String DISABLE_EXCEPTION = facility + "-1012";
    public final static String VIOLATION = facility + "-1013";
    public final static String MPA_SP_RISK = facility + "-1014";
    public final static String MPA_SERVER_RISK = facility + "-1015";
    public final static String MPA_SP_RISK_CLEARED = facility + "-1016";
    public final static String MPA_SERVER_RISK_CLEARED = facility + "-1017";
    public final static String VIOLATION_CLEARED = facility + "-1018";
    public final static String POLICYSET_ALLOWS_QOS_MGMT = facility + "-1019";
    public final static String POLICYSET_DOES_NOT_ALLOW_QOS_MGMT = facility + "-1020";    

    /**
     * The numbers run without gaps from 1000 to 1022, each with one row in WlmgMsg; DUMMY breaks
     * the pattern with the bare "99999", the same value as in the other two ID interfaces.
     */
    public final static String FREEABLE_CACHE_MEMORY_PCT_NAN = facility + "-1021";
    public final static String FREEABLE_CACHE_MEMORY_PCT_INVALID_RANGE = facility + "-1022";

    
    // Dummy message
    public final static String DUMMY = "99999";
}
