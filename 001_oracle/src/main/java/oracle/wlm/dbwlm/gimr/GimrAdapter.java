/*
 * Supplies the QOS component's management repository connect string and password to callers,
 * taking both from the MgmtDBConnection that DatabaseFactory returns. Failures are sorted into two
 * kinds. CRS connection issues, and for the connect string also listener failures, become a
 * ProviderReturn carrying a CpuInfoError. Any other failure is thrown as an unchecked
 * infrastructure exception. Before release 12.2 there is no repository, so the connect string is
 * empty and asking for the password is an internal error. On standalone clusters each getter first
 * probes for the management database, and getErrorReturn converts SQL errors met later at run
 * time.
 */
package oracle.wlm.dbwlm.gimr;

import java.sql.SQLException;
import java.util.Locale;

import oracle.cluster.common.ClusterClassification;
import oracle.cluster.common.SoftwareModuleException;
import oracle.cluster.database.DatabaseException;
import oracle.cluster.database.DatabaseFactory;
import oracle.cluster.database.GIMRComponent;
import oracle.cluster.database.MgmtDBConnection;
import oracle.cluster.deployment.ClusterwareInfo;
import oracle.cluster.gimr.ErrorAction;
import oracle.cluster.gimr.GIMRErrorConvertor;
import oracle.cluster.install.InstallException;
import oracle.cluster.nodeapps.ListenerException;
import oracle.cluster.util.NotExistsException;
import oracle.ops.mgmt.cluster.Version;
import oracle.wlm.common.log.WLMLogger;
import oracle.wlm.gimr.ConnectStringProvider;
import oracle.wlm.gimr.PasswordFetcher;
import oracle.wlm.gimr.ProviderReturn;
import oracle.wlm.rulefacts.CpuInfoError;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInfrastructureProblemException;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;
import oracle.wlm.servercommon.topology.PhysDomain;
import oracle.wlm.servercommon.util.TestHookDispatcher;
import oracle.wlm.servercommon.util.TestHookLocation;

/**
 * POJO class used to wrap details of GIMR store (Grid Infrastructure Management Repository).
 *  The adapter interacts with
 *  {@link DatabaseFactory} to get details of the management database.
 */
public class GimrAdapter implements PasswordFetcher, ConnectStringProvider
{

    /**
     * Set once in the constructor from the running software version; when true,
     * getGIMRConnectString returns an empty string and getGIMRPassword throws, and neither touches
     * the management database.
     */
    private final boolean m_isPre122;

    /**
     * Obtained once and shared by both getters, so a failure to get it fails construction rather
     * than a later call.
     */
    protected final DatabaseFactory m_DatabaseFactory;

    /**
     * Turns caught exceptions into an error number and action text in the locale fixed at
     * construction; it is used with CONNECT for provider errors and with RUNTIME for SQL errors.
     */
    private final GIMRErrorConvertor m_errorConvertor;

    private final WLMLogger m_logger;

    private final TestHookDispatcher m_testHookDispatcher;

    public GimrAdapter(TestHookDispatcher testHookDispatcher, WLMLogger logger)
    {
        Version srvmVersion = new Version();
        m_isPre122 = Version.isPre122(srvmVersion);

        try
        {
            m_DatabaseFactory = DatabaseFactory.getInstance();
        }
        catch (SoftwareModuleException sme)
        {
            // Without a DatabaseFactory the adapter cannot work at all
            throw new WLMUncheckedInfrastructureProblemException("Wlmd-2014",sme);
        }
        m_errorConvertor = new GIMRErrorConvertor( Locale.getDefault() );        
        m_logger = logger;
        m_testHookDispatcher = testHookDispatcher;
    }

    @Override
    public ProviderReturn getGIMRConnectString(String cycleId, PhysDomain physd)
    {
        SoftwareModuleException oldCaughtException = null;
        // Starts as an empty string and is returned unchanged both before 12.2 and when a
        // standalone cluster has no management database configured, so callers read an empty
        // string as no repository.
        String retConnectString = new String();

        ProviderReturn retVal = null;

        if (m_isPre122)
        {
            return new ProviderReturn(retConnectString);
        }

        // Special case for Standalone Cluster
        if (isStandaloneCluster())
        {
            try
            {
                // The result is discarded; a successful call falls through to the ordinary lookup
                // below, so this step only surfaces NotExistsException or DatabaseException early.
                m_DatabaseFactory.getMgmtDatabase();
            }

            // This will be thrown if the MgmtDb is not configured so we return
            // empty string as connection
            // string to indicate this.
            catch (NotExistsException nee)
            {
                m_logger.log(WLMLogger.WLMLogLevel.FINEST,"Unable to retrieve mgmt db connect string "
                        + " because the mgmt db is not configured.");

                return new ProviderReturn(retConnectString);
            }
            catch (DatabaseException de)
            {
                // Connection problems are reported as an error return
                if (de.hasCRSConnectionIssue()|| isCausedByListenerError(de))
                {
                     return getProviderErrorReturn(cycleId,physd, CpuInfoError.ErrorType.GIMR, de);
                }
                
                throw new WLMUncheckedInfrastructureProblemException( "Wlmd-2014", de );
                
            }

        }

        try
        {
            MgmtDBConnection mgmtdbConn =
                            m_DatabaseFactory.getMgmtDBConnection();
            retConnectString =
                            mgmtdbConn.getConnectString(oracle.cluster.database.GIMRComponent.QOS,false,false);
            
            m_logger.log(WLMLogger.WLMLogLevel.FINEST,"Retrieved the management database connect string");

            retVal = new ProviderReturn(retConnectString);

            return retVal;
        }
        catch (DatabaseException de)
        {
            m_logger.log(WLMLogger.WLMLogLevel.FINEST,"Unable to retrieve mgmt db connect string\n"
                            + de.getMessage());

            // Only a CRS connection issue, or a listener failure somewhere in the cause chain,
            // becomes an error return; any other database failure is thrown as an infrastructure
            // problem.
            if ( ! de.hasCRSConnectionIssue() && ! isCausedByListenerError( de ) )
            {
                throw new WLMUncheckedInfrastructureProblemException( "Wlmd-2014", de );
            }

            // The test hook runs only on this communication-error path, before the exception is
            // recorded for the error return.
            m_testHookDispatcher.invoke(TestHookLocation.GIMRAdapterCommException, this);

            // This is a comm error to the Mgmt db with the 
            // connect string originally returned
            oldCaughtException = de;

        }
        catch (NotExistsException nee)
        {
            m_logger.log(WLMLogger.WLMLogLevel.FINEST,"Unable to retrieve mgmt db connect string\n"
                            + nee.getMessage());

            // Unlike the standalone probe above, where a missing database always yields an empty
            // string, here a NotExistsException is turned into an error return only when it
            // reports a CRS connection issue. It is wrapped because getProviderErrorReturn takes a
            // SoftwareModuleException.
            if ( nee.hasCRSConnectionIssue() )
            {
                // We are saving the caught Exception here for use in getting 
                // the error code for the MPA ProviderReturn object 
                oldCaughtException = new SoftwareModuleException(nee);
            }
            else
            {
                throw new WLMUncheckedInfrastructureProblemException( "Wlmd-2014", nee );
            }

        }
        
        // Reached only from the two catch blocks that recorded an exception; every other path has
        // already returned or thrown, so the argument is never null here.
        return getProviderErrorReturn(cycleId,physd, CpuInfoError.ErrorType.GIMR, oldCaughtException);   
    }

    @Override
    public ProviderReturn getGIMRPassword(String cycleId, PhysDomain physd)
    {
        SoftwareModuleException oldCaughtException = null;

        // Before 12.2 getGIMRConnectString never supplies a connect string, so a password request
        // at this point is treated as an internal error.
        if (m_isPre122)
        {
            throw new WLMUncheckedInternalErrorException( "Wlmf-3016" );
        }

        // This is the same probe as in getGIMRConnectString, but failures are typed CRED. A
        // DatabaseException here is checked only for a CRS connection issue, not for a listener
        // error.
        if (isStandaloneCluster())
        {

            try
            {
                m_DatabaseFactory.getMgmtDatabase();
            }
            
            // Since we already returned an empty string for the connect string
            // in getGIMRConnectString this exception should
            // not be thrown here
            catch (NotExistsException nee)
            {
                
                if (nee.hasCRSConnectionIssue())
                {
                    return getProviderErrorReturn(cycleId,physd, CpuInfoError.ErrorType.CRED,new  SoftwareModuleException(nee));
                }                
                else
                    m_logger.log(WLMLogger.WLMLogLevel.SEVERE,"Unable to retrieve mgmt db password: "
                                  + " mgmt db is not configured after the connect string was gotten successfully.");
                    throw new WLMUncheckedInfrastructureProblemException( "Wlmd-2014", nee );
                                    
            }
            catch (DatabaseException de)
            {
                // Connection problems are reported as an error return
                if (de.hasCRSConnectionIssue())
                {
                    return getProviderErrorReturn(cycleId,physd, CpuInfoError.ErrorType.CRED, de);
                }
                else
                {
                    throw new WLMUncheckedInfrastructureProblemException( "Wlmd-2014", de );
                }
                
            }
        }

        try
        {

            MgmtDBConnection mgmtdbConn = m_DatabaseFactory.getMgmtDBConnection();
            // The password comes back as a byte array and is handed to ProviderReturn in that
            // form.
            byte[] password =
                            mgmtdbConn.getGIMRPassword(oracle.cluster.database.GIMRComponent.QOS);
            
            ProviderReturn retVal = new ProviderReturn(password);
            return retVal;
        }
        catch (NotExistsException nee)
        {
            m_logger.log(WLMLogger.WLMLogLevel.FINEST,"Unable to retrieve mgmt db password " 
                            + ", NotExistsException");

            // This would normally be thrown if the Mgmt Db is not configured
            // but we have already gotten a connect string successfully.

            oldCaughtException = new SoftwareModuleException(nee);
            
            // falls through to the error handling at the bottom
            // (in the same way as the catch of DatabaseException below)
        }

        catch (DatabaseException de)
        {
            m_logger.log(WLMLogger.WLMLogLevel.FINEST,
    "Unable to retrieve management database password " 
            					+ ", database exception is " + de.getMessage());

            oldCaughtException = de;
                            
            // falling through to error handling at bottom
            // (this is done in the same way as the catch of NotExistsException above)
        }
        // Unlike getGIMRConnectString, every failure of the ordinary lookup ends here as a CRED
        // error return, and none is thrown.
        return getProviderErrorReturn(cycleId,physd, CpuInfoError.ErrorType.CRED, oldCaughtException);
    }

    private boolean isStandaloneCluster()
    {
        try
        {
            // A new ClusterwareInfo is built on each call, so the classification is read afresh
            // every time a getter runs.
            ClusterwareInfo clInfo = new ClusterwareInfo();
            return (clInfo.getClusterClassification() == ClusterClassification.STANDALONE_CLUSTER);
        }
        catch (InstallException ie)
        {
            throw new WLMUncheckedInfrastructureProblemException( "Wlmd-2014", ie );
        }

    }

    private boolean isCausedByListenerError(SoftwareModuleException sme)
    {
        boolean retVal = false;

        // The loop moves to the cause before testing, so the exception passed in is never matched
        // itself, and with no cause the result is false. Example: a DatabaseException wrapping a
        // ListenerException returns true on the first step, and the search stops at the first
        // match.
        Throwable cause = sme;
        while (cause.getCause() != null)
        {
            cause = cause.getCause();

            if ((cause.getMessage() != null && cause.getMessage().contains("PRCN-3045")) || cause instanceof ListenerException)
            {
                m_logger.log(WLMLogger.WLMLogLevel.FINEST,"Could not get TNS address list when trying " 
                                + "to get the management database connect string", sme);
                cause.printStackTrace();

                retVal = true;
                break;
            }

        }
        return retVal;
    }

    public CpuInfoError getErrorReturn( String cycleId, PhysDomain physd, SQLException sqle )
    {
        m_testHookDispatcher.invoke(TestHookLocation.GIMRAdapterSQLErrorReturn, this);
        // This uses the RUNTIME operation, whereas getProviderErrorReturn uses CONNECT for
        // failures while fetching the connect string or password.
        ErrorAction errAction = m_errorConvertor.produceGIMRError(sqle,GIMRErrorConvertor.GIMROperation.RUNTIME);

        // Error 1004 is reported as a credentials problem
        CpuInfoError.ErrorType errType = 
            (errAction.getError() == 1004 ) ? 
                CpuInfoError.ErrorType.CRED : 
                CpuInfoError.ErrorType.GIMR; 
        
        // The error number and action are passed through unchanged; only the type depends on the
        // number.
        return new CpuInfoError(cycleId,
                                physd.getId(),
                                errType,
                                errAction.getError(),
                                errAction.getAction());
    }
    
    /**
     * Shared by both getters: the caller picks the type (GIMR for the connect string, CRED for the
     * password), while the number and action come from converting the exception with CONNECT.
     */
    private ProviderReturn getProviderErrorReturn( String cycleId,PhysDomain physd, 
                                                   CpuInfoError.ErrorType et,SoftwareModuleException sme )
    {
        ErrorAction errAction = m_errorConvertor.produceGIMRError(sme,GIMRErrorConvertor.GIMROperation.CONNECT);
        
        return new ProviderReturn(new CpuInfoError(cycleId,
                physd.getId(),
                et,
                errAction.getError(),
                errAction.getAction()));
    }
    
}
