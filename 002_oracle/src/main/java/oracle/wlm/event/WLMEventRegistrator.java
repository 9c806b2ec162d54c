package oracle.wlm.event;

/**
 * Where subscribers register for events of type T.
 */
public interface WLMEventRegistrator<T extends WLMEvent>
{
  public void registerSubscriber(WLMEventSubscriber<T> sub);

  public void deregisterSubscriber(WLMEventSubscriber<T> sub);
}
