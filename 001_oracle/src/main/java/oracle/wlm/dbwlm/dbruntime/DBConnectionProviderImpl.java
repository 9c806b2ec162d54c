/*
 * Builds the DBConnection objects handed to the pool from an instance's slice name, instance name
 * and connection info. It adds collaborators shared by every connection it creates. The first
 * constructor uses no capability fetcher and takes a caller-supplied metrics writer. The second
 * takes a fetcher and discards metrics through a DevNullWriter.
 */
package oracle.wlm.dbwlm.dbruntime;

import java.util.HashMap;
import java.util.Map;

import oracle.cluster.wlm.container.persistence.PasswdFetcher;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.dbwlm.servicemgmt.DbInstConf;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.util.DevNullWriter;
import oracle.wlm.util.SensorValueWriter;
import oracle.wlm.util.TimeSource;

/**
 * Real implementation of DBConnectionProvider
 */
public class DBConnectionProviderImpl implements DBConnectionProvider
{
    private final PasswdFetcher m_passwdFetcher;
    private final DBCapabilityFetcher m_dbcFetcher;
    private final WLMLogger m_logger;
    private final TimeSource m_timeSource;
    private final Map<String, String> m_configMap;
    private final TestHookDispatcher m_testHookDispatcher;
    private final SensorValueWriter<RawDBInstMetrics> m_sensorValueWriter;

    public DBConnectionProviderImpl(
        PasswdFetcher passwdFetcher,
        WLMLogger logger,
        Map<String, String> configMap,
        TimeSource timeSource,
        TestHookDispatcher testHook,
        SensorValueWriter<RawDBInstMetrics> sensorValueWriter
    )
    {
        m_passwdFetcher = passwdFetcher;
        // Each connection built by this provider receives a null capability fetcher.
        m_dbcFetcher = null;
        m_logger = logger;
        m_timeSource = timeSource;
        // Copied so later changes to the caller's map do not reach connections; all connections
        // share this one copy.
        m_configMap = new HashMap<String, String>(configMap);
        m_testHookDispatcher = testHook;
        m_sensorValueWriter = sensorValueWriter;
    }

    public DBConnectionProviderImpl(
        PasswdFetcher passwdFetcher,
        DBCapabilityFetcher dbcFetcher,
        WLMLogger logger,
        Map<String, String> configMap,
        TimeSource timeSource,
        TestHookDispatcher testHook)
    {
        m_passwdFetcher = passwdFetcher;
        m_dbcFetcher = dbcFetcher;
        m_logger = logger;
        m_timeSource = timeSource;
        m_configMap = new HashMap<String, String>(configMap);
        m_testHookDispatcher = testHook;
        // A raw cast, because DevNullWriter is built from the class object instead of a type
        // parameter.
        m_sensorValueWriter = (SensorValueWriter) new DevNullWriter(RawDBInstMetrics.class, logger);
    }

    @Override
    public DBConnection createDBConnection(DbInstConf instConf)
    {
        // Only slice name, instance name and connection info differ between connections; all other
        // arguments are the same instances for every call.
        return new DBConnection(
                   m_passwdFetcher,
                   m_dbcFetcher,
                   instConf.getSliceName(),
                   instConf.getName(),
                   instConf.getConnectionInfo(),
                   m_logger, m_configMap, m_timeSource, m_testHookDispatcher, m_sensorValueWriter);
    }
}
