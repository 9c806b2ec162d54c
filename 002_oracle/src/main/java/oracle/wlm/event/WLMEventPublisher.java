package oracle.wlm.event;

import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Custom publisher class for WLF. Overrides base Observable class
 *
 */
public class WLMEventPublisher<T extends WLMEvent> extends Observable
   implements WLMEventRegistrator<T>
{
  WLMLogger m_logger = null;
  private Set<WLMEventSubscriber<T>> m_syncSubs = null;


  /**
   * @param logger
   */
  public WLMEventPublisher(WLMLogger logger)
  {
    m_logger = logger;
    m_syncSubs = new HashSet<WLMEventSubscriber<T>>();
  }

  /* (non-Javadoc)
   * @see oracle.wlm.event.WLMEventRegistrator#registerSubscriber(oracle.wlm.event.WLMEventSubscriber)
   */
  @Override
  public synchronized void registerSubscriber(WLMEventSubscriber<T> sub)
  {
    // register the subscriber
    m_logger.log(WLMLogLevel.FINEST,
       "registering " + (sub.isSynchronized() ? "sync" : "unsync") +
       " subscriber " + sub);
    // Every subscriber observes events, but only synchronized ones are kept in the set that sizes
    // the latch.
    super.addObserver(sub.getObserver());
    if (sub.isSynchronized())
    {
      m_syncSubs.add(sub);
    }
  }
  
  /* (non-Javadoc)
   * @see oracle.wlm.event.WLMEventRegistrator#deregisterSubscriber(oracle.wlm.event.WLMEventSubscriber)
   */
  @Override
  public synchronized void deregisterSubscriber(WLMEventSubscriber<T> sub)
  {
    // deregister the subscriber
    m_logger.log(WLMLogLevel.FINEST, "deregistering subscriber " + sub);
    super.deleteObserver(sub.getObserver());
    if (sub.isSynchronized())
    {
      // A synchronized subscriber must have been registered here before it is deregistered.
      if (!m_syncSubs.remove(sub))
      {
        throw new WLMUncheckedInternalErrorException("Wlmf-3016");
      }
    }
  }

  /**
   * Publish the event.
   * @param event
   * @throws InterruptedException
   */
  public void publish(WLMEvent event) throws InterruptedException
  {
    // With no observers the event is neither delivered nor waited on.
    if (super.countObservers() > 0)
    {
      // Delivery holds the publisher lock but the wait below does not. This lets a subscriber
      // deregister while this thread blocks, which counts down its queued events.
      publishEventToSubscribers(event);
      // Wait for any synchronized subscribers
      event.waitForSubscribers();
    }
  }

  /**
   * Call the notifyObservers method with the latch set for the synchronized
   * subscribers. If an exception occurs, it is assumed that it must have been
   * an InterruptedException, so propagate this fact.
   * @param event
   * @throws InterruptedException
   */
  private synchronized void publishEventToSubscribers(WLMEvent event)
     throws InterruptedException
  {
    m_logger.log(WLMLogLevel.FINEST,
       "publishing event to " + super.countObservers() + " subscribers");
    // The count is the number of synchronized subscribers at this moment. Each must relinquish the
    // event, or drop it by deregistering, before publish returns. With zero, the wait returns at
    // once.
    event.setLatch(m_syncSubs.size());
    super.setChanged();
    try
    {
      // Observers run in turn on this thread. An interrupted enqueue surfaces as a
      // RuntimeException wrapping the InterruptedException, which is unwrapped below.
      super.notifyObservers(event);
    }
    catch (RuntimeException re)
    {
      // Treat this as an InterruptedException
      throw ((InterruptedException) re.getCause());
    }
  }
}
