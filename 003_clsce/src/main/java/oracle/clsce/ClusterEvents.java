/*
 * Defines the contract for publishing cluster events, subscribing with a handler, and waiting for
 * or posting wake-ups, with int result codes carried by ClusterEventsException. The CLSCERET_
 * codes run from 0 for success to 6, and the CLSCE_FLAG_ values go in the flags arguments. The two
 * default strings are the messages reported when no more specific error text is available.
 */
package oracle.clsce;

public abstract interface ClusterEvents
{
  public static final int CLSCERET_SUCCESS = 0;
  
  public static final int CLSCERET_FAIL = 1;
  
  public static final int CLSCERET_BADARG = 2;
  
  public static final int CLSCERET_NOMEM = 3;
  
  public static final int CLSCERET_CONNISSUE = 4;
  
  public static final int CLSCERET_ISSUB = 5;
  
  public static final int CLSCERET_NOTSUB = 6;
  
  public static final int CLSCE_FLAG_NONE = 0;
  
  public static final int CLSCE_FLAG_CALLBACK = 1;
  
  public static final String DEFAULT_ERR_STR = "Internal error";
  
  public static final String DEFAULT_ERR_EXT_STR = "No extended error message";
  
  public abstract void publish(Event paramEvent, int paramInt)
    throws ClusterEventsException;
  
  public abstract void publishLocal(Event paramEvent, int paramInt)
    throws ClusterEventsException;
  
  public abstract void subscribe(String paramString, EventHandler paramEventHandler, int paramInt)
    throws ClusterEventsException;
  
  public abstract int waitEvent(int paramInt)
    throws ClusterEventsException;
  
  public abstract void post()
    throws ClusterEventsException;
  
  public abstract void unsubscribe()
    throws ClusterEventsException;
  
  public abstract boolean isConnected();
  
  public abstract boolean isSubscribed();
}
