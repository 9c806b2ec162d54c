/*
 * Publishes AlertEvents through the clsce ClusterEvents API. The native events handle is created
 * on first use and dropped after a ClusterEventsException, so the next post builds a fresh one.
 * Two flags read once from the initial config decide whether the given event and an extra
 * check-log event are published. post and destroy are synchronized, so the handle is never swapped
 * during a publish.
 */
package oracle.wlm.dbwlm.event;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.clsce.ClusterEvents;
import oracle.clsce.ClusterEventsException;
import oracle.clsce.Event;
import oracle.clsce.impl.ClusterEventsNative;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;

public class WLMEventManagerClsceImpl implements WLMEventManager
{

  private final boolean m_postCheckLogEvent;
  private final boolean m_postRegularEvents;
  private final Logger m_logger;
  private ClusterEvents m_eventsManager;
  private TestHookDispatcher m_testHookDispatcher;
  
  public WLMEventManagerClsceImpl(WLMInstanceContext ctx)
  {
    m_logger = (Logger) ctx.getLogger();
    // parseBoolean is true only for "true", ignoring case; a missing key gives null and so false.
    m_postCheckLogEvent = Boolean.parseBoolean((String)ctx.getInitialConfig().get("oracle.wlm.dbwlm.event.post_check_log"));
    m_postRegularEvents = Boolean.parseBoolean((String)ctx.getInitialConfig().get("oracle.wlm.dbwlm.event.post_regular_events"));
    m_testHookDispatcher = ctx.getTestHookDispatcher();
  }

  public synchronized void post(AlertEvent evtData)
  {
    try
    {
      if (null == m_eventsManager)
      {
        // Lazy creation also serves as the restart path after a failure has cleared the handle.
        m_eventsManager = new ClusterEventsNative(0);
      }
      
      m_testHookDispatcher.invoke(TestHookLocation.WLMEventManagerClsceImpl_post_1, this);

      if (m_postRegularEvents)
      {
        m_eventsManager.publish(convertAlertEvent(evtData), 2);
      }
      
      if (m_postCheckLogEvent)
      {
        // The check-log event is built here, so it has its own fresh timestamp and follows the
        // regular event.
        m_eventsManager.publish(convertAlertEvent(EventHelper.newCheckLogEvent()), 2);
      }
    }
    catch (ClusterEventsException cee) 
    {
      m_logger.log(Level.WARNING, "Unable to post event using clsce. clsce will be "
                                    + "restarted on the next cycle. " + cee.getMessage(), cee);
      // Clearing the handle forces recreation on the next post; if the regular publish failed, the
      // check-log publish is skipped for this call.
      m_eventsManager  = null;
    }
  }
  
  public synchronized void destroy()
  {
    // Drops the handle; a later post would create a new one.
    m_eventsManager = null;
    m_testHookDispatcher.invoke(TestHookLocation.WLMEventManagerClsceImpl_destroy_1, this, m_eventsManager);
  }
  
  private Event convertAlertEvent(AlertEvent event) 
    throws ClusterEventsException
  {
    // The event-type value becomes the Event's name and is skipped in the loop, so it is not
    // repeated as data; for example, a compliance event becomes an Event named "QOSM_COMPLIANCE"
    // with NAME, KEY, STATE, SERVER_POOL, VERSION and TIMESTAMP data.
    Event evt = new Event(event.get(AlertEventKeys.EVENT_TYPE.getKey()));
    evt.setProperty(S_QOSEVT_MODULE_KEY, S_QOSEVT_MODULE_VALUE);
    for (String key : event.keySet())
    {
      if (key.equals(AlertEventKeys.EVENT_TYPE.getKey()))
        continue;
      
      evt.setData(key, event.get(key));
    }
    return evt;
  }
}
