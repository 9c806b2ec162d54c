package oracle.wlm.dbwlm.event;

/**
 * Interface for publishing events to the CRS event manager. An instance of one of the implementations
 * of this interface is returned by {@link WLMEventManagerFactory#getEventManager()}
 */
public interface WLMEventManager
{
  public enum EventTypes
  {
    QOSM_CHECK_LOG,
    QOSM_COMPLIANCE,
    QOSM_MPA_RISK,
    QOSM_STATE
  }

  public enum AlertEventKeys
  {
    /**
     * This is the only key with a space. Both implementations use its value as the event name and
     * leave it out of the data pairs.
     */
    EVENT_TYPE("Event Type"),
    NAME("NAME"),
    KEY("KEY"),
    STATE("STATE"),
    SERVER_POOL("SERVER_POOL"),
    VERSION("VERSION"),
    TIMESTAMP("TIMESTAMP");

    private String key;
    public String getKey()
    {
      return key;
    }
    AlertEventKeys(String  value)
    {
      key = value;
    }
  }

  public enum WLMState
  {
     ENABLED // DBWLM started
   , USER_DISABLED // DBWLM stopped
   , EXCEPTION_DISABLED // DBWLM stopped due to unexpected exception
   , RESET
  }

   /**
    * Sent as VERSION in every event that EventHelper builds.
    */
   public static final String S_QOSEVT_VERSION       = "11.2.0.2.0";
   /**
    * Both implementations attach this module pair to every posted event.
    */
   public static final String S_QOSEVT_MODULE_KEY    = "ORACLE_CLUSTERWARE.SUBCOMPONENT";
   public static final String S_QOSEVT_MODULE_VALUE  = "QOSM";

  /**
   * Posts the event passed in to the CRS event manager.
   * 
   * @param evtData AlertEvent
   */
  public void post(AlertEvent evtData);

  /**
   * destroy resources used in this class
   */
  public void destroy();

}
