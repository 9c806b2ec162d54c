package oracle.wlm.dbwlm.dbruntime;

import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.gimr.ConnectStringProvider;
import oracle.wlm.gimr.PasswordFetcher;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.util.TimeSource;

/**
 * Class that conforms  DBConnectionProvider interface.
 */
public class MGMTDBConnectionProviderImpl implements MGMTDBConnectionProvider
{
    /** The Password fetcher. */
    private final PasswordFetcher m_passwordFetcher;

    /** The ConnectStringProvider. */
    private final ConnectStringProvider m_connStringProvider;

    /** The MGMTDBCapabilityFetcher. */
    private final MGMTDBCapabilityFetcher m_mgmtdbcFetcher;

    /** The WLMLogger. */
    private final WLMLogger m_logger;

    /** The TimeSource. */
    private final TimeSource m_timeSource;
    
    /** The TestHookDispatcher. */
    private final TestHookDispatcher m_testHookDispatcher;

    
    /**
     * Constructor of class.
     * @param passwordFetcher        the password fetcher to use
     * @param gimrConnectStringProvider        the ConnectStringProvider to use
     * @param logger                 the Logger to use
     * @param timeSource             the time source
     * @param testHook               the test hook dispatcher
     *
     * @pre passwordFetcher          != null
     * @pre logger               != null
     * @pre timeSource               != null
     * @pre testHook                 != null
     */
    public MGMTDBConnectionProviderImpl(PasswordFetcher passwordFetcher, ConnectStringProvider gimrConnectStringProvider,
                                        WLMLogger logger, TimeSource timeSource, TestHookDispatcher testHook)
        {
            // The connect string provider carries no non-null precondition and is stored as given.
            m_passwordFetcher = passwordFetcher;
            m_connStringProvider = gimrConnectStringProvider;
            // Every connection made by this provider receives a null capability fetcher.
            m_mgmtdbcFetcher  = null;
            m_logger  = logger;
            m_timeSource = timeSource;
            m_testHookDispatcher = testHook;
        }

    /**
     * Create a DBConnection for the input params.  The caller
     * must open the connection using an explict call.
     *
     * pre physd                                    != null
     * 
     * @param physd           the physical domain
     *
     * @return                          the created connection object (not open)
     */
    @Override
    public MGMTDBConnection createMGMTDBConnection(PhysDomain physd)
        {
            // Each call builds a new, unopened connection that shares this provider's password
            // fetcher, connect string provider, logger, time source and test hooks.
            return new MGMTDBConnection(m_passwordFetcher, m_connStringProvider, m_mgmtdbcFetcher,
                                        physd, m_logger, m_timeSource, m_testHookDispatcher);
        }
}
