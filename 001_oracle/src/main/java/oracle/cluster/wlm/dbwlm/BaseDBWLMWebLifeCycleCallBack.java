/*
 * Base servlet context listener for the DBWLM web application: subclasses supply the startup
 * logic, and this class shuts the shared controller down when the context is destroyed.
 * contextDestroyed relies on m_WLMFactoryContext being set for its logger. It also relies on
 * s_DBWLMController, which is static and so shared by every listener instance of any subclass
 * loaded by this class loader. Every shutdown failure is logged and then rethrown unchecked, and
 * logException falls back to stderr when no logger could be obtained.
 */
package oracle.cluster.wlm.dbwlm;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMFactoryContext;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMRuntimeException;

abstract public class BaseDBWLMWebLifeCycleCallBack implements
                                                   ServletContextListener
{
  protected WLMFactoryContext m_WLMFactoryContext = null;
  protected Version m_WLMVersion = null;

  /**
   * Read by contextDestroyed and isWlmOK; whatever subclass startup assigns here is the single
   * controller they act on.
   */
  protected static DBWLMController s_DBWLMController = null;

  @Override
  abstract public void contextInitialized(ServletContextEvent sce);


  /**
   * contextDestroyed()
   * 
   * Shuts down the DBWLM controller, if one exists.
   * 
   * @param sce servlet context
   * 
   */

  public void contextDestroyed(ServletContextEvent sce)
  {
    // Stays null until getLogger succeeds, so a failure before that point makes logException print
    // to stderr instead of using a logger.
    WLMLogger dbwlmlogger = null;
    try
    {
      dbwlmlogger = m_WLMFactoryContext.getLogger();
      dbwlmlogger.log(WLMLogLevel.FINEST,
                      "Unregistering and shutting down DBWLM Application");
      if (s_DBWLMController != null)
      {
        s_DBWLMController.shutdown();
        dbwlmlogger.log(WLMLogLevel.FINEST,
                        "Unregistered and destroyed DBWLM Application");
      }
      else
      {
        dbwlmlogger.log(WLMLogLevel.WARNING, "DBWLM factory does not exist.");
      }
    }
    catch (WLMException we)
    {
      // Each catch logs the failure as a shutdown problem (startup false) before rethrowing.
      // Checked exceptions are wrapped in RuntimeException because contextDestroyed declares none,
      // and the more specific WLM types are caught before their broader supertypes.
      logException(dbwlmlogger, false, we);
      throw new RuntimeException(we);
    }
    catch (WLMRuntimeException wlmre)
    {
      logException(dbwlmlogger, false, wlmre);
      throw wlmre;
    }
    catch (RuntimeException re)
    {
      logException(dbwlmlogger, false, re);
      throw re;
    }
    catch (Exception e)
    {
      logException(dbwlmlogger, false, e);
      throw new RuntimeException(e);
    }
    catch (Error e)
    {
      logException(dbwlmlogger, false, e);
      throw e;
    }
  }

  /**
   * Logs a startup or shutdown problem, falling back to stderr when no logger is available.
   */
  protected void logException(WLMLogger dbwlmlogger, boolean startup,
                              Throwable t)
  {
    // With startup false the message ends in "shutdown : ", and with true it ends in "startup : ".
    String msg = "A problem occurred during DBWLM " +
                 ((startup == true) ? "startup : " : "shutdown : ");
    if (dbwlmlogger != null)
      dbwlmlogger.log(WLMLogLevel.SEVERE, msg, t);
    else
    {
      System.err.println("dbwlmlogger init failed." + msg + t.getMessage());
      t.printStackTrace();
    }
  }

  /**
   * Delegates straight to the shared controller, so a subclass must have assigned
   * s_DBWLMController before this is called.
   */
  static void isWlmOK()
  {
    s_DBWLMController.isWlmOK();
  }

}
