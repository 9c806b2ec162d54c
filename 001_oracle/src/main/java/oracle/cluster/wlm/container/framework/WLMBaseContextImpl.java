/*
 * Holds the version, loggers, test hook dispatcher and a read-only copy of the startup
 * configuration, which WLM code reads through the WLMBaseContext getters. The three- and
 * four-argument constructors delegate to the five-argument one, passing a new
 * TestHookDispatcherImpl and the map from ConfigHelper.getInitialConfigMap(). The five-argument
 * constructor also takes the MPA logger from DBWLMLogger and registers the DBWLM and GOM loggers
 * with GOMLoggingHelper.
 */
package oracle.cluster.wlm.container.framework;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.cluster.wlm.dbwlm.config.ConfigHelper;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.log.DBWLMLogger;
import oracle.wlm.servercommon.log.GOMLoggingHelper;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookDispatcherImpl;

/**
 * Base implementation of WLMBaseContext
 *
 */
public class WLMBaseContextImpl implements WLMBaseContext
{
    private final Version m_Version;
    private final TestHookDispatcher m_testHookDispatcher;
    private final WLMLogger m_DBWLMLogger;
    private final WLMLogger m_GOMLogger;
    /**
     * This field is not final because the four-argument constructor overwrites the value the main
     * constructor assigns.
     */
    private WLMLogger m_MPALogger;

    // Initial wlm config values set at the time of wlm instance startup
    // Retained for reference by other components, if needed
    private final Map<String, String> m_initialConfig;

    public WLMBaseContextImpl(Version version, WLMLogger dbwlmlogger, WLMLogger gomlogger )
    {
        this(version, dbwlmlogger, gomlogger, new TestHookDispatcherImpl(), ConfigHelper.getInitialConfigMap());
    }

    /**
     * 
     * @param version
     * @param dbwlmlogger
     * @param gomlogger
     * @param mpalogger logger for GOM MPA features
     */
    public WLMBaseContextImpl(Version version, WLMLogger dbwlmlogger, WLMLogger gomlogger, WLMLogger mpalogger )
    {
        this(version, dbwlmlogger, gomlogger, new TestHookDispatcherImpl(), ConfigHelper.getInitialConfigMap());
        // This runs after the delegated constructor, so the caller's MPA logger replaces the one
        // from DBWLMLogger.getMPALogger().
        this.m_MPALogger = mpalogger;
    }
    
    public WLMBaseContextImpl(Version version, WLMLogger dbwlmlogger, WLMLogger gomlogger, TestHookDispatcher testHookDispatcher, Map<String, String> initialConfig)
    {
        m_Version = version;
        m_DBWLMLogger =  dbwlmlogger;
        m_GOMLogger = gomlogger;

        // MPA logger
        m_MPALogger = DBWLMLogger.getMPALogger();
        m_testHookDispatcher = testHookDispatcher;
        // Each construction of a context passes its own DBWLM and GOM loggers to the static
        // GOMLoggingHelper.init.
        GOMLoggingHelper.init(m_DBWLMLogger, m_GOMLogger);
        
        // Freeze the initial config values
        m_initialConfig = Collections.unmodifiableMap(new HashMap<String, String>(initialConfig));
    }


    @Override
    public WLMLogger getLogger()
    {
        return m_DBWLMLogger;
    }

    @Override
    public WLMLogger getMPALogger()
    {
        return m_MPALogger;
    }
 
    @Override
    public WLMLogger getGOMLogger() {
        return m_GOMLogger;
    }

    @Override
    public Version getVersion() {
        return m_Version;
    }

    @Override
    public TestHookDispatcher getTestHookDispatcher() {
        return m_testHookDispatcher;
    }

    @Override
    public Map<String, String> getInitialConfig()
    {
        // Returns the read-only copy made at construction. Callers cannot modify it, and changes
        // to the map originally passed in do not show here.
        return m_initialConfig;
    }
}
