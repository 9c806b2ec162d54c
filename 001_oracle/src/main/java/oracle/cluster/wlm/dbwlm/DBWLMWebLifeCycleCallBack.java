package oracle.cluster.wlm.dbwlm;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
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

/**
 * Web life cycle callback that creates the DBWLM persistence manager and
 * registers and starts the DBWLM controller on a new MBean server.
 */
public class DBWLMWebLifeCycleCallBack
  extends BaseDBWLMWebLifeCycleCallBack
{
    /**
     * Servlet containers instantiate listeners through a public no-argument constructor.
     */
    public DBWLMWebLifeCycleCallBack() {
    }


    /**
     * Startup order matters: loggers, then version, then base context, persistence manager,
     * factory context and finally the controller. Each step consumes the previous one.
     */
    @Override
    public void
    contextInitialized( ServletContextEvent sce ) {

        // Printed to stdout because no logger exists yet at this point.
        System.out.println("[DBWLM Class Path]" +
                           System.getProperty("java.class.path"));

        // Starts as null so the catch blocks can still call logException if fetching the logger
        // itself failed.
        WLMLogger  dbwlmlogger = null;
        try
        {
          // Get the dbwlm logger, gom logger, and mpa logger right away.
          // We're fast failing.
          dbwlmlogger = DBWLMLogger.getDBWLMLogger();
          WLMLogger  gomlogger = DBWLMLogger.getGOMLogger();
          WLMLogger  mpalogger = DBWLMLogger.getMPALogger();
          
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
          
            // The factory hands back its shared instance. A repeated initialization therefore
            // reuses the manager built with the first base context.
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
          // newMBeanServer creates a private server with no reference kept by MBeanServerFactory.
          // Its MBeans are reachable only through the controller, not through the platform server.
          MBeanServer mbsr = MBeanServerFactory.newMBeanServer();
              // The static field is assigned before initialize(). If initialize() throws, the
              // field still refers to the uninitialized controller.
              s_DBWLMController = new DBWLMController(m_WLMFactoryContext,
                                                    mbsr);
              s_DBWLMController.initialize();
              dbwlmlogger.log(WLMLogger.WLMLogLevel.FINE,
                              "Registered and started DBWLM Application for version < " +
                              m_WLMVersion.toString() + ">." );
          }

        }
      
        catch ( WLMException we )
        {
          logException( dbwlmlogger, true, we);
          // contextInitialized cannot declare checked exceptions, so the WLMException is wrapped.
          throw new RuntimeException( we );
        }
        catch ( WLMRuntimeException wlmre ) {
          // Log this exception and rethrow it.
          logException(dbwlmlogger, true, wlmre);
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
          throw new RuntimeException( e );
        } 
        catch ( Error e ) {
          logException(dbwlmlogger, true, e);
          // Errors are also logged and rethrown, so every startup failure reaches the container
          // after logging.
          throw e;
        }
    }
}
