package oracle.wlm.event;

import java.util.Date;
import java.util.concurrent.CountDownLatch;

import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Base class defining an event in WLS. This can be extended as appropriate by 
 * the components
 *
 */
public abstract class WLMEvent
{
  private final Date     m_createTime;
  private CountDownLatch m_Latch = null;

  /**
   * Constuctor
   */
  public WLMEvent()
  {
    m_createTime = new Date();
  }

  /**
   * Replaces any earlier latch, so each publish or local put starts a fresh count.
   * waitForSubscribers needs this to have been called first.
   */
  void setLatch(int count)
  {
    m_Latch = new CountDownLatch(count);
  }

  void waitForSubscribers() throws InterruptedException
  {
    m_Latch.await();
  }

  void decrementLatch()
  {
    // A null latch here means the event was never published or put locally.
    if (m_Latch == null)
    {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    m_Latch.countDown();
  }

  /**
   * Accessor for the creation timestamp
   * @return m_createTime
   */
  public Date getCreateTime()
  {
    return m_createTime;
  }
}
