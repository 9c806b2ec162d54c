package oracle.clsce;

/**
 * Receives the events of a subscription made through {@link ClusterEvents#subscribe}.
 */
public abstract interface EventHandler
{
  /**
   * Called for each incoming event; a publishType of 3 tells that the connection went down.
   */
  public abstract void handleEvent(Event paramEvent, int paramInt);
}
