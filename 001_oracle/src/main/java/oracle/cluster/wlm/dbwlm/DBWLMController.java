/*
 * Controller that builds the DBWLM factory when the framework asks for one. It creates a
 * DBWLMFactoryCommonImpl, starts the MPA instance only if the configuration property enables it
 * and the factory reports MPA as loadable, and then registers the factory MBean. After
 * registration it restarts the DBWLM instance whose system ID is found in persistent storage.
 * Failures while starting MPA or the restored instance are logged as warnings rather than thrown,
 * so the factory is still returned.
 */
package oracle.cluster.wlm.dbwlm;

import javax.management.MBeanServer;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.cluster.wlm.container.framework.Version;
import oracle.cluster.wlm.container.framework.WLMController;
import oracle.cluster.wlm.container.framework.WLMFactoryCommon;
import oracle.cluster.wlm.container.framework.WLMFactoryContext;
import oracle.cluster.wlm.container.persistence.WLMInstanceStatusInfo;
import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.cluster.wlm.dbwlm.mbeanimpl.DBWLMFactoryImpl;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.common.log.WLMLogger.WLMLogLevel;
import oracle.wlm.dbwlm.servicemgmt.ServiceMgrAssemblyHelperImpl;
import oracle.wlm.servercommon.exceptions.WLMException;
import oracle.wlm.servercommon.exceptions.WLMFactoryInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMInternalErrorException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedStableStoreException;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.util.MBeanHelper;

public class DBWLMController extends WLMController
{
  /**
   * Boolean.valueOf gives false when the property is absent or holds anything other than "true"
   * (case ignored); the cast requires the stored value to be a String.
   */
  protected boolean m_MPAEnabled;

  /**
   * Constructs a wlm controller.
   * 
   * @param factoryCtx
   * @param mbeanServer
   */
  public DBWLMController(WLMFactoryContext factoryCtx, MBeanServer mbeanServer)
  {
    super(factoryCtx, mbeanServer);

    // Running inside the constructor fixes m_MPAEnabled before any factory instance is created.
    initializeProperties();
  }

  protected void initializeProperties()
  {
    WLMLogger logger = m_WLMFactoryContext.getMPALogger();

    m_MPAEnabled = Boolean.valueOf((String) m_WLMFactoryContext.
                                   getInitialConfig().get("oracle.wlm.dbwlm.mpa.enabled"));
    logger.log(WLMLogger.WLMLogLevel.INFO, 
               "Property: oracle.wlm.dbwlm.mpa.enabled = " + m_MPAEnabled);
  }

  /*
   * (non-Javadoc))
   * @see
   * oracle.cluster.wlm.container.framework.WLMController#createAndRegisterWLMFactoryInstance(oracle.cluster.wlm.container
   * .framework.WLMController, oracle.cluster.wlm.container.framework.Version)
   */
  @Override
  protected WLMFactoryCommon createAndRegisterWLMFactoryInstance(WLMController controller, Version version)
                                                          throws WLMException, WLMFactoryInternalErrorException
  {
    DBWLMFactoryCommonImpl factoryCommon = new DBWLMFactoryCommonImpl(this.m_WLMFactoryContext,
                                                                    this.m_MBeanServer, controller);

    // MPA is started before the WLM factory, and createMPAModuleInst swallows WLMException, so an
    // MPA failure never blocks factory creation.
    if (m_MPAEnabled && factoryCommon.isMPALoadable())
    {
      createMPAModuleInst(factoryCommon);
    }

    // The WLM factory instance is created regardless of MPA.
    createWLMFactoryInst(factoryCommon, version);

    return factoryCommon;
  }

  
  private void createWLMFactoryInst(DBWLMFactoryCommonImpl factoryCommon, Version version) throws WLMFactoryInternalErrorException 
  {
    // Create the DBWLMFactory instance (the WLM MBeans Server).
    WLMLogger logger = m_WLMFactoryContext.getLogger();
    String systemID = null;
    
    try
    {
      DBWLMFactoryImpl factory = new DBWLMFactoryImpl(factoryCommon, logger);
  
      // The ModelMBeanInfo for the DBWLMFactory:
      StringBuilder buffer = new StringBuilder();
      buffer.append("DBWLM Factory MBean for version <")
            .append(version.toString())
            .append(">");
  
      ModelMBeanInfo mbeanInfo =
        MBeanHelper.createModelMBeanInfo(buffer.toString(), factory);
  
      logger.log(WLMLogLevel.FINEST,
                        "Successfully created the ModelMBeanInfo for the WLM factory object.");
  
      // Register the ModelMBean for the DBWLMFactory:
      MBeanHelper.createAndRegisterModelMBean(m_MBeanServer,
                                              mbeanInfo,
                                              factory,
                                              getFactoryMBeanName());
  
      logger.log(WLMLogLevel.FINEST,
                        "Successfully registered the DBWLM factory MBean.");
  
      GOMLoggingHelper.log(WLMLogLevel.INFO,
                           "Wlmg-1000", new Object[] { });
  
      // Try to find the DBWLM instance in persistent storage and start it up
      logger.log(WLMLogLevel.FINEST,
                 "Trying to start the DBWLM instance if there was one before.");
  
      // The lookup passes an empty system ID, and whether a restore happens depends only on the
      // system ID read back from the result.
      WLMPersistenceMgr pMgr = m_WLMFactoryContext.getPersistenceMgr();
  
      // Pass an empty string as the system ID
      WLMInstanceStatusInfo instInfo = pMgr.loadManagedSystemInfo("");
      
      systemID = instInfo.getSystemID();
  
      //No dbwlm instance system ID saved so return, skipping the rest of the block.
      if (systemID == null || systemID.equals("") )
      {
        logger.log(WLMLogLevel.FINEST,
                   "There is no DBWLM instance in persistent storage (OCR).");

        return;               // Nothing to do here.
      }
    }
    catch (WLMUncheckedStableStoreException wusse)
    {
      logger.log(WLMLogLevel.FINEST,
                 "There is no DBWLM instance in persistent storage (OCR).",
                 wusse);

      return;               // Nothing to do here.
    }
    catch (WLMInternalErrorException wlmiee)
    {
      // The only failure from this block that reaches the caller is an internal error, wrapped for
      // the factory's declared exception type.
      throw new WLMFactoryInternalErrorException(wlmiee);
    }
    
    try
    {
      logger.log(WLMLogLevel.FINEST,
                 "Found that there was a dbwlm instance with system ID <" + systemID + ">. Start it now");

      factoryCommon.startWLMInstance(systemID);
  
      logger.log(WLMLogLevel.FINEST,
                        "The DBWLM Factory has restored the previous DBWLM instance <" +
                        systemID + "> to its previous state.");
    }
    catch (WLMException wlme)
    {
      // The factory MBean stays registered even when restoring the instance fails.
      logger.log(WLMLogLevel.WARNING,
                 "There was a failure in startWLMInstance() during factory boot.",
                 wlme);
    }
  }

  private void createMPAModuleInst(DBWLMFactoryCommonImpl factoryCommon)
  {
    // Start the MPA instance for this cluster
    WLMLogger logger = m_WLMFactoryContext.getMPALogger();

    try
    {
      // The cluster name is fetched anew on each call and identifies the MPA instance to start.
      String clusterName = (new ServiceMgrAssemblyHelperImpl()).getClusterName();
      factoryCommon.startMPAInstance(clusterName);
    }
    catch (WLMException wlme) 
    {
      logger.log(WLMLogLevel.WARNING,
                 "There was a failure in startMPAInstance() during factory boot.",
                 wlme);
    }
  }
}
