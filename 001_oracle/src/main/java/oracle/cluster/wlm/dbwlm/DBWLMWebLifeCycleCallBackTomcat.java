/*
 * Starts DBWLM when a Tomcat servlet context initializes. It first prints the combined URLs of the
 * web app class loader and its parent. It then builds the loggers, version and base context,
 * obtains the shared persistence manager, and wraps them in a factory context. With that context
 * it creates and initializes the DBWLM controller on the JVM's platform MBean server. Any failure
 * is logged and rethrown as an unchecked throwable, so the container sees the startup fail.
 */
package oracle.cluster.wlm.dbwlm;

import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.management.MBeanServer;
import javax.servlet.ServletContextEvent;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMBaseContext;
import oracle.cluster.wlm.container.framework.WLMBaseContextImpl;
import oracle.cluster.wlm.container.framework.WLMFactoryContextImpl;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.log.DBWLMLogger;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMRuntimeException;

public class DBWLMWebLifeCycleCallBackTomcat
    extends BaseDBWLMWebLifeCycleCallBack
{
    @Override
    public void
    contextInitialized(ServletContextEvent sce) {
      WLMLogger  dbwlmlogger = null;
      try
      {
        // Both casts require URLClassLoader loaders; any other loader type throws
        // ClassCastException, which reaches the RuntimeException handler before dbwlmlogger is
        // assigned.
        URLClassLoader appcl =
          (URLClassLoader)getClass().getClassLoader();
        URLClassLoader sharedcl =
          (URLClassLoader)appcl.getParent();
        ArrayList<URL> urls = new ArrayList<URL>();
        // App loader URLs are added before the parent's, so the printed path lists web app entries
        // first.
        urls.addAll(Arrays.asList(appcl.getURLs()));
        urls.addAll(Arrays.asList(sharedcl.getURLs()));

        StringBuilder classpath = new StringBuilder();
        for(URL url: urls) {
          // Each entry gets a trailing colon, e.g. URLs for /a.jar and /b.jar print as
          // "/a.jar:/b.jar:".
          classpath.append(url.getFile() + ":");
        }

        System.out.println("[DBWLM Class Path]" +
                           classpath.toString());

        // Get the dbwlm logger, gom logger, and mpa logger right away.
        // We're fast failing.
        dbwlmlogger = DBWLMLogger.getDBWLMLogger();
        WLMLogger  gomlogger = DBWLMLogger.getGOMLogger();
        WLMLogger  mpalogger = DBWLMLogger.getMPALogger();
        
        // One Version object feeds the base context, the factory context and every log message
        // below.
        m_WLMVersion = new Version();
        
        {  // Put the WLM version into the base context
            // to expose the information to other WLM classes.
        WLMBaseContext baseContext =
            new WLMBaseContextImpl(m_WLMVersion,
                                     dbwlmlogger,
                                     gomlogger,
                                     mpalogger);
            dbwlmlogger.log(WLMLogger.WLMLogLevel.FINEST,
                         "Getting a persistence mgr for DBWLM Application for version < " +
                         m_WLMVersion.toString() + ">." );
        
          // Returns the factory's shared manager, building it from this base context only if no
          // accessor has run yet.
          WLMPersistenceMgr persistenceMgr =
            DBWLMPersistenceMgrFactory.getPersistenceMgr(baseContext);

            m_WLMFactoryContext =
              new WLMFactoryContextImpl(m_WLMVersion,
                                          persistenceMgr,
                                          baseContext.getLogger(),
                                          baseContext.getGOMLogger(),
                                          baseContext.getMPALogger());
        // Register and Start DBWLM Application's controller MBean
            dbwlmlogger.log(WLMLogger.WLMLogLevel.FINEST,
                            "Registering and starting DBWLM Application for version < " +
                            m_WLMVersion.toString() + ">." );
        // Uses the platform MBean server rather than a fresh one, so the controller's MBeans are
        // visible to JMX clients attached to this JVM.
        MBeanServer mbsr = ManagementFactory.getPlatformMBeanServer();
            s_DBWLMController = new DBWLMController(m_WLMFactoryContext,
                                                  mbsr);
            // The controller is stored before initialize runs, so the field is already set even
            // when initialization throws.
            s_DBWLMController.initialize();
            dbwlmlogger.log(WLMLogger.WLMLogLevel.FINE,
                            "Registered and started DBWLM Application for version < " +
                            m_WLMVersion.toString() + ">." );
        }
      }

      catch ( WLMException we )
      {
        logException( dbwlmlogger, true, we);
        // contextInitialized cannot declare checked exceptions, so WLMException is wrapped.
        throw new RuntimeException( we );
      }
      catch ( WLMRuntimeException wlmre ) {
        // Log this exception and rethrow it.
        logException(dbwlmlogger, true, wlmre);
        // Rethrown unchanged so callers see the original WLM exception type.
        throw wlmre;
      } 
      catch ( RuntimeException re ) {
        // Log this exception and rethrow it, so that WLM startup
        // succeeds or fails atomically.
        logException(dbwlmlogger, true, re);
        throw re;
      } 
      catch ( Exception e ) {
        logException(dbwlmlogger, true, e);
        // Any other checked exception is wrapped the same way after logging.
        throw new RuntimeException( e );
      } 
      catch ( Error e ) {
        logException(dbwlmlogger, true, e);
        // Errors are logged, then rethrown as is, not wrapped.
        throw e;
      }
    }
}
