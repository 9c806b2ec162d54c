/*
 * Implements ClusterEvents over JNI: each operation passes the handle m_pCtx to a native method
 * and sends the int result through handleRet, which throws on anything but 0. The m_err and
 * m_errExt fields supply the exception text, and native code calls back into handleEventInternal,
 * which forwards each event to the handler stored by subscribe. Subscription and connection state
 * live in two flags mostly guarded by the object monitor.
 */
package oracle.clsce.impl;

import java.nio.ByteBuffer;
import java.util.Map;

import oracle.clsce.ClusterEvents;
import oracle.clsce.ClusterEventsException;
import oracle.clsce.Event;
import oracle.clsce.EventHandler;
import oracle.ops.mgmt.nativesystem.NativeException;
import oracle.ops.mgmt.nativesystem.NativeSystem;
import oracle.ops.mgmt.nativesystem.SystemFactory;

public class ClusterEventsNative
  implements ClusterEvents
{
  private ByteBuffer m_pCtx = null;
  /**
   * Returned by waitEvent after the native wait; a value of 3 clears the subscribed flag.
   */
  private int m_out = 0;
  private String m_err = "";
  private String m_errExt = "";
  private EventHandler m_handler = null;
  private boolean m_isSubscribed = false;
  private boolean m_isConnected = false;
  
  /**
   * The JNI library is loaded once when the class initializes; a NativeException becomes a
   * RuntimeException, so class initialization fails and no instance can be created.
   */
  static
  {
    NativeSystem nativeSys = new SystemFactory().CreateSystem();
    try
    {
      nativeSys.loadCLSCEJNILibrary();
    }
    catch (NativeException ne)
    {
      throw new RuntimeException(ne);
    }
  }
  
  native int _init(int paramInt);
  
  native int _term(ByteBuffer paramByteBuffer);
  
  native int _subscribe(ByteBuffer paramByteBuffer, String paramString, int paramInt);
  
  native int _unsubscribe(ByteBuffer paramByteBuffer);
  
  native int _publish(ByteBuffer paramByteBuffer, String paramString1, String paramString2, String paramString3, int paramInt);
  
  native int _publish_local(ByteBuffer paramByteBuffer, String paramString1, String paramString2, String paramString3, int paramInt);
  
  native int _wait_event(ByteBuffer paramByteBuffer, int paramInt);
  
  native int _post(ByteBuffer paramByteBuffer);
  
  public ClusterEventsNative(int flags)
    throws ClusterEventsException
  {
    // Defaults are set before _init because handleRet uses these fields as the exception text if
    // the call fails.
    this.m_err = "Internal error";
    this.m_errExt = "No extended error message";
    handleRet(_init(flags));
  }
  
  public synchronized boolean isSubscribed()
  {
    return this.m_isSubscribed;
  }
  
  public synchronized boolean isConnected()
  {
    return this.m_isConnected;
  }
  
  public void publish(Event e, int flags)
    throws ClusterEventsException
  {
    // Flattens each map into key='value' pairs joined by commas, e.g. properties {a=1, b=2} become
    // a='1',b='2' once the trailing comma is cut; an empty map gives an empty string.
    String dataStr = "";
    String propertiesStr = "";
    

    for (Map.Entry<String, String> pEntry : e.getPropertyMap().entrySet()) {
      propertiesStr = propertiesStr + (String)pEntry.getKey() + "='" + (String)pEntry.getValue() + "',";
    }
    for (Map.Entry<String, String> dEntry : e.getDataMap().entrySet()) {
      dataStr = dataStr + (String)dEntry.getKey() + "='" + (String)dEntry.getValue() + "',";
    }
    if (propertiesStr.length() > 0) {
      propertiesStr = propertiesStr.substring(0, propertiesStr.length() - 1);
    }
    if (dataStr.length() > 0) {
      dataStr = dataStr.substring(0, dataStr.length() - 1);
    }
    int ret = _publish(this.m_pCtx, e.getType(), propertiesStr, dataStr, flags);
    
    handleRet(ret);
  }
  
  public void publishLocal(Event e, int flags)
    throws ClusterEventsException
  {
    String dataStr = "";
    String propertiesStr = "";
    for (Map.Entry<String, String> pEntry : e.getPropertyMap().entrySet()) {
      propertiesStr = propertiesStr + (String)pEntry.getKey() + "='" + (String)pEntry.getValue() + "',";
    }
    for (Map.Entry<String, String> dEntry : e.getDataMap().entrySet()) {
      dataStr = dataStr + (String)dEntry.getKey() + "='" + (String)dEntry.getValue() + "',";
    }
    
    if (propertiesStr.length() > 0) {
      propertiesStr = propertiesStr.substring(0, propertiesStr.length() - 1);
    }
    if (dataStr.length() > 0) {
      dataStr = dataStr.substring(0, dataStr.length() - 1);
    }
    int ret = _publish_local(this.m_pCtx, e.getType(), propertiesStr, dataStr, flags);
    
    handleRet(ret);
  }
  
  public synchronized void subscribe(String filter, EventHandler e, int flags)
    throws ClusterEventsException
  {
    // A null handler throws with code 2 before any state changes.
    if (null == e) {
      handleRet(2);
    }
    this.m_handler = e;
    this.m_isSubscribed = true;
    int ret = _subscribe(this.m_pCtx, filter, flags);
    // Result 0 marks the connection; result 4 leaves m_isSubscribed true while still unconnected,
    // any other failure clears it, and handleRet then throws for every nonzero result.
    if (0 == ret) {
      this.m_isConnected = true;
    } else if (4 != ret) {
      this.m_isSubscribed = false;
    }
    handleRet(ret);
  }
  
  public synchronized int waitEvent(int timeout)
    throws ClusterEventsException
  {
    int ret = _wait_event(this.m_pCtx, timeout);
    if (3 == this.m_out) {
      this.m_isSubscribed = false;
    }
    handleRet(ret);
    
    return this.m_out;
  }
  
  /**
   * Not synchronized, so it can run while another thread holds the monitor inside waitEvent.
   */
  public void post()
    throws ClusterEventsException
  {
    int ret = _post(this.m_pCtx);
    handleRet(ret);
  }
  
  public synchronized void unsubscribe()
    throws ClusterEventsException
  {
    int ret = _unsubscribe(this.m_pCtx);
    // Both flags are cleared even when _unsubscribe fails, before handleRet throws.
    this.m_isSubscribed = false;this.m_isConnected = false;
    handleRet(ret);
  }
  
  // Invoked from native code when an event arrives
  private void handleEventInternal(Event e, int publishType)
  {
    // Publish type 3 clears m_isConnected; this write is made without taking the monitor.
    if (3 == publishType) {
      this.m_isConnected = false;
    }
    this.m_handler.handleEvent(e, publishType);
  }
  
  protected void finalize()
    throws ClusterEventsException
  {
    int ret = _term(this.m_pCtx);
    handleRet(ret);
  }
  
  private void handleRet(int ret)
    throws ClusterEventsException
  {
    if (0 == ret) {
      return;
    }
    String msg = this.m_err;
    String emsg = this.m_errExt;
    
    // Resetting to the defaults before throwing keeps a later failure from reusing this message.
    this.m_err = "Internal error";
    this.m_errExt = "No extended error message";
    
    throw new ClusterEventsException(ret, msg, emsg);
  }
}
