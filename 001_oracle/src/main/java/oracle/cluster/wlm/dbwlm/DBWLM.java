package oracle.cluster.wlm.dbwlm;

import static oracle.wlm.common.log.WLMLogger.WLMLogLevel.FINE;
import static oracle.wlm.common.log.WLMLogger.WLMLogLevel.FINER;
import static oracle.wlm.common.log.WLMLogger.WLMLogLevel.FINEST;
import static oracle.wlm.common.log.WLMLogger.WLMLogLevel.INFO;
import static oracle.wlm.common.log.WLMLogger.WLMLogLevel.WARNING;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.cluster.wlm.container.framework.WLMCommonInstance;
import oracle.cluster.wlm.container.framework.WLMInstanceContext;
import oracle.cluster.wlm.container.framework.WLMMediator;
import oracle.cluster.wlm.container.framework.WLMServiceCommon;
import oracle.cluster.wlm.container.mbean.WLMConstants;
import oracle.cluster.wlm.container.persistence.PasswdFetcher;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.dbwlm.mbeanimpl.DBWLMServiceImpl;
import oracle.cluster.wlm.dbwlm.mbeanimpl.DBWLMTestServiceImpl;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.dbruntime.DBConnectionProvider;
import oracle.wlm.dbwlm.dbruntime.DBConnectionProviderImpl;
import oracle.wlm.dbwlm.dbruntime.DBRuntime;
import oracle.wlm.dbwlm.dbruntime.MGMTDBConnectionProviderImpl;
import oracle.wlm.dbwlm.dbruntime.RawDBInstMetrics;
import oracle.wlm.dbwlm.gimr.GimrAdapter;
import oracle.wlm.dbwlm.servicemgmt.CRSCluster;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMIncorrectStateException;
import oracle.wlm.servercommon.exceptions.WLMRuntimeException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedStableStoreException;
import oracle.wlm.servercommon.rulesengine.AutoActions;
import oracle.wlm.servercommon.rulesengine.DBWLMRulesEngine;
import oracle.wlm.servercommon.util.MBeanHelper;
import oracle.wlm.servercommon.util.TestHookLocation;

/**
 * DBWLM
 * <p>
 * A DBWLM instance for a single system ID: it creates the runtime components, registers them with
 * the mediator and exposes the DBWLM service (and optionally the test service) as MBeans.
 */
public class DBWLM extends WLMCommonInstance
{
  /**
   * Guards startService against a second start; only discardDBWLMService clears it, which lets a
   * discarded instance be started again.
   */
  private boolean m_Ready = false;
  private WLMServiceCommon m_WLMServiceCommon = null;
  private DBWLMTestServiceCommonImpl m_DBWLMTestServiceCommon = null;
  private DBWLMServiceImpl m_DBWLMServiceImpl = null;
  private DBWLMRulesEngine m_DBWLMRulesEngine = null;
  private DBRuntime m_DBWLMDBRuntime = null;
  private AutoActions m_AutoActions = null;
  private final MBeanServer m_MBeanServer;
  private ObjectName m_DBWLMMBean = null; // Used as a tag of MBeans that belong to the DBWLM service.
  private ObjectName m_DBWLMTestMBean = null; // Used as a tag of MBeans that belong to the DBWLM test service.

  // ------------------
  // Constructors
  // ------------------
  /**
   * Constructor method for DBWLM
   * 
   * @param mediator the mediator of this instance
   * @param ctxt the instance context
   * @param server the MBean server the service MBeans are registered with
   */
   public DBWLM (WLMMediator mediator, WLMInstanceContext ctxt, MBeanServer server)
   {
      super(mediator, ctxt);

      m_MBeanServer = server;
   }

   // ------------------
   // Interface Functions
   // ------------------

   /**
    * startService() -- Starts this instance after loading its persisted state data.
    * 
    * Creates and registers the runtime components with the mediator, initializes the mediator
    * and registers the service MBeans with the MBean server.
    * 
    * @throws WLMException
    */
   @Override
   synchronized public void startService()
                          throws WLMException
   {
      final String systemID = m_WLMInstanceContext.getSystemID();
      WLMPersistenceMgr wlmPersistenceMgr = m_WLMInstanceContext.getPersistenceMgr();

      // The hook runs before the ready check, so it fires even on a rejected second start.
      m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.DBWLMStartUp_1, this, new Object[] { } );

      // Set before any loading, so it stays true even if later steps throw; startService is
      // synchronized, so check and set cannot interleave with the other synchronized methods.
      if (m_Ready)
      {
         throw new WLMUncheckedInternalErrorException("Wlmf-3016");
      }
      m_Ready = true;
      try
      {
         // Load the persisted instance info.
         wlmPersistenceMgr.loadInstanceInfo(systemID);
         
         // A null helper means no policy set was persisted; here it only decides what gets logged.
         boolean psStored = (wlmPersistenceMgr.getCachedPolicySetHelper() != null);
         
         if (!psStored)
         {
            getLogger().log(INFO, "No policyset in persistent storage at startup");
         }
         else
         {
            getLogger().log(INFO, wlmPersistenceMgr.getCachedPolicySetHelper().getPolicySetFormattedString());
         }
      }
      catch (WLMUncheckedStableStoreException wusse)
      {
         try // Placed in try block so compiler does not complain about missing catch block.
         {
            // Any WLMException raised by handleException is dropped, and startup goes on to create
            // the components.
            handleException(wusse);
         }
         catch (WLMException e)
         {
         }
      }

      // Each component is created and registered only when still null, so a restart after discard
      // reuses them and never registers them twice with the mediator.
      if (m_DBWLMDBRuntime == null)
      {
        // The persistence manager must also implement PasswdFetcher, or this cast throws
        // ClassCastException.
        DBConnectionProvider dbConnProvider = new DBConnectionProviderImpl((PasswdFetcher)wlmPersistenceMgr, 
                                                                           m_WLMInstanceContext.getLogger(), 
                                                                           m_WLMInstanceContext.getInitialConfig(), 
                                                                           m_WLMInstanceContext.getTimeSource(), 
                                                                           m_WLMInstanceContext.getTestHookDispatcher(),
                                                                           m_WLMInstanceContext.getSensorValueWriter(RawDBInstMetrics.class));
        
        GimrAdapter adapter = new GimrAdapter(m_WLMInstanceContext.getTestHookDispatcher(), m_WLMInstanceContext.getLogger());
        
        // The same GimrAdapter fills both of the first two parameters.
        MGMTDBConnectionProviderImpl mgmtdbConnProvider = new MGMTDBConnectionProviderImpl(adapter, adapter, 
                                                                                           m_WLMInstanceContext.getLogger(), 
                                                                                           m_WLMInstanceContext.getTimeSource(), 
                                                                                           m_WLMInstanceContext.getTestHookDispatcher());
        
        m_DBWLMDBRuntime = new DBRuntime(m_WLMMediator, m_WLMInstanceContext, dbConnProvider, mgmtdbConnProvider);
        m_WLMMediator.registerWLMComponent(m_DBWLMDBRuntime);
      }

      if (m_DBWLMRulesEngine == null)
      {
         m_DBWLMRulesEngine = new DBWLMRulesEngine(m_WLMMediator, m_WLMInstanceContext, new CRSCluster(m_WLMInstanceContext.getSystemID(), ""));

         // The hook receives the new rules engine before it is registered with the mediator.
         m_WLMInstanceContext.getTestHookDispatcher().invoke(TestHookLocation.DBWLMStartUp_2, this, new Object[] { m_DBWLMRulesEngine } );
  
         // Register the RulesEngine with mediator as well
         m_WLMMediator.registerWLMComponent(m_DBWLMRulesEngine);
      }

      if (m_AutoActions == null)
      {
         // Create an AutoActions object.
         m_AutoActions = new AutoActions(m_WLMMediator, m_WLMInstanceContext);

         // Register the AutoActions with mediator as well
         m_WLMMediator.registerWLMComponent(m_AutoActions);
      }

      try
      {
         // Runs only after the runtime, rules engine and AutoActions are registered. A
         // WLMRuntimeException goes to handleException; a WLMException from there is dropped, and
         // MBean registration still follows.
         m_WLMMediator.init();
      }
      catch (WLMRuntimeException wlmre)
      {
         try // Placed in try block so compiler does not complain about missing catch block.
         {
            handleException(wlmre);
         }
         catch (WLMException e)
         {
         }
      }

      // Create the WLMServiceCommon instance for other components.
      m_WLMServiceCommon = new DBWLMServiceCommonImpl((DBWLMMediator) m_WLMMediator, m_WLMInstanceContext, this);
      // m_AutoActions is never null here because the block above creates it. The mediator must be
      // a DBWLMMediator for the cast above.
      m_AutoActions.setWLMServiceCommon((DBWLMServiceCommonImpl)m_WLMServiceCommon);

      // Create the WLMServiceImpl instance for the DBWLM MBeans Server.
      m_DBWLMServiceImpl = new DBWLMServiceImpl(m_WLMServiceCommon, getLogger());

      // The ModelMBeanInfo for the DBWLMService:
      String buffer = "DBWLM Service MBean for version <" + m_WLMInstanceContext.getVersion().toString() + ">";
      ModelMBeanInfo mbeanInfo = MBeanHelper.createModelMBeanInfo(buffer, m_DBWLMServiceImpl);
      getLogger().log(FINER,
                      "Successfully created the ModelMBeanInfo for the WLM service object.");

      // Register the ModelMBean for the DBWLMService:

      ObjectName on = MBeanHelper.createWLMServiceMBeanName(systemID, m_WLMInstanceContext.getVersion().toString(),
                                                            WLMConstants.DBWLMMBEANSDOMAINNAME.value());

      MBeanHelper.createAndRegisterModelMBean(m_MBeanServer,
                                              mbeanInfo,
                                              m_DBWLMServiceImpl,
                                              on);
      getLogger().log(FINER,
                      "Created the modelmbean for the WLM service.");

      // Save the ObjectName for later usage.
      m_DBWLMMBean = on;

      m_WLMInstanceContext.getLogger().log(FINE,
                                           "Registered the DBWLM MBean for the system <" + systemID +
                                                                                "> of the version <" +
                                                                                m_WLMInstanceContext.getVersion()
                                                                                                    .toString() + ">.",
                                           on);

      getLogger().log(FINER,
                      "Started the DBWLM service for the system <" +
                                                       systemID + ">.");

      // When test MBeans are disabled, m_DBWLMTestServiceCommon and m_DBWLMTestMBean stay null, so
      // getDBWLMTestServiceCommonImpl returns null.
      if (m_WLMInstanceContext.testMBeanEnabled())
      {
         // Create the WLMTestServiceCommon instance for other components.
         m_DBWLMTestServiceCommon = new DBWLMTestServiceCommonImpl((DBWLMMediator) m_WLMMediator, m_WLMInstanceContext, this);
         // Create the WLMTestServiceImpl instance for the DBWLM MBeans Server.
         DBWLMTestServiceImpl testService = new DBWLMTestServiceImpl(m_DBWLMTestServiceCommon, getLogger());
         // The ModelMBeanInfo for the DBWLMTestService:
         buffer = "DBWLM Test Service MBean for version <" + m_WLMInstanceContext.getVersion().toString() + ">";
         mbeanInfo = MBeanHelper.createModelMBeanInfo(buffer, testService);
         getLogger().log(FINER,
                         "Successfully created the ModelMBeanInfo for the WLM Test service object.");

         // Register the ModelMBean for the DBWLMTestService:

         on = MBeanHelper.createWLMTestServiceMBeanName(systemID, m_WLMInstanceContext.getVersion().toString(),
                                                        WLMConstants.DBWLMMBEANSDOMAINNAME.value());

         MBeanHelper.createAndRegisterModelMBean(m_MBeanServer,
                                                 mbeanInfo,
                                                 testService,
                                                 on);

         // Save the ObjectName for later usage.
         m_DBWLMTestMBean = on;
         getLogger().log(FINER,
                         "Created the modelmbean for the WLM Test service.");
      }
   }

   public WLMLogger getLogger()
   {

      return m_WLMInstanceContext.getLogger();
   }

   /**
    * getDBWLMServiceCommonImpl()
    * 
    * Get to the service common instance for this DBWLM instance.
    */
   public DBWLMServiceCommonImpl getDBWLMServiceCommonImpl()
   {
      // Null until startService has run.
      return (DBWLMServiceCommonImpl) m_WLMServiceCommon;
   }

   /**
    * getDBWLMTestServiceCommonImpl()
    * 
    * Get to the test service common instance for this DBWLM instance.
    */
   public DBWLMTestServiceCommonImpl getDBWLMTestServiceCommonImpl()
   {
      return m_DBWLMTestServiceCommon;
   }

   /**
    * destroyService() -- Discards this instance; refused while the mediator is still running.
    * 
    * @throws WLMException
    */
   @Override
   synchronized public void destroyService()
                         throws WLMException
   {
      final String systemID = m_WLMInstanceContext.getSystemID();

      // Discarding is refused while the mediator runs; the caller must stop it first, for example
      // through stopService(false) or disableService.
      if (m_WLMMediator.isRunning())
      {
         getLogger().log(WARNING,
            "The enabled DBWLM instance for the system <" + systemID + "> cannot be discarded.");
         throw new WLMIncorrectStateException("Wlmd-2011", systemID);
      }

      discardDBWLMService();

      getLogger().log(FINER,
         "Successfully discarded the WLM service for the system <" + systemID + ">.");
   }

   /**
    * stopService() -- Stops the mediator and, if requested, discards this instance.
    * 
    * @param discard whether to also unregister the MBeans and shut down the mediator
    * @throws WLMException
    */
   @Override
   synchronized public void stopService(boolean discard)
                         throws WLMException
   {
      // Stops the mediator first, so discardDBWLMService never runs against a running mediator.
      m_WLMMediator.stop();

      if (discard)
      {
         discardDBWLMService();
      }

      getLogger().log(FINER,
         "Successfully stopped the WLM service for the system <" + m_WLMInstanceContext.getSystemID() + ">.");

   }
   
   /**
    * Persists enabled = false and deployment NONE; the finally block stops the mediator even if
    * loading or storing the status throws.
    */
   @Override
   public void disableService()
   {
      try
      {
         final String systemID = m_WLMInstanceContext.getSystemID();
         WLMPersistenceMgr persistenceMgr = m_WLMInstanceContext.getPersistenceMgr();
         WLMInstanceStatusInfo statusInfo = persistenceMgr.loadManagedSystemInfo(systemID);

         statusInfo.setEnabled(false);
         statusInfo.setWLMDeployment(WLMServiceCommon.WLMDeployment.NONE);
         persistenceMgr.storeManagedSystemInfo(statusInfo);

         // The logged values come from the mediator, not from the stored statusInfo.
         getLogger().log(FINE, "Stored the enabled flag <" + m_WLMMediator.isEnabled() + 
                               "> and deployment <" + m_WLMMediator.getWLMDeployment() + 
                               "> for this system <" + systemID + "> in persistent storage.");
      }
      finally
      {
         m_WLMMediator.stop();
      }
   }
   

   // discardDBWLMService() -- Used to get rid of the DBWLM "context" instance on this node.
   private void discardDBWLMService()
           throws WLMException
   {
      getLogger().entering(getClass().getName(), "shutdownDBWLMService");

      final String systemID = m_WLMInstanceContext.getSystemID();

      // Unregister the DBWLM MBeans in the MBeanServer, only if they are still registered.
      if ((m_DBWLMMBean != null) && !(m_MBeanServer.queryMBeans(m_DBWLMMBean, null).isEmpty()))
      {
         MBeanHelper.unregisterWLMMBean(m_MBeanServer, m_DBWLMMBean);
         m_WLMInstanceContext.getLogger().log(FINEST, "Unregistered MBean", m_DBWLMMBean);
         m_DBWLMMBean = null;
      }
      else
      {
         // Also reached when nothing was ever registered, in which case the name prints as null.
         getLogger().log(FINER,
                            "MBean " + m_DBWLMMBean
                                                                        +
                                                                        " has already been unregistered. Ignoring.");
      }

      // Same check for the test MBean, which exists only when test MBeans were enabled at start.
      if ((m_DBWLMTestMBean != null) && !(m_MBeanServer.queryMBeans(m_DBWLMTestMBean, null).isEmpty()))
      {
         MBeanHelper.unregisterWLMMBean(m_MBeanServer, m_DBWLMTestMBean);
         m_WLMInstanceContext.getLogger().log(FINEST, "Unregistered Test MBean", m_DBWLMTestMBean);
         m_DBWLMTestMBean = null;
      }

      getLogger().log(FINER,
                      "Unregistered the MBeans that belong to the DBWLM service of the system <" + systemID + ">");

      // Notify the mediator that the instance will go away.
      m_WLMMediator.shutdown();

      // Allows startService to run again on this instance.
      m_Ready = false;
   }

   ObjectName getMBeanServiceName()
   {
      // Null before startService and after a discard.
      return m_DBWLMMBean;
   }
}
