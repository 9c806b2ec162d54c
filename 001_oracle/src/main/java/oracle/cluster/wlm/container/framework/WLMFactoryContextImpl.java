package oracle.cluster.wlm.container.framework;

import java.util.Map;

import oracle.cluster.wlm.container.persistence.WLMPersistenceMgr;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.servercommon.util.TestHookDispatcher;

/**
 * Implementation of the common context for WLM factory.
 *
 */
public class WLMFactoryContextImpl extends WLMBaseContextImpl
   implements WLMFactoryContext
{
    /**
     * This is set once by whichever constructor runs. The base class holds the version and
     * loggers.
     */
    private final WLMPersistenceMgr m_WLMPersistenceMgr;
        
    /**
     * Creates a new instance of WLMFactoryContextImpl
     *
     * @param version Version of the WLM module.
     *
     * @param persistenceMgr Persistence manager.
     *
     * @param dbwlmlogger Common logger for DBWLM package.
     *
     * @param gomlogger Common logger for GOM package.
     */
    public WLMFactoryContextImpl(Version                      version,
                                 WLMPersistenceMgr            persistenceMgr,
                                 WLMLogger                    dbwlmlogger,
                                 WLMLogger                    gomlogger)
    {
        // This is the minimal form: no MPA logger, test hook dispatcher or initial configuration
        // is passed to the base.
        super(version, dbwlmlogger, gomlogger);
        m_WLMPersistenceMgr = persistenceMgr;
    }

    /**
     * Creates a new instance of WLMFactoryContextImpl
     *
     * @param version Version of the WLM module.
     *
     * @param persistenceMgr Persistence manager.
     *
     * @param dbwlmlogger Common logger for DBWLM package.
     *
     * @param gomlogger Common logger for GOM package.
     *
     * @param mpaLogger MPA logger.
     */
    public WLMFactoryContextImpl(Version                      version,
                                 WLMPersistenceMgr            persistenceMgr,
                                 WLMLogger                    dbwlmlogger,
                                 WLMLogger                    gomlogger,
                                 WLMLogger                    mpaLogger)
    {
        // This differs from the first constructor only by the extra MPA logger passed to the base.
        super(version, dbwlmlogger, gomlogger, mpaLogger);
        m_WLMPersistenceMgr = persistenceMgr;
    }

    
    
    /**
       * Creates a new instance of WLMFactoryContextImpl
       *
       * @param version Version of the WLM module.
       *
       * @param persistenceMgr Persistence manager.
       *
       * @param dbwlmlogger Common logger for DBWLM package.
       *
       * @param gomlogger Common logger for GOM package.
       *
       * @param testHookDispatcher Test hook dispatcher.
       *
       * @param initialConfig Initial WLM config.
       */
      public WLMFactoryContextImpl(Version                      version,
                                   WLMPersistenceMgr            persistenceMgr,
                                   WLMLogger                    dbwlmlogger,
                                   WLMLogger                    gomlogger,
                                   TestHookDispatcher           testHookDispatcher,
                                   Map<String, String>          initialConfig)
      {
          // This form passes the test hook dispatcher and initial configuration to the base. The
          // persistence manager is stored the same way in all three constructors.
          super(version, dbwlmlogger, gomlogger, testHookDispatcher, initialConfig);
          m_WLMPersistenceMgr = persistenceMgr;
      }

    @Override
    public WLMPersistenceMgr getPersistenceMgr()
    {
        // This returns the exact instance given at construction. The factory and its instances
        // share this one persistence manager.
        return m_WLMPersistenceMgr;
    }
}
