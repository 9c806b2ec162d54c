package oracle.wlm.dbwlm.event;

/**
 * Interface declaring a single API to get {@link WLMEventManager} instances.
 */
public interface WLMEventManagerFactory
{
  /**
   * Gets a WLMEventManager instance.
   * 
   * @return a WLMEventManager instance
   */
  public WLMEventManager getEventManager();
}
