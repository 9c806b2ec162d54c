/*
 * Posts AlertEvents by writing text records to the standard input of an evmpost process under
 * ORACLE_HOME/bin. The process is started through DaemonHelper on the first post. After any
 * IOException it is destroyed and cleared, so the next post starts a new one. getEventAsString
 * renders each event as an event-type line, a module line, then one line of comma-separated
 * key='value' pairs. The same two config flags as the clsce manager decide whether the event and
 * an extra check-log record are written. post and destroy are synchronized around the shared
 * helper.
 */
package oracle.wlm.dbwlm.event;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.wlm.helpers.DaemonHelper;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;

/**
 * An impl of WLMEventManager to push events through evmpost binary
 */
public class WLMEventManagerEVMPostImpl implements WLMEventManager
{

  private final List<String> s_command;

  private DaemonHelper m_evmpostDH;

  private TestHookDispatcher m_testHookDispatcher;
  
  private final boolean m_postCheckLogEvent;
  private final boolean m_postRegularEvents;
  
  private final Logger m_logger;
  
  public WLMEventManagerEVMPostImpl(WLMInstanceContext ctx)
  {
    m_logger = (Logger) ctx.getLogger();
    m_postCheckLogEvent = Boolean.parseBoolean((String)ctx.getInitialConfig().get("oracle.wlm.dbwlm.event.post_check_log"));
    m_postRegularEvents = Boolean.parseBoolean((String)ctx.getInitialConfig().get("oracle.wlm.dbwlm.event.post_regular_events"));
    m_testHookDispatcher = ctx.getTestHookDispatcher();
    
    // With ORACLE_HOME set to <home>, this yields <home>/bin/evmpost using the platform's
    // separator.
    String fname = System.getenv("ORACLE_HOME") + System.getProperty("file.separator")
                    + "bin" + System.getProperty("file.separator")
                    + "evmpost";
    File f  = new File(fname);
    // The command is built once and reused every time the process is restarted.
    s_command = new ArrayList<String>(Arrays.asList(new String[] {f.getAbsolutePath(), "-c"}));
  }

  public synchronized void post(AlertEvent evtData)
  {
    try 
    {
      m_testHookDispatcher.invoke(TestHookLocation.WLMEventManagerEVMPostImpl_post_1, this);
      
      if (m_evmpostDH == null)
      {
        m_evmpostDH = new DaemonHelper(m_logger);
        // This hook runs after the helper exists but before its process is started.
        m_testHookDispatcher.invoke(TestHookLocation.WLMEventManagerEVMPostImpl_post_2, this, m_evmpostDH);
        m_evmpostDH.exec(s_command);
      }
      
      m_testHookDispatcher.invoke(TestHookLocation.WLMEventManagerEVMPostImpl_post_3, this);
      
      if (m_postRegularEvents)
      {
        // A failed write throws IOException and takes the restart path below, also skipping the
        // check-log record for this call.
        m_evmpostDH.sendStdin(getEventAsString(evtData));
      }
      
      m_testHookDispatcher.invoke(TestHookLocation.WLMEventManagerEVMPostImpl_post_4, this);
      
      if (m_postCheckLogEvent)
      {
        m_evmpostDH.sendStdin(getEventAsString(EventHelper.newCheckLogEvent()));
      }
    }
    catch (IOException ioe) 
    {
      m_logger.log(Level.WARNING, "Unable to post event using evmpost. evmpost will be "
                                    + "restarted on the next cycle. " + ioe.getMessage(), ioe);
      // Releases the broken helper; setting it to null makes the next post create and exec a new
      // one.
      if (m_evmpostDH != null)
      {
        m_evmpostDH.destroy();
        m_evmpostDH = null;
      }
    }
  }
  
  private String getEventAsString(AlertEvent evtData)
  {
    StringBuilder sb = new StringBuilder(200);
    // Records such as a check-log event render as "QOSM_CHECK_LOG", then
    // "ORACLE_CLUSTERWARE.SUBCOMPONENT='QOSM'", then
    // "NAME='ora.dbwlm',KEY='ora.dbwlm',VERSION='…',TIMESTAMP='…'", each followed by a newline;
    // pair order follows the map's key-set order.
    sb.append(evtData.get(AlertEventKeys.EVENT_TYPE.getKey())).append("\n");
    sb.append(S_QOSEVT_MODULE_KEY).append("='");
    sb.append(S_QOSEVT_MODULE_VALUE).append("'\n");
    for (String key : evtData.keySet())
    {
      if (key.equals(AlertEventKeys.EVENT_TYPE.getKey()))
        continue;
      
      sb.append(key).append("='").append(evtData.get(key));
      sb.append("',");
    }
    // get rid of the trailing ","
    sb.deleteCharAt(sb.length()-1);
    // The closing newline ends the record for the reading process.
    sb.append("\n");
    return sb.toString();
  }
  
  public synchronized void destroy()
  {
    m_testHookDispatcher.invoke(TestHookLocation.WLMEventManagerEVMPostImpl_destroy_1, this);
    
    // A second destroy finds null here and only runs the hooks.
    if (m_evmpostDH != null)
    {
      m_evmpostDH.destroy();
      m_evmpostDH = null;
    }
    
    m_testHookDispatcher.invoke(TestHookLocation.WLMEventManagerEVMPostImpl_destroy_2, this);
  }
}
