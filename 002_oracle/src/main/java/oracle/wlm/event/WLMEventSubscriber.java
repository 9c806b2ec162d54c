package oracle.wlm.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Used by consumers of WLF events
 *
 */
public class WLMEventSubscriber<T extends WLMEvent>
{
  /**
   * Specifies subscriber type, i.e. synchronized or not
   *
   */
  public enum WLMEventSubType
  {
    /**
     * The publisher waits until the subscriber has relinquished the event.
     */
    SYNCHRONIZED("SYNCHRONIZED"), 
    /**
     * The subscriber uses a thread in addition to the publisher's thread. The
     * publisher does not wait to recieve the message before returning.
     */
    UNSYNCHRONIZED("UNSYNCHRONIZED");

    private final String m_subType;

    private WLMEventSubType(String subType)
    {
      m_subType = subType;
    }

    /**
     * Get the String representation
     * @return m_subType
     */
    public String getSubType()
    {
      return m_subType;
    }
  }

  /**
   * Custom observer to fire events to the subscriber
   *
   */
  class WLMObserver implements Observer
  {

    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable ob, Object obj)
    {
      m_logger.log(WLMLogLevel.FINEST, "update fired");
      try
      {
        // Runs on the publishing thread inside notifyObservers.
        m_eventQueue.put((T)obj);
      }
      catch (InterruptedException ie)
      {
        // WLMEventPublisher unwraps this cause and rethrows it from publish as an
        // InterruptedException.
        m_logger.log(WLMLogLevel.WARNING,
           "interruped while enqueuing event - rewrapping");
        // rewrap ourselves since the real publisher needs to know about any
        //interrupts that occurred
        throw new RuntimeException(ie);
      }
    }
  }

  protected WLMLogger                   m_logger  = null;
  /**
   * No capacity bound, so put waits only if interrupted, never for space.
   */
  private BlockingQueue<T>              m_eventQueue;
  private boolean                       m_registered = false;
  private final WLMEventSubType         m_subType;
  private final WLMEventRegistrator<T>  m_reg;
  private WLMEventSubscriber<T>.WLMObserver m_obs = null;

  /**
   * @param subType either unsynchronized or synchronized
   * @param reg the registrator to register with 
   * @param logger context to log with
   */
  public WLMEventSubscriber(WLMEventSubType subType,
     WLMEventRegistrator<T> reg, WLMLogger logger)
  {
    if (reg == null)
    {
      // debug check - this cannot be null
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    m_eventQueue = new LinkedBlockingQueue<T>();
    m_subType = subType;
    m_reg = reg;
    m_logger = logger;
    // One observer per subscriber, so deleteObserver finds the same object that registration
    // added.
    m_obs = new WLMObserver();
  }
 
  /**
   * Register with the service
   */
  public void register()
  {
    assert !m_registered : "registering when already registered";
    m_reg.registerSubscriber(this);
    m_registered = true;
    m_logger.log(WLMLogLevel.FINEST, 
       "register : m_registered is " + m_registered);
  }

  /**
   * The deallocation path notifies any pending threads by decrementing their 
   * latches.
   * 
   */
  public void deregister()
  {
    assert m_registered : "deregistering when not registered";
    // Deregister before draining so no new events arrive. For a synchronized subscriber each event
    // still queued is counted down so a blocked publisher is released. Events already taken but
    // not relinquished are not counted here.
    m_reg.deregisterSubscriber(this);
    m_registered = false;
    // Dequeue any pending events
    T event;
    while ((event = m_eventQueue.poll()) != null)
    {
      if (isSynchronized())
      {
        event.decrementLatch();
      }
    }
  }

  /**
   * Get the next event. Blocks if there are none.
   * @return the event
   * @throws InterruptedException
   */
  public T getEvent() throws InterruptedException
  {
    assert m_registered : "getEvent() called while not registered";
    m_logger.log(WLMLogLevel.FINEST, "getting event");
    // For a synchronized subscriber, each event returned here must later be passed to
    // relinquishEvent, or its publisher stays blocked.
    return m_eventQueue.take();
  }

  /**
   * Same as getEvent with an optional timeout
   * @param timeout in msec
   * @return null if no event occured before the timeout expired else the 
   * event.
   * @throws InterruptedException
   */
  public T getEvent(long timeout) throws InterruptedException
  {
    assert m_registered : "getEvent(timeout) called while not registered";
    m_logger.log(WLMLogLevel.FINEST, "getting event with to (" + timeout + ")");
    // Returns null when the timeout passes. A timeout of zero or less returns at once.
    return m_eventQueue.poll(timeout, TimeUnit.MILLISECONDS);
  }

  /**
   * Drain the blocking queue into a list. Block until at least one element is
   * always returned in the list.
   * @return the list of events
   * @throws InterruptedException
   */
  public List<T> getAllQueuedEvents() throws InterruptedException
  {
    List<T> eventList = new ArrayList<T>();
    // Only other callers of this method take this lock. getEvent and puts still run concurrently.
    // Holding it while blocked in take() also blocks those other callers.
    synchronized (m_eventQueue) // synchronize to keep the take() and drainTo() together.
    {
      eventList.add(m_eventQueue.take());
      m_eventQueue.drainTo(eventList);
    }
    m_logger.log(WLMLogLevel.FINEST, "get all queued events " + eventList);
    return eventList;
  }

  /**
   * This is used to fire locally generated events. The callee cannot expect to
   * wait on the return.
   * @param event The event to generate locally
   * @throws InterruptedException
   */
  public void putLocalEvent(T event) throws InterruptedException
  {
    // Set the latch for synchronization.
    // It's innocuous to call countdown() when no one is waiting!
    if (m_subType == WLMEventSubType.SYNCHRONIZED)
    {
      // A count of one matches the single relinquishEvent call. With a count of zero, countDown
      // does nothing and the wait returns at once.
      event.setLatch(1);
    } 
    else
    {
      // This event will not be synchronized
      event.setLatch(0);
    }
    m_eventQueue.put(event);
    m_logger.log(WLMLogLevel.FINEST, "put an event " + event);
  }

  /**
   * Alert publishing threads that this particular event has been completed.
   * Note that interested subscribers still have the opportunity to take
   * events from the queue when they have completed processing the ones they
   * have. Latch is guaranteed to be initialised by the publisher at this point
   * only in the case of synchronized subscribers. -asserted-
   * @param event
   */
  public void relinquishEvent(T event)
  {
    assert m_subType == WLMEventSubType.SYNCHRONIZED :
      "Illegal to call relinquish from unsync subscriber";
    // Call once per event. Extra calls could release the publisher before other synchronized
    // subscribers finish.
    event.decrementLatch();
  }

  /**
   * Get the current number of events waiting in the queues.
   * @return m_eventQueue.size()
   */
  public int getNumEventsQueued()
  {
    return m_eventQueue.size();
  }
  
  /**
   * Check to see if this subscriber is SYNCHRONIZED
   * @return boolean 
   *   m_subType == WLMEventSubType.SYNCHRONIZED 
   */
  boolean isSynchronized()
  {
    // Decides whether the publisher counts this subscriber in each event's latch.
    return (m_subType == WLMEventSubType.SYNCHRONIZED);
  }

  /**
   * @return m_obs
   */
  Observer getObserver()
  {
    return m_obs;
  }
}
